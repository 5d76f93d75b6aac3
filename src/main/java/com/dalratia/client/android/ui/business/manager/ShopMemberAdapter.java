/*
 * Binds the shop member list, where view types 27 and 28 use two different layouts but share one
 * binder. Each row shows an avatar and a name, and its ShopFocusView takes one of three modes:
 * invite for unregistered users, logout for the current user, and follow for everyone else. Follow
 * adds are applied here through setOnFocusChange, which updates the model, redraws the view, calls
 * the subscribe API and rebinds the row. Cancels, invites and logouts go to the listener with the
 * item and its bind-time position.
 */
package com.dalratia.client.android.ui.business.manager;

import android.text.TextUtils;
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

public class ShopMemberAdapter extends BaseMultiItemQuickAdapter<ShopMangerBaseModel, BaseViewHolder> {


    private OnShopMemberItemClickListener clickListener;

    public ShopMemberAdapter(List<ShopMangerBaseModel> data, OnShopMemberItemClickListener listener) {
        super(data);
        this.clickListener = listener;
        addItemType(27, R.layout.layout_shop_manager_item);
        addItemType(28, R.layout.layout_shop_memeber_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, ShopMangerBaseModel item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == 27 || itemViewType == 28) {
            bindMember(helper, item);
        }
    }

    private void bindMember(BaseViewHolder helper, final ShopMangerBaseModel item) {
        // Read once per bind; every click lambda below captures this value instead of asking for
        // the current position when clicked.
        final int position = helper.getLayoutPosition();
        final ImageView headImg = helper.getView(R.id.user_logo);
        helper.itemView.setOnClickListener(v -> {
            clickListener.onShopItemClick(item, position);
        });
        // A null or empty logo sets the default header image directly, which also replaces any
        // image left in a recycled view.
        if (TextUtils.isEmpty(item.getUserLogo())) {
            headImg.setImageResource(R.mipmap.icon_header_default);
        } else {
            ImageLoaderManager.getInstance().loadImageCircle(mContext, headImg, item.getUserLogo());
        }
        TextView name = helper.getView(R.id.user_name);
        name.setText(item.getUserName());

        ShopFocusView focusView = helper.getView(R.id.focus_view);
        // The unregistered check comes first, so an unregistered item gets invite mode even if
        // isMine is true.
        if (!item.isRegister()) {
            focusView.setInviteView();
            focusView.setInviteClickListener(() -> {
                clickListener.onInviteClick(item, position);
            });
        } else if (item.isMine()) {//自己
            focusView.setLogoutView();
            focusView.setLogoutClickListener(() -> {
                clickListener.onLogoutClick(item, position);
            });
        } else {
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
     * The model is updated first, then the view, then the request is sent, and notifyItemChanged
     * comes last so the rebind reads the updated relation code. The request callback overrides
     * nothing, so a failed call leaves the new code in place.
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
     * true calls putSubscribe, false calls deleteSubscribe; both use one empty callback, so the
     * response is not read.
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

    public interface OnShopMemberItemClickListener {

        void onShopItemClick(ShopMangerBaseModel data, int postion);

        void onCancelFocus(ShopFocusView focusView, ShopMangerBaseModel data, int relationCode, int position);

        void onInviteClick(ShopMangerBaseModel item, int position);

        void onLogoutClick(ShopMangerBaseModel data, int position);
    }
}
