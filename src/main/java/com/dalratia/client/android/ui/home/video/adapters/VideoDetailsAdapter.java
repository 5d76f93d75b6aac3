/*
 * Binds video items into rows of the adapter_videodetails layout, showing author, avatar, cover,
 * description, location, like count, follow button, review-status overlay and optional invite and
 * card widgets. The constructor reads the current user's id, living-circle id and the invite
 * switch once, and binding compares each item against them. refreshData and addMoreData replace or
 * extend the backing list. onUpdateOldData, setLikeLoadNewData and the resetFloowStatus methods
 * write follow and like state into the models in mData, then redraw only rows the RecyclerView
 * currently has laid out. addMoreData, onUpdateOldData and setLikeLoadNewData post their work to
 * the UI thread.
 */
package com.dalratia.client.android.ui.home.video.adapters;

import android.animation.Animator;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewPropertyAnimator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.entities.videocard.UserConnDataBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.widget.VideoConnWidget;

import java.util.List;

public class VideoDetailsAdapter extends BaseQuickAdapter<VideoListInfoVO, BaseViewHolder> {

    private static final String TAG = VideoDetailsAdapter.class.getSimpleName();
    /**
     * Current user's living-circle id, matched against each item's address id to decide the
     * neighbor badge; read once, so later cache changes are not seen by this adapter instance.
     */
    private String poiId;
    /**
     * Current user's id; items whose uid equals it never show the follow button or the neighbor
     * badge.
     */
    private String oriUid;
    private boolean inviteEnable = false;

    public VideoDetailsAdapter() {
        super(R.layout.adapter_videodetails);
        poiId = UserCache.getUserLiveCircleId();
        oriUid = UserCache.getUserId();
        // Read once at construction; controls both loading the invite icon and showing the invite
        // row in convert.
        inviteEnable = ConfigDataManager.getInstance().inviteVideoEnable();
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoListInfoVO resultBean) {
        holder.setText(R.id.tv_user_name, resultBean.getNickName());
        AddressBean addressDataBaseBean = getAddressDataBaseBean(resultBean);
        // BRVAH's setGone(id, true) makes the view VISIBLE and false makes it GONE, so the
        // location row shows only when a relation card carries a non-empty place name.
        if (addressDataBaseBean != null && !TextUtils.isEmpty(addressDataBaseBean.getPoiName())) {
            holder.setGone(R.id.ll_location, true);
            holder.setText(R.id.tv_user_address, addressDataBaseBean.getPoiName());
        } else {
            holder.setGone(R.id.ll_location, false);
        }
        VideoConnWidget ll_business_home_container = holder.getView(R.id.ll_business_home_container);
        // When an item has both a conn card and a business flag, the card view wins because
        // haveConnCard is tested first.
        if (resultBean.haveConnCard() || resultBean.isBusinessVideo()) {
            ll_business_home_container.setVisibility(View.VISIBLE);
            if (resultBean.haveConnCard()){
                ll_business_home_container.setCardView(resultBean.getVideoCardvo().getVideoCard().getType());
            }else {
                ll_business_home_container.setBusinessView();
            }
        } else {
            ll_business_home_container.setVisibility(View.GONE);
        }
        // The repost row is shown only when the item allows forwarding.
        holder.setGone(R.id.ll_repeat, resultBean.isCanForward());
        // The raw like number is shown here, while the in-place update paths pass it through
        // AppUtils.formatNum, so the same count may render differently until the row is rebound.
        holder.setText(R.id.tv_starcount, resultBean.getLike() + "");

        holder.setVisible(R.id.img_thumb, true);
        String uid = resultBean.getUid();

        // 非本人且与当前用户同小区的视频显示邻居标识
        if (!TextUtils.isEmpty(uid) && uid.equals(oriUid)) {
            holder.setGone(R.id.iv_neighbor, false);
        } else {
            if (!TextUtils.isEmpty(poiId) && poiId.equals(resultBean.getAddressId())) {
                holder.setGone(R.id.iv_neighbor, true);
            } else {
                holder.setGone(R.id.iv_neighbor, false);
            }
        }

        if (!TextUtils.isEmpty(resultBean.getDescription())) {
            holder.setText(R.id.tv_details, resultBean.getDescription());
            holder.getView(R.id.tv_details).setVisibility(View.VISIBLE);
        } else {
            holder.getView(R.id.tv_details).setVisibility(View.GONE);
        }
        ImageLoaderManager.getInstance().loadImageCircle(mContext, (ImageView) holder.getView(R.id.iv_user_cover), resultBean.getAvatar(), R.mipmap.icon_header_default);
        ImageLoaderManager.getInstance().loadImageCenterInside(mContext, (ImageView) holder.getView(R.id.img_thumb), resultBean.getCoverUrl());
        // Passing -1 for the user's own video lands in setFloowStatus's final branch and hides the
        // follow button; others use the item's relation code, e.g. 0 shows the unfollowed icon.
        int code = resultBean.getRelationCode();
        if (!TextUtils.isEmpty(uid) && uid.equals(oriUid)) {
            setFloowStatus((ImageView) holder.getView(R.id.iv_user_floow), -1);
        } else {
            setFloowStatus((ImageView) holder.getView(R.id.iv_user_floow), code);
        }
        setLikeStatuInfo(holder, resultBean);
        // Registers these child views so the owning screen's item-child click listener receives
        // taps on them.
        holder.addOnClickListener(R.id.ll_star, R.id.rl_invite, R.id.ll_share_wx, R.id.ll_share_friend,
                R.id.iv_user_cover, R.id.ll_location, R.id.tv_user_name, R.id.iv_user_floow,
                R.id.ll_business_home_container, R.id.tv_business_order, R.id.ll_repeat);
        RelativeLayout ll_video_delete = holder.getView(R.id.rl_video_delete);
        TextView tv_video_status = holder.getView(R.id.tv_video_status);
        int status = resultBean.getStatus();
        // 8：审核通过，9：已删除
        if (status == 8) {
            ll_video_delete.setVisibility(View.VISIBLE);
            tv_video_status.setText(BaseContext.getString(R.string.examine_pass));
        } else if (status == 9) {
            ll_video_delete.setVisibility(View.VISIBLE);
            tv_video_status.setText(BaseContext.getString(R.string.video_is_delete));
            ll_video_delete.setVisibility(View.VISIBLE);
        } else {
            ll_video_delete.setVisibility(View.GONE);
        }
        // The invite icon is loaded only when the switch is on and a URL is configured, with
        // icon_video_throw as the placeholder.
        if (inviteEnable) {
            String iv_inv_url = ConfigDataManager.getInstance().getVideoInviteIconUrl();
            if (!TextUtils.isEmpty(iv_inv_url)) {
                ImageLoaderManager.getInstance().loadImageNormalCenterInside(mContext, (ImageView) holder.getView(R.id.iv_inv), iv_inv_url, R.mipmap.icon_video_throw);
            }
        }
        // The invite row shows only when invites are enabled and the video belongs to the current
        // user.
        holder.getView(R.id.rl_invite).setVisibility(inviteEnable && resultBean.isUserOwnerVideo() ? View.VISIBLE : View.GONE);
    }

