/*
 * Binds a list of business video cards into a RecyclerView, and only view type 15 has a layout
 * registered and bound. For each card, bindBusinessVideo fills the text, distance, cover and
 * avatar images, and sends five tap targets to the OnBusinessOrderItemClickListener supplied by
 * the host. The follow button passes add or cancel events to resetFocusData. That method sends a
 * subscribe or unsubscribe request, writes the new relation code onto the item and redraws every
 * row. The current user id and live-circle id are read from UserCache once in the constructor and
 * reused by the neighbor-tag check on every bind.
 */
package com.dalratia.client.android.ui.business.order;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;
import com.dalratia.client.android.component.common.dataModel.business.BusinessVideoItemModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.apis.NexusApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.IntDataResult;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.LoginUtils;
import com.dalratia.client.android.widget.FocusView;

import java.util.List;

public class BusinessOrderAdapter extends BaseMultiItemQuickAdapter<BusinessBaseModel, BaseViewHolder> {

    private final OnBusinessOrderItemClickListener clickListener;
    /**
     * Captured once at construction, so a later change to the cached user is not seen by this
     * adapter. It is used to hide the neighbor tag on the user's own videos.
     */
    private final String oriUid;
    /**
     * The user's live-circle id, also captured once. An item is tagged as a neighbor when its
     * address id equals it.
     */
    private final String poiId;

    public BusinessOrderAdapter(List<BusinessBaseModel> data, OnBusinessOrderItemClickListener listener , Context context) {
        super(data);
        clickListener = listener;
        oriUid = UserCache.getUserId();
        poiId = UserCache.getUserLiveCircleId();
        // Only view type 15 gets a layout here, and convert binds nothing for any other type.
        addItemType(15, R.layout.layout_business_order_video);
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, BusinessBaseModel itemModel) {
        if (baseViewHolder.getItemViewType() == 15){
            bindBusinessVideo(baseViewHolder, itemModel);
        }
    }


    private void bindBusinessVideo(BaseViewHolder baseViewHolder, BusinessBaseModel itemModel) {
        // Position as of this bind. Every click lambda below captures this value instead of
        // looking it up at click time.
        int pos = baseViewHolder.getLayoutPosition();
        BusinessVideoItemModel albumItemModel = (BusinessVideoItemModel) itemModel;
        baseViewHolder.setText(R.id.video_des, albumItemModel.getVideoDes());
        baseViewHolder.setText(R.id.userName, albumItemModel.getBusinessName());
        // The distance is computed from the item viewed as a VideoListInfoVO, so items bound here
        // must be of that type for the cast to succeed.
        baseViewHolder.setText(R.id.video_distance, getLocationText((VideoListInfoVO) itemModel));
        setFocusView(baseViewHolder, albumItemModel);
        setNearByView(baseViewHolder, albumItemModel);

        baseViewHolder.getView(R.id.call_container).setOnClickListener(v -> clickListener.onCallClick(itemModel, pos));
        baseViewHolder.getView(R.id.distance_container).setOnClickListener(v -> clickListener.onDistanceClick(itemModel, pos));
        baseViewHolder.getView(R.id.go_container).setOnClickListener(v -> clickListener.onGoClick(itemModel, pos));

        ImageView videoCoverView = baseViewHolder.getView(R.id.video_cover);
        videoCoverView.setOnClickListener(v -> clickListener.onVideoClick(albumItemModel, pos));

        // Both cover views load the same cover URL: video_cover_gs through loadGsImageNormal, and
        // video_cover with rounded corners and a placeholder.
        ImageView videoCover = baseViewHolder.getView(R.id.video_cover_gs);
        ImageView userLogo = baseViewHolder.getView(R.id.userLogo);
        userLogo.setOnClickListener(v -> clickListener.onUserInfoClick(albumItemModel.getUid()));
        ImageLoaderManager.getInstance().loadGsImageNormal(mContext, videoCover, albumItemModel.getVideoCoverUrl(), albumItemModel.isHorizontalImage());
        ImageLoaderManager.getInstance().loadImageWithCorner(mContext, videoCoverView, albumItemModel.getVideoCoverUrl(),albumItemModel.isHorizontalImage(), R.mipmap.liebian_default_holder);
        ImageLoaderManager.getInstance().loadImageCircle(mContext, userLogo, albumItemModel.getUserImageUrl());
    }


