/*
 * Binds recommended-video rows in a multi-type list, and only item type 16 is registered and
 * bound. The constructor reads two padding dimensions and stores the listener. convert sends each
 * type-16 row to bindRecommendVideo. That method sets padding by row parity, fills the description
 * and title, decides whether the neighbor badge shows, loads the avatar and cover images, and
 * forwards cover taps to the listener with the row's layout position.
 */
package com.dalratia.client.android.ui.business.rec;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.business.BusinessOrderRecVideoItem;

import java.util.List;

public class BusinessRecAdapter extends BaseMultiItemQuickAdapter<BusinessBaseModel, BaseViewHolder> {

    public interface OnBusinessRecItemClickListener{
        void onVideoClick(BusinessBaseModel businessBaseModel, int position);
    }

    /**
     * Read once from dimension resources; the larger outer gap goes on the left for even rows and
     * on the right for odd rows.
     */
    private int recPaddingLeft;
    private int recPaddingTop;
    private OnBusinessRecItemClickListener clickListener;
    private String poiId;
    private String oriUid;

    public BusinessRecAdapter(List<BusinessBaseModel> data, OnBusinessRecItemClickListener clickListener, Context context) {
        super(data);
        recPaddingLeft=(int)context.getResources().getDimension(R.dimen.business_paddingLeft);
        recPaddingTop=(int)context.getResources().getDimension(R.dimen.business_paddingTop);
        this.clickListener=clickListener;
        oriUid= UserCache.getUserId();
        poiId= UserCache.getUserLiveCircleId();
        // item type 16: recommended video
        addItemType(16, R.layout.adapter_business_rec_video);
    }


    @Override
    protected void convert(BaseViewHolder helper, BusinessBaseModel item) {
        // Any other view type falls through and binds nothing.
        switch (helper.getItemViewType()){
            case 16:
                bindRecommendVideo(helper,item);
                break;
            default:
        }
    }

    private void bindRecommendVideo(BaseViewHolder helper, BusinessBaseModel item) {
        int position = helper.getLayoutPosition();
        // Position 0 gets padding (left, top, top, top) and position 1 gets (top, top, left, top),
        // so the recPaddingLeft gap alternates sides from row to row.
        if (position % 2 == 0) {
            helper.itemView.setPadding(recPaddingLeft, recPaddingTop, recPaddingTop, recPaddingTop);
        } else {
            helper.itemView.setPadding(recPaddingTop, recPaddingTop, recPaddingLeft, recPaddingTop);
        }
        // The cast assumes every type-16 item is a BusinessOrderRecVideoItem; any other model
        // class throws ClassCastException here.
        BusinessOrderRecVideoItem businessOrderRecVideoItem = (BusinessOrderRecVideoItem) item;
        helper.setText(R.id.tv_des, businessOrderRecVideoItem.getDescription());
        // The title is cleared for non-business videos so a recycled row does not keep the
        // previous item's shop name.
        if (businessOrderRecVideoItem.isBusinessVideo()) {
            helper.setText(R.id.tv_title, businessOrderRecVideoItem.getBusinessInfo().getShortName());
        } else {
            helper.setText(R.id.tv_title, "");
        }
        // Read from the cache on each bind, so the live-circle id in force at bind time is used.
        String poiId = UserCache.getUserLiveCircleId();
        String uid=businessOrderRecVideoItem.getUid();
        /**
         * 特殊处理
         * 如果自己的uid==视频拥有的uid则不显示街坊标签
         */
        if(!TextUtils.isEmpty(uid)&&uid.equals(UserCache.getUserId())){
            helper.setVisible(R.id.iv_neighbor,false);
        }else{
            // The badge shows only when the cached circle id is non-empty and equals the video's
            // address id; an empty id or a mismatch hides it.
            if (TextUtils.isEmpty(poiId) || !poiId.equals(businessOrderRecVideoItem.getAddressId())) {
                helper.setVisible(R.id.iv_neighbor,false);
            } else {
                helper.setVisible(R.id.iv_neighbor,true);
            }
        }
        ImageLoaderManager.getInstance().loadImageCircle(mContext, (ImageView) helper.getView(R.id.iv_user_photo), businessOrderRecVideoItem.getAvatar());
        ImageView imageView = helper.getView(R.id.iv_conver);
        ImageView gsImageView = helper.getView(R.id.iv_conver_gs);
        // Horizontal videos also load the cover into the extra iv_conver_gs view; vertical ones
        // hide that view.
        if (businessOrderRecVideoItem.isHorizontal()) {
            gsImageView.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().loadGsImageNormal(mContext, gsImageView, businessOrderRecVideoItem.getCoverUrl(), true);
        } else {
            gsImageView.setVisibility(View.GONE);
        }
        // The lambda captures the position at bind time, not when the tap happens.
        imageView.setOnClickListener(v -> clickListener.onVideoClick(businessOrderRecVideoItem, position));
        ImageLoaderManager.getInstance().loadImageWithCorner(mContext, imageView, businessOrderRecVideoItem.getCoverUrl(), businessOrderRecVideoItem.isHorizontal(), 0);
    }
}
