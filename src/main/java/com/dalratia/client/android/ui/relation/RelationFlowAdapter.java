/*
 * Binds each FlowUserBean to a row with a circular avatar, a nickname and a follow button, and
 * handles follow changes from that button. A follow is applied at once: the row's bean and button
 * are updated, a subscribe request is sent, and the row is redrawn. An unfollow goes to
 * OnFlowItemClickListener, whose owner can confirm it and then call setOnFocusChange with isFocus
 * false to send the delete request. Row taps also go to the listener.
 */
package com.dalratia.client.android.ui.relation;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.apis.NexusApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.IntDataResult;
import com.dalratia.client.android.component.network.entities.fans.FlowUserBean;
import com.dalratia.client.android.widget.ShopFocusView;

import java.util.List;

public class RelationFlowAdapter extends BaseQuickAdapter<FlowUserBean, BaseViewHolder> {

    private OnFlowItemClickListener clickListener;

    public RelationFlowAdapter(List<FlowUserBean> data, OnFlowItemClickListener clickListener) {
        super(R.layout.layout_relation_flow_item, data);
        this.clickListener = clickListener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, FlowUserBean item) {
        bindManager(baseViewHolder, item);
    }

    private void bindManager(BaseViewHolder viewHolder, FlowUserBean item) {
        // The position is captured at bind time and used by the click handlers; notifyItemChanged
        // in setOnFocusChange rebinds the row and captures it again.
        final int position = viewHolder.getLayoutPosition();
        viewHolder.itemView.setOnClickListener(v -> clickListener.onShopItemClick(item, position));
        ImageView userLogoIv = viewHolder.getView(R.id.user_logo);
        ImageLoaderManager.getInstance().loadImageCircle(mContext, userLogoIv, item.getAvatar(), R.mipmap.icon_header_default);
        TextView userNameTv = viewHolder.getView(R.id.user_name);
        userNameTv.setText(item.getNickname());
        ShopFocusView focusView = viewHolder.getView(R.id.focus_view);
        // The user's own row hides the button with INVISIBLE rather than GONE, so the button's
        // space in the row layout is kept.
        if (item.isMine()) {
            focusView.setVisibility(View.INVISIBLE);
        } else {
            focusView.setVisibility(View.VISIBLE);
            setFocusViewData(focusView, item.getRelationCode());
            focusView.setFocusClickListener(new ShopFocusView.OnFocusViewClickListener() {
                @Override
                public void onAddFocus(int relationCode) {
                    // relationCode comes from ShopFocusView and is stored on the bean as the new
                    // state.
                    setOnFocusChange(focusView, item, position, true, relationCode);
                }

                @Override
                public void onCancelFocus(int relationCode) {
                    // The unfollow is not applied here; the listener decides, for example after a
                    // confirmation dialog.
                    if (clickListener != null) {
                        clickListener.onCancelFocus(focusView, item, relationCode, position);
                    }
                }
            });
        }
    }

    void setOnFocusChange(ShopFocusView focusView, FlowUserBean flowUserBean, int position, boolean isFocus, int relationCode) {
        // The bean and button are updated before the request is sent, so the new state shows at
        // once.
        flowUserBean.setRelationCode(relationCode);
        setFocusViewData(focusView, relationCode);
        requestToSetOnFocusChange(flowUserBean.getUid(), isFocus);
        // Rebinding re-reads the bean's new relationCode and registers click handlers again with a
        // fresh position.
        notifyItemChanged(position);
    }

    private void setFocusViewData(ShopFocusView focusView, int relationCode) {
        focusView.setFocusView(relationCode);
    }

    private void requestToSetOnFocusChange(String uid, boolean isFocus) {
        CommonCallback<IntDataResult> callback = new CommonCallback<IntDataResult>() {
        };
        // isFocus true subscribes to the user; false removes the subscription.
        if (isFocus) {
            //关注
            NexusApi.putSubscribe(uid, callback);
        } else {
            //取消关注
            NexusApi.deleteSubscribe(uid, callback);
        }
    }

    /**
     * RelationFragment's anonymous implementation opens the user's page on a row tap and asks for
     * confirmation on an unfollow.
     */
    public interface OnFlowItemClickListener {
        void onShopItemClick(FlowUserBean flowUserBean, int position);

        void onCancelFocus(ShopFocusView focusView, FlowUserBean flowUserBean, int relationCode, int position);
    }
}
