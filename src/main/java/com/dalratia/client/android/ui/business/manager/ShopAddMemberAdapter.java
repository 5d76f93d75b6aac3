/*
 * Binds rows for a list of shop members to pick from: every item of view type 27 is drawn with the
 * add-manager row layout, showing its avatar and name. A tap on the row and a tap on the avatar go
 * to two separate callbacks of the listener given to the constructor, each with the item and its
 * position at bind time.
 */
package com.dalratia.client.android.ui.business.manager;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;

import java.util.List;

public class ShopAddMemberAdapter extends BaseMultiItemQuickAdapter<ShopMangerBaseModel, BaseViewHolder> {

    private OnShopAddManagerItemClickListener clickListener;

    ShopAddMemberAdapter(List<ShopMangerBaseModel> data, OnShopAddManagerItemClickListener listener) {
        super(data);
        this.clickListener = listener;
        // Only type 27 is registered here, and convert binds nothing for any other type.
        addItemType(27, R.layout.layout_shop_add_manager_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopMangerBaseModel item) {
        if (helper.getItemViewType() == 27) {
            bindManager(helper, item);
        }
    }

    private void bindManager(BaseViewHolder helper, ShopMangerBaseModel item) {
        int position = helper.getLayoutPosition();
        View container = helper.getView(R.id.shop_container);
        container.setOnClickListener(v -> clickListener.onShopItemClick(item, position));
        ImageView user_logo = helper.getView(R.id.user_logo);
        user_logo.setOnClickListener(v -> clickListener.onUserLogoClick(item, position));
        ImageLoaderManager.getInstance().loadImageCircle(mContext, user_logo, item.getUserLogo());
        TextView user_name = helper.getView(R.id.user_name);
        user_name.setText(item.getUserName());
        View select_image = helper.getView(R.id.select_image);
        // Reset on every bind so that a recycled row never shows a selection left over from
        // another item.
        select_image.setSelected(false);
    }

    public interface OnShopAddManagerItemClickListener {

        void onShopItemClick(ShopMangerBaseModel data, int postion);

        void onUserLogoClick(ShopMangerBaseModel data, int position);
    }

}