    /**
     * Returns the address detail only for a relation-type card whose content model is present and
     * has connection data of the address type; any other item yields null, which hides the
     * location row in convert.
     */
    private AddressBean getAddressDataBaseBean(VideoListInfoVO resultBean) {
        if (resultBean.haveConnCard()) {
            VideoCardDataBaseBean videoCard = resultBean.getVideoCardvo().getVideoCard();
            if (videoCard.getContentModel() != null && videoCard.getType() == RelationInfoType.RELATION_CARD.getType()) {
                // 类型 2 为地址信息
                UserConnData userConnDataByType = ((UserConnDataBean) videoCard.getContentModel()).getUserConnDataByType(2);
                if (userConnDataByType != null) {
                    return userConnDataByType.getDetail();
                }
            }
        }
        return null;
    }

    /**
     * A null or empty list is ignored, so the current rows stay rather than being cleared.
     */
    public void refreshData(List<? extends VideoListInfoVO> data) {
        if (data != null && data.size() > 0) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    /**
     * Appends on the UI thread and notifies only the new range, e.g. 10 existing plus 5 new gives
     * size 15 and an insert at 10 with count 5.
     */
    public void addMoreData(List<? extends VideoListInfoVO> data) {
        ThreadUtils.runOnUiThread(() -> {
            if (data != null && data.size() > 0) {
                mData.addAll(data);
                notifyItemRangeInserted(mData.size() - data.size(), data.size());
            }
        });
    }

    /*
     * 更新关注和点赞状态
     * */
    public void onUpdateOldData(List<? extends VideoListInfoVO> data) {
        ThreadUtils.runOnUiThread(() -> {
            // Nothing to merge when either list is empty, and without a RecyclerView no holder can
            // be looked up.
            if (data == null || data.size() == 0 || mData == null || mData.size() == 0) {
                return;
            }
            if (getRecyclerView() == null) {
                return;
            }
            // Every incoming item is compared with every stored item, and the uid and videoId
            // checks are independent, so one incoming item can update the follow state of several
            // rows by the same author and the like state of its own video.
            for (int i = 0; i < data.size(); i++) {
                VideoListInfoVO cloudVO = data.get(i);
                for (int j = 0; j < mData.size(); j++) {
                    if (cloudVO.getUid().equals(mData.get(j).getUid())) {
                        mData.get(j).setRelationCode(cloudVO.getRelationCode());
                        // 缓存刷新区域控件
                        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForLayoutPosition(j);
                        if (viewHolder != null && viewHolder.itemView != null) {
                            setFloowStatus(viewHolder.itemView.findViewById(R.id.iv_user_floow), cloudVO.getUid().equals(oriUid) ? -1 : cloudVO.getRelationCode());
                        }
                    }
                    if (cloudVO.getVideoId().equals(mData.get(j).getVideoId())) {
                        mData.get(j).setUserLike(cloudVO.isUserLike());
                        mData.get(j).setLike(cloudVO.getLike());
                        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForLayoutPosition(j);
                        if (viewHolder != null && viewHolder.itemView != null) {
                            setLikeStatuInfo(viewHolder, mData.get(j));
                            TextView tv_starcount = viewHolder.itemView.findViewById(R.id.tv_starcount);
                            tv_starcount.setText(AppUtils.formatNum(mData.get(j).getLike() + "", false) + "");
                        }
                    }
                }
            }
        });
    }

    /**
     * Applies a local like toggle to the item at position, but only if that item's videoId still
     * matches, which guards against the list having shifted since the tap.
     */
    public void setLikeLoadNewData(String videoId, int position, boolean likeChange) {
        ThreadUtils.runOnUiThread(() -> {
            if (position < 0 || position >= mData.size()) {
                return;
            }
            // The loop only acts when i equals position, so it effectively inspects that single
            // index.
            for (int i = 0; i < mData.size(); i++) {
                if ((position == i)) {
                    if (mData.get(i).getVideoId().equals(videoId)) {
                        long like = mData.get(i).getLike();

                        if (likeChange) {
                            // The count moves by one in the toggle's direction, e.g. 41 becomes 42
                            // on like and 40 on unlike, and userLike is set to match.
                            like = like + 1;
                        } else {
                            like = like - 1;
                        }
                        mData.get(i).setLike(like);
                        mData.get(i).setUserLike(likeChange);
                        // The model is already updated, so skipping the view update here leaves
                        // the row to be corrected on its next bind or attach.
                        if (getRecyclerView() == null) {
                            break;
                        }
                        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForLayoutPosition(position);
                        if (viewHolder == null || viewHolder.itemView == null) {
                            break;
                        }
                        setLikeStatuInfo(viewHolder, mData.get(i));
                        TextView tv_starcount = viewHolder.itemView.findViewById(R.id.tv_starcount);
                        tv_starcount.setText(AppUtils.formatNum(mData.get(i).getLike() + "", false) + "");
                        break;
                    }
                }
            }
        });
    }


    /**
     * Only the star image is switched; the count text is set separately by callers.
     */
    private void setLikeStatuInfo(RecyclerView.ViewHolder viewHolder, VideoListInfoVO resultBean) {
        ImageView iv_star_status = viewHolder.itemView.findViewById(R.id.iv_star_status);
        if (iv_star_status != null) {
            if (resultBean.isUserLike()) {
                iv_star_status.setBackgroundResource(R.mipmap.icon_details_star);
            } else {
                iv_star_status.setBackgroundResource(R.drawable.bg_favorite_item);
            }
        }
    }


    /**
     * Makes the button visible first, then hides it for every code except 0 and 3; own videos pass
     * -1 to force the hidden case.
     */
    public void setFloowStatus(ImageView iv_floow, long floowCode) {
        if (iv_floow != null) {
            iv_floow.setVisibility(View.VISIBLE);
            // 0、3 显示关注按钮，其余情况隐藏
            if (floowCode == 0 || floowCode == 3) {
                iv_floow.setImageResource(R.mipmap.icon_player_unfloow);
            } else if (floowCode == 1 || floowCode == 2) {
                iv_floow.setVisibility(View.GONE);
            } else {
                iv_floow.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Position is only range-checked; the update is keyed by uid, so every row by that author gets
     * the new relation code and, if laid out, the matching follow button state.
     */
    public void resetFloowStatusForBack(String uid, int position, int relation) {
        if (position < 0 || position >= mData.size() || TextUtils.isEmpty(uid)) {
            return;
        }
        if (getRecyclerView() == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (uid.equals(mData.get(i).getUid())) {
                mData.get(i).setRelationCode(relation);
                RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForLayoutPosition(i);
                if (viewHolder != null && viewHolder.itemView != null) {
                    ImageView iv_floow = viewHolder.itemView.findViewById(R.id.iv_user_floow);
                    if (iv_floow != null) {
                        setFloowStatus(iv_floow, relation);
                    }
                }
            }
        }
    }

    /**
     * Stores the relation code on every item by this author but animates only the row at position:
     * it shows the followed icon, and the listener hides the button when the 3000 ms animator
     * ends.
     */
    public void resetFloowStatus(String uid, int position, int relation) {
        if (position < 0 || position >= mData.size() || TextUtils.isEmpty(uid)) {
            return;
        }
        if (getRecyclerView() == null) {
            return;
        }
        for (int i = 0; i < mData.size(); i++) {
            if (uid.equals(mData.get(i).getUid())) {
                mData.get(i).setRelationCode(relation);
            }
        }
        // Other laid-out rows by the same author keep their old button until they are rebound or
        // reattached.
        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForLayoutPosition(position);
        if (viewHolder != null && viewHolder.itemView != null) {
            ImageView iv_floow = viewHolder.itemView.findViewById(R.id.iv_user_floow);
            if (iv_floow != null) {
                iv_floow.setVisibility(View.VISIBLE);
                iv_floow.setImageResource(R.mipmap.icon_player_floow);
                iv_floow.animate().setDuration(3000).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animation) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animation) {
                        // Hiding happens at the animator's end, so the followed icon stays on
                        // screen for the set duration.
                        if (iv_floow != null) {
                            iv_floow.setVisibility(View.GONE);
                        }
                        if (animation != null && (animation.isRunning() || animation.isStarted())) {
                            animation.cancel();
                        }
                    }

                    @Override
                    public void onAnimationCancel(Animator animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animation) {
                    }
                }).start();
            }
        }
    }

