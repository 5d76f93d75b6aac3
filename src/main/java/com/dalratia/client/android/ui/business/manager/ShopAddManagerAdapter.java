/*
 * Shows the managers on the add-manager page as one type-27 row each, with avatar, name and an
 * always-selected mark. Row taps and avatar taps go to the listener with the model and its
 * position. The activity uses the row tap to move the person to the members and the avatar tap to
 * open their profile.
 */
package com.dalratia.client.android.ui.business.manager;

import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;

import java.util.List;

public class ShopAddManagerAdapter extends BaseMultiItemQuickAdapter<ShopMangerBaseModel, BaseViewHolder> {

    private OnShopAddManagerItemClickListener clickListener;

    public ShopAddManagerAdapter(List<ShopMangerBaseModel> list, OnShopAddManagerItemClickListener clickListener) {
        super(list);
        this.clickListener = clickListener;
        addItemType(27, R.layout.layout_shop_add_manager_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopMangerBaseModel shopMangerBaseModel) {
        if (helper.getItemViewType() == 27) {
            bindManager(helper, shopMangerBaseModel);
        }
    }

    private void bindManager(BaseViewHolder helper, ShopMangerBaseModel shopMangerBaseModel) {
        // The position is fixed when the row is bound. The activity calls notifyDataSetChanged
        // after every move, so rows rebind with their current positions.
        int pos = helper.getLayoutPosition();
        helper.getView(R.id.shop_container).setOnClickListener(v -> {
            clickListener.onShopItemClick(shopMangerBaseModel, pos);
        });
        ImageView userLogoImg = helper.getView(R.id.user_logo);
        userLogoImg.setOnClickListener(v -> clickListener.onUserLogoClick(shopMangerBaseModel, pos));
        ImageLoaderManager.getInstance().loadImageCircle(mContext, userLogoImg, shopMangerBaseModel.getUserLogo());
        TextView userNameTv = helper.getView(R.id.user_name);
        userNameTv.setText(shopMangerBaseModel.getUserName());
        // Every row here is shown selected.
        helper.getView(R.id.select_image).setSelected(true);
    }

    /**
     * Implemented inline by the activity; both callbacks receive the same model and position.
     */
    public interface OnShopAddManagerItemClickListener {
        void onShopItemClick(ShopMangerBaseModel mangerBaseModel, int pos);
        void onUserLogoClick(ShopMangerBaseModel mangerBaseModel, int pos);
    }
}
