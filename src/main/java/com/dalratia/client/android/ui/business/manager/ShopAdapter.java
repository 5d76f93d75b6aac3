/*
 * Lists the user's shops with avatar and name, marking the default shop with a selected name and a
 * check image. Tapping another shop makes it the only default in the local list, redraws every
 * row, and passes the shop and its row position to the listener. Taps on the current default and
 * fast repeated taps are ignored.
 */
package com.dalratia.client.android.ui.business.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;

import java.util.List;

public class ShopAdapter extends BaseMultiItemQuickAdapter<ShopBean, BaseViewHolder> {

    private OnShopItemClickListener clickListener;

    public ShopAdapter(List<ShopBean> list, OnShopItemClickListener clickListener) {
        super(list);
        this.clickListener = clickListener;
        // convert binds only rows of type 27, the one type registered here.
        addItemType(27, R.layout.layout_shop_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopBean shopMangerBaseModel) {
        if (helper.getItemViewType() == 27) {
            bindManager(helper, shopMangerBaseModel);
        }
    }

    private void bindManager(BaseViewHolder helper, ShopBean shopBean) {
        // The position is captured at bind time. The notifyDataSetChanged in resetSelect rebinds
        // the rows, which refreshes it.
        int pos = helper.getLayoutPosition();
        helper.getView(R.id.shop_container).setOnClickListener(v -> {
            if (shopBean.isDefault() || FastClickUtil.isFastClick()) {
                return;
            }
            resetSelect(shopBean);
            clickListener.onShopItemClick(shopBean, pos);
        });
        ImageView userLogoImg = helper.getView(R.id.user_logo);
        ImageLoaderManager.getInstance().loadImageCircle(mContext, userLogoImg, shopBean.getAvatar());

        TextView userNameTv = helper.getView(R.id.user_name);
        userNameTv.setSelected(shopBean.isDefault());
        userNameTv.setText(shopBean.getConName());
        helper.getView(R.id.image_select).setVisibility(shopBean.isDefault() ? View.VISIBLE : View.GONE);
    }

    private void resetSelect(ShopBean shopBean){
        for (ShopBean shopBean1: getData()) {
            // Compares business ids, so only the tapped shop stays default when ids are unique.
            shopBean1.setDefault(shopBean.getBusinessId() == shopBean1.getBusinessId());
        }
        notifyDataSetChanged();
    }

    public interface OnShopItemClickListener {
        void onShopItemClick(ShopBean shopBean, int pos);
    }
}
