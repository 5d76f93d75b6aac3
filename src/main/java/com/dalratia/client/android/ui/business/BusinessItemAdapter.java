/*
 * Shows the video list of one BusinessModel as rows of a single type. It remembers that model and
 * its position in the outer list. A cover tap then reports the model, that position and the row
 * position to the shared click listener. updateNewData replaces the model and position together,
 * so rows bound afterwards report the new values. Each row also gets a title, an avatar, a cover,
 * an extra image for horizontal videos, and a neighbor marker.
 */
package com.dalratia.client.android.ui.business;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;
import com.dalratia.client.android.component.common.dataModel.business.BusinessModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

public class BusinessItemAdapter extends BaseMultiItemQuickAdapter<BusinessBaseModel, BaseViewHolder> {
    private BusinessAdapter.OnBusinessItemClickListener clickListener;
    /**
     * Index of businessModel in the outer list; it is passed back unchanged on every cover click.
     */
    private int modelPosition;
    private BusinessModel businessModel;

    public BusinessItemAdapter(BusinessModel data, BusinessAdapter.OnBusinessItemClickListener clickListener, int modelPosition) {
        // The constructor reads the video list straight from data, so data must be non-null here.
        // updateNewData, by contrast, tolerates null.
        super(data.getVideoList());
        this.clickListener = clickListener;
        this.modelPosition = modelPosition;
        this.businessModel = data;
        addItemType(15, R.layout.adapter_business_video);
    }

    /**
     * On null data the model and position are still overwritten, but the displayed list is kept.
     */
    public void updateNewData(BusinessModel data, int modelPosition) {
        this.businessModel = data;
        this.modelPosition = modelPosition;
        if (data != null) {
            setNewData(data.getVideoList());
        }
    }

    @Override
    protected void convert(BaseViewHolder holder, BusinessBaseModel item) {
        switch (holder.getItemViewType()) {
            case 15:
                bindBusiness(holder, item);
                break;
        }
    }

    private void bindBusiness(BaseViewHolder holder, BusinessBaseModel item) {
        // Captured when the row is bound, so the click reports the position the row had at bind
        // time.
        final int layoutPosition = holder.getLayoutPosition();
        // Every item in this adapter must be a VideoListInfoVO, otherwise this cast throws.
        final VideoListInfoVO videoInfo = (VideoListInfoVO) item;
        // Title priority: the business short name, then the connected card's show name, otherwise
        // an empty string. Setting the empty string clears any text left from an earlier bind.
        if (videoInfo.isBusinessVideo()) {
            holder.setText(R.id.tv_title, videoInfo.getBusinessInfo().getShortName());
        } else if (videoInfo.haveConnCard()) {
            holder.setText(R.id.tv_title, videoInfo.getVideoCardvo().getShowName());
        } else {
            holder.setText(R.id.tv_title, "");
        }

        String liveCircleId = UserCache.getUserLiveCircleId();
        String videoUId = videoInfo.getUid();

        // The user's own videos never show the neighbor marker, even when the address matches. For
        // other videos it shows only when the address id equals the user's live circle id.
        if (!TextUtils.isEmpty(videoUId) && videoUId.equals(UserCache.getUserId())) {
            holder.setVisible(R.id.iv_neighbor, false);
        } else if (!TextUtils.isEmpty(liveCircleId) && liveCircleId.equals(videoInfo.getAddressId())) {
            holder.setVisible(R.id.iv_neighbor, true);
        } else {
            holder.setVisible(R.id.iv_neighbor, false);
        }

        ImageView iv_user_photo = holder.getView(R.id.iv_user_photo);
        ImageLoaderManager.getInstance().loadImageCircle(mContext, iv_user_photo, videoInfo.getAvatar());

        ImageView iv_conver = holder.getView(R.id.iv_conver);
        ImageView ivConverGs = holder.getView(R.id.iv_conver_gs);

        // The second cover view is used only for horizontal videos and is loaded from the same
        // cover URL; otherwise it is removed from layout.
        if (videoInfo.isHorizontal()) {
            ivConverGs.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().loadGsImageNormal(mContext, ivConverGs, videoInfo.getCoverUrl(), true);
        } else {
            ivConverGs.setVisibility(View.GONE);
        }

        //绑定点击事件
        iv_conver.setOnClickListener(v -> clickListener.onVideoClick(businessModel, modelPosition, layoutPosition));
        // The main cover is loaded for every row, with the horizontal flag passed through to the
        // loader.
        ImageLoaderManager.getInstance().loadImageWithCorner(mContext, iv_conver, videoInfo.getCoverUrl(), videoInfo.isHorizontal(), 0);
    }
}
