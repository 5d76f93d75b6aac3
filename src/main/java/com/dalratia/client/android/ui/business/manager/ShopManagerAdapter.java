/*
 * Binds the shop manager list and handles follow toggling from each row. convert hands type 27
 * rows to bindManager, which fills in the avatar and name. Unless the item is an admin of the
 * current user, bindManager also wires a ShopFocusView. Adding a follow is handled here by
 * setOnFocusChange, which updates the model, the view and the server. Cancelling is handed to the
 * listener with the focus view, relation code and position, the same values setOnFocusChange
 * accepts.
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
import com.dalratia.client.android.component.network.apis.NexusApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.IntDataResult;
import com.dalratia.client.android.widget.ShopFocusView;

import java.util.List;

public class ShopManagerAdapter extends BaseMultiItemQuickAdapter<ShopMangerBaseModel, BaseViewHolder> {

    private OnShopManagerItemClickListener clickListener;

    public ShopManagerAdapter(List<ShopMangerBaseModel> data, OnShopManagerItemClickListener listener) {
        super(data);
        this.clickListener = listener;
        addItemType(27, R.layout.layout_shop_manager_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopMangerBaseModel item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == 27) {
            bindManager(helper, item);
        }
    }

    private void bindManager(BaseViewHolder helper, final ShopMangerBaseModel item) {
        // Read once per bind; every click lambda below captures this value instead of looking up
        // the position when clicked.
        final int position = helper.getLayoutPosition();
        ImageView headImg = helper.getView(R.id.user_logo);
        helper.itemView.setOnClickListener(v -> {
            clickListener.onShopItemClick(item, position);
        });
        ImageLoaderManager.getInstance().loadImageCircle(mContext, headImg, item.getUserLogo());
        TextView name = helper.getView(R.id.user_name);
        name.setText(item.getUserName());

        ShopFocusView focusView = helper.getView(R.id.focus_view);
        if (item.isShopAdminOfMine()) {
            // INVISIBLE keeps the view's space in the layout. The else branch has to set VISIBLE
            // again because a recycled row may have been hidden for an admin item.
            focusView.setVisibility(View.INVISIBLE);
        } else {
            focusView.setVisibility(View.VISIBLE);
            setFocusViewData(focusView, item.getRelationCode());
            focusView.setFocusClickListener(new ShopFocusView.OnFocusViewClickListener() {
                @Override
                public void onAddFocus(int relationCode) {
                    setOnFocusChange(focusView, item, position, true, relationCode);
                }

                @Override
                public void onCancelFocus(int relationCode) {
                    if (clickListener != null) {
                        clickListener.onCancelFocus(focusView, item, relationCode, position);
                    }
                }
            });
        }
    }

    /**
     * Writes the new relation code into the model before notifyItemChanged rebinds the row, so the
     * rebind draws the new state and not the old one. The request's callback overrides nothing, so
     * the UI changes at once and nothing here reverts it if the request fails.
     */
    public void setOnFocusChange(ShopFocusView focusView, ShopMangerBaseModel item, int position, boolean add, int relationCode) {
        //刷新当前UI状态
        item.setRelationCode(relationCode);
        setFocusViewData(focusView, relationCode);
        requestToSetOnFocusChange(item.getUid(), add);
        notifyItemChanged(position);
    }


    private void setFocusViewData(ShopFocusView focusView, int relationCode) {
        focusView.setFocusView(relationCode);
    }

    /**
     * true calls putSubscribe for the uid, false calls deleteSubscribe; the shared empty callback
     * means the result is never read.
     */
    private void requestToSetOnFocusChange(String uid, boolean isFoucus) {
        CommonCallback<IntDataResult> callback = new CommonCallback<IntDataResult>() {
        };
        if (isFoucus) {
            NexusApi.putSubscribe(uid, callback);
        } else {
            NexusApi.deleteSubscribe(uid, callback);
        }
    }

    public interface OnShopManagerItemClickListener {

        void onShopItemClick(ShopMangerBaseModel data, int postion);

        void onAddMangerClick(ShopMangerBaseModel data);

        void onCancelFocus(ShopFocusView focusView, ShopMangerBaseModel data, int relationCode, int position);
    }
}
