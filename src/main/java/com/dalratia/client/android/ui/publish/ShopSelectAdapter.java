/*
 * Draws one row per shop, with avatar, name and a check mark on the shop flagged default, and
 * passes row and avatar taps to OnShopItemClickListener. A row tap first moves the default flag to
 * the tapped shop across the whole list and redraws it, then calls the listener. Tapping the shop
 * that is already default does nothing. New-notice marks appear only when the adapter is built in
 * switch mode.
 */
package com.dalratia.client.android.ui.publish;

import android.graphics.Typeface;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;

import java.util.List;

public class ShopSelectAdapter extends BaseMultiItemQuickAdapter<ShopBean, BaseViewHolder> {

    private OnShopItemClickListener clickListener;
    private boolean isChangeShop;

    public ShopSelectAdapter(List<ShopBean> data, boolean isChangeShop, OnShopItemClickListener clickListener) {
        super(data);
        this.clickListener = clickListener;
        this.isChangeShop = isChangeShop;
        // Only rows whose item type is 27 get a layout here.
        addItemType(27, R.layout.layout_shop_logo_select_item);
    }


    @Override
    protected void convert(BaseViewHolder helper, ShopBean item) {
        bindManager(helper, item);
    }


    private void bindManager(BaseViewHolder helper, ShopBean item) {
        int position = helper.getLayoutPosition();

        // Worked out once per bind, so the value handed to the listener is the one shown when the
        // row was last drawn.
        boolean isShowNoticeMsg = checkToShowNotice(item);

        // the menu item clicked
        helper.itemView.setOnClickListener(view -> {
            if (item.isDefault()) return;
            resetSelect(item);
            clickListener.onShopItemClick(item, position, isShowNoticeMsg);
        });
        helper.setGone(R.id.img_notice, isShowNoticeMsg);

        // user logo
        ImageView userLogoView = helper.getView(R.id.user_logo);
        userLogoView.setOnClickListener(view -> {
            clickListener.onUserLogoClick(item);
        });
        ImageLoaderManager.getInstance().loadImageCircle(mContext, userLogoView, item.getAvatar());

        TextView nameView = helper.getView(R.id.user_name);
        nameView.setText(item.getConName());
        // selected state
        nameView.setSelected(item.isDefault());
        nameView.setTypeface(item.isDefault() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // select icon setting
        ((ImageView) helper.getView(R.id.image_select)).setVisibility(item.isDefault() ? View.VISIBLE : View.GONE);
    }


    private boolean checkToShowNotice(ShopBean shopBean) {
        if (!isChangeShop) return false;
        return ShopDataHelper.getInstance().checkHaveNewNotice(shopBean);
    }

    private void resetSelect(ShopBean shopBean) {
        for (ShopBean shop : getData()) {
            // Sets true on every shop whose business id equals the tapped one and false on all
            // others. With ids 3, 5 and 7 and a tap on 5, only the middle shop ends up default.
            shop.setDefault(shopBean.getBusinessId() == shop.getBusinessId());
        }
        // Redraws every row, since the old default row changes too.
        notifyDataSetChanged();
    }


    public interface OnShopItemClickListener {
        void onShopItemClick(ShopBean bean, int position, boolean isShowNoticeMsg);

        void onUserLogoClick(ShopBean bean);
    }

}