    /**
     * Toggles the status overlay on the laid-out row at position without touching the model; an
     * empty errorMsg keeps whatever text the overlay already has.
     */
    public void showErrorLayout(int position, String errorMsg, boolean isShow) {
        if (position < 0 || position >= mData.size()) {
            return;
        }
        if (getRecyclerView() == null) {
            return;
        }
        RecyclerView.ViewHolder viewHolder = getRecyclerView().findViewHolderForLayoutPosition(position);

        if (viewHolder != null && viewHolder.itemView != null) {
            RelativeLayout ll_video_delete = viewHolder.itemView.findViewById(R.id.rl_video_delete);
            TextView tv_video_status = viewHolder.itemView.findViewById(R.id.tv_video_status);
            if ((ll_video_delete != null) && (tv_video_status != null)) {
                ll_video_delete.setVisibility(isShow ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(errorMsg)) {
                    tv_video_status.setText(errorMsg);
                }
            }
        }
    }


    @Override
    public void onViewRecycled(BaseViewHolder holder) {
        super.onViewRecycled(holder);
        View view = holder.getView(R.id.iv_user_floow);
        if (view != null) {
            view.clearAnimation();
            ViewPropertyAnimator animate = view.animate();
            if (animate != null) {
                animate.cancel();
            }
        }
    }


    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // The layout position is used directly as an index into mData, which assumes rows map
        // one-to-one onto list items.
        int layoutPosition = holder.getLayoutPosition();
        if (mData != null) {
            VideoListInfoVO videoListInfoVO = mData.get(layoutPosition);
            int code = videoListInfoVO.getRelationCode();
            String uid = videoListInfoVO.getUid();
            if (!TextUtils.isEmpty(uid) && uid.equals(oriUid)) {
                setFloowStatus((ImageView) holder.getView(R.id.iv_user_floow), -1);
            } else {
                setFloowStatus((ImageView) holder.getView(R.id.iv_user_floow), code);
            }
            setLikeStatuInfo(holder, videoListInfoVO);
            RelativeLayout ll_video_delete = holder.getView(R.id.rl_video_delete);
            TextView tv_video_status = holder.getView(R.id.tv_video_status);
            int status = videoListInfoVO.getStatus();
            // Uses the same status codes as convert: 8 and 9 show the overlay with their messages,
            // anything else hides it.
            if (status == 8) {
                ll_video_delete.setVisibility(View.VISIBLE);
                tv_video_status.setText(BaseContext.getString(R.string.examine_pass));
            } else if (status == 9) {
                ll_video_delete.setVisibility(View.VISIBLE);
                tv_video_status.setText(BaseContext.getString(R.string.video_is_delete));
                ll_video_delete.setVisibility(View.VISIBLE);
            } else {
                ll_video_delete.setVisibility(View.GONE);
            }
        }
    }
}