    /**
     * 获取商家视频距离
     * @param videoListInfoVO 视频实体
     * @return 距离字符串
     */
    private String getLocationText(VideoListInfoVO videoListInfoVO) {
        // Returns the straight-line distance in metres between the last known current address and
        // the video's location, formatted by AppUtils. Without a current address the row shows an
        // empty string.
        AddressBean addressBean = MapConstants.getCurrentAddressBean();
        if (addressBean != null) {
            LatLng here = new LatLng(addressBean.getLatitude(), addressBean.getLongitude());
            double latitude;
            double longitude;
            // Business videos take their coordinates from the attached business info; other videos
            // use the item's own latitude and longitude.
            if (videoListInfoVO.isBusinessVideo()) {
                latitude = videoListInfoVO.getBusinessInfo().getLatitude();
                longitude = videoListInfoVO.getBusinessInfo().getLongitude();
            } else {
                latitude = videoListInfoVO.getLatitude();
                longitude = videoListInfoVO.getLongitude();
            }
            LatLng there = new LatLng(latitude, longitude);

            // calculateLineDistance returns a float in metres and the cast truncates it, so 1234.9
            // m is passed on as 1234.
            return AppUtils.formatBusinessDistance((int) AMapUtils.calculateLineDistance(here, there));
        } else {
            return "";
        }
    }

    private void setFocusView(BaseViewHolder baseViewHolder, BusinessVideoItemModel itemModel) {
        FocusView focusView = baseViewHolder.getView(R.id.video_focus);
        // The user's own videos get no follow button. For other videos the button shows the
        // current relation code, and its listener is set again on each bind because views are
        // recycled.
        if (itemModel.isUserVideo()) {
            focusView.setVisibility(View.GONE);
        } else {
            focusView.setVisibility(View.VISIBLE);
            focusView.setFocusView(itemModel.getRelationCode());
            focusView.setFocusClickListener(new FocusView.OnFocusViewFocusChangeListener() {
                @Override
                public void onAddFocus(int pageCode) {
                    resetFocusData((VideoListInfoVO) itemModel, pageCode, true);
                }

                @Override
                public void onCancelFocus(int pageCode) {
                    resetFocusData((VideoListInfoVO) itemModel, pageCode, false);
                }
            });
        }
    }


    private void resetFocusData(VideoListInfoVO item, int relation, boolean isFocus) {
        // Returns without any request or state change when LoginUtils.notNeedLogin() is false.
        if (!LoginUtils.notNeedLogin()) return;
        // The callback is empty, so the response is never read. The relation code below is written
        // right after the request is sent, not after it succeeds.
        CommonCallback<IntDataResult> callback = new CommonCallback<IntDataResult>() {
        };
        // The target user is the connection card's uid if there is one, otherwise the business
        // info's uid. For an item with neither, null is passed to the API.
        String uid = null;
        if (item.haveConnCard()) {
            uid = item.getVideoCardvo().getUid();
        } else if (item.isBusinessVideo()) {
            uid = item.getBusinessInfo().getUid();
        }
        if (isFocus) {
            NexusApi.putSubscribe(uid, callback);
        } else {
            NexusApi.deleteSubscribe(uid, callback);
        }
        // The relation code is stored on the same object the uid came from. Business-owner videos
        // also get it on the item itself.
        if (item.haveConnCard()) {
            item.getVideoCardvo().setRelationCode(relation);
        } else if (item.isBusinessVideo()) {
            item.getBusinessInfo().setRelationCode(relation);
        }
        if (item.isBusinessOwnerVideo()) {
            item.setRelationCode(relation);
        }
        // Rebinds every row, not just this one, so each card's follow button is redrawn from its
        // updated relation code.
        notifyDataSetChanged();
    }


    /**
     * 设置邻里邻居标签的显隐
     */
    private void setNearByView(BaseViewHolder baseViewHolder, BusinessVideoItemModel item) {
        String uid = item.getUid();
        // The user's own videos never show the neighbor tag, whatever their address.
        if (!TextUtils.isEmpty(uid) && uid.equals(oriUid)) {
            baseViewHolder.setVisible(R.id.iv_neighbor, false);
            return;
        }
        // The tag shows only when the cached live-circle id is non-empty and matches the item's
        // address id. An empty cached id hides the tag on every row.
        baseViewHolder.setVisible(R.id.iv_neighbor, !TextUtils.isEmpty(poiId) && poiId.equals(item.getAddressId()));
    }

    /**
     * Callbacks for the card's tap targets. Each position passed is the layout position captured
     * at bind time.
     */
    public interface OnBusinessOrderItemClickListener {
        void onVideoClick(BusinessBaseModel videoBaseModel, int position);

        void onUserInfoClick(String uid);

        void onCallClick(BusinessBaseModel videoBaseModel, int position);

        void onDistanceClick(BusinessBaseModel videoBaseModel, int position);

        void onGoClick(BusinessBaseModel videoBaseModel, int position);
    }
}
