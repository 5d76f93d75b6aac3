/*
 * Binds each FassionVideoRank (item type 30) into a ranking row: a share-channel icon and label,
 * the sharer's avatar when enabled, a cover or placeholder image, the visit count, the
 * unnamed-visitor count and a nested 9-column avatar grid built with
 * BusinessShareImageOrderAdapter. Row and cover taps go to OnBusinessOrderClickListener, which the
 * constructor requires.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoRank;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoShareUser;
import com.dalratia.client.android.utils.SpaceItemDecorationRight;

import java.util.List;

public class BusinessShareOrderAdapter extends BaseMultiItemQuickAdapter<FassionVideoRank, BaseViewHolder> {

    private final OnBusinessOrderClickListener clickListener;

    BusinessShareOrderAdapter(List<FassionVideoRank> data, OnBusinessOrderClickListener clickListener) {
        super(data);
        this.clickListener = clickListener;
        addItemType(30, R.layout.layout_share_order_video_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, FassionVideoRank item) {
        int itemViewType = helper.getItemViewType();
        if (itemViewType == 30) {
            bindManager(helper, item);
        }
    }

    private void bindManager(BaseViewHolder helper, FassionVideoRank item) {
        // The position is read at bind time, so the row click reports the position the row had
        // when it was last bound.
        int layoutPosition = helper.getLayoutPosition();
        View viewContainer = helper.getView(R.id.item_view_container);
        viewContainer.setOnClickListener(v -> clickListener.onItemClick(item, layoutPosition));
        ImageView ivComeIcon = helper.getView(R.id.iv_come_icon);
        //按分享渠道类型选择图标
        int share = R.mipmap.icon_lie_bian_share_come_wx;
        switch (item.getShareType()){
            case 2:
                share = R.mipmap.icon_lie_bian_share_come_home_card;
                break;
            case 4:
                share = R.mipmap.icon_lie_bian_share_come_home;
                break;
            case 1:
            case 3:
            case 6:
            case 7:
                share = R.mipmap.icon_lie_bian_share_come_bill;
                break;
            case 8:
            case 9:
                share = R.mipmap.icon_externel_link;
                break;
        }
        ivComeIcon.setImageResource(share);
        TextView tvShareCome = helper.getView(R.id.tv_share_come);
        tvShareCome.setText(item.getCome());

        // When showUserCome is false, the avatar, the text and the card logo are all hidden. The
        // card logo can only show inside the true branch.
        boolean showUserCome = item.isShowUserCome();
        ImageView ivComeUser = helper.getView(R.id.iv_come_user_logo);
        ImageView ivCardShareLogo = helper.getView(R.id.card_share_logo);
        TextView tvShare = helper.getView(R.id.tv_share);
        if (showUserCome){
            ivComeUser.setVisibility(View.VISIBLE);
            tvShare.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().loadImageCircle(mContext, ivComeUser, item.getPageUserAvatar());
            tvShare.setText(item.getUserCome());

            if (item.isShareCard()){
                ivCardShareLogo.setVisibility(View.VISIBLE);
                ImageLoaderManager.getInstance().loadImageCircle(mContext,ivCardShareLogo,item.getPageUserAvatar());
            }else {
                ivCardShareLogo.setVisibility(View.GONE);
            }
        }else {
            ivComeUser.setVisibility(View.GONE);
            tvShare.setVisibility(View.GONE);
            ivCardShareLogo.setVisibility(View.GONE);
        }

        ImageView videoImage = helper.getView(R.id.video_image);
        // A deleted video shows the delete placeholder even if it is also a share card.
        if (item.isDelete()) {
            videoImage.setImageResource(R.mipmap.placeholder_lie_bian_delete);
        }else {
            if (item.isShareCard()) {
                videoImage.setImageResource(R.mipmap.icon_lie_bian_share_card);
            } else {
                ImageLoaderManager.getInstance().loadImageNormal(mContext, videoImage, item.getCoverUrl(), R.mipmap.liebian_default_holder);
            }
        }
        videoImage.setOnClickListener(v -> {
            clickListener.onVideoClick(item.getVideoId());
        });
        TextView videoVisit = helper.getView(R.id.tv_video_visit);
        videoVisit.setText(String.valueOf(item.getVisitNum()));

        TextView otherUser = helper.getView(R.id.tv_other_user);
        // A zero rest clears the text, so a recycled row does not keep the previous row's count.
        if (item.getRest() != 0) {
            otherUser.setText(String.format("%s位好友访问未留下姓名", item.getRest()));
        } else {
            otherUser.setText("");
        }
        RecyclerView recycleView = helper.getView(R.id.recycle_view);
        // Passes touches on the nested grid to the row's itemView, so taps on the avatars still
        // reach the row.
        recycleView.setOnTouchListener((v, event) -> {
            return helper.itemView.onTouchEvent(event);
        });
        // Recycled rows keep their decorations, so without this check each rebind would add
        // another spacing decoration.
        if (recycleView.getItemDecorationCount() == 0) {
            recycleView.addItemDecoration(new SpaceItemDecorationRight(-6));
        }
        // A new layout manager and a new adapter are created on every bind, so the grid always
        // reflects the current item's getFormatMemberShareVoList.
        recycleView.setLayoutManager(new GridLayoutManager(mContext, 9, GridLayoutManager.VERTICAL, false));
        BusinessShareImageOrderAdapter businessImageOrderAdapter = new BusinessShareImageOrderAdapter(item.getFormatMemberShareVoList());
        recycleView.setAdapter(businessImageOrderAdapter);

        // The condition is true for every row except the last. For example, with 5 rows, position
        // 4 gives 4+1 == 5, which is false.
        helper.setGone(R.id.bottom_line, helper.getLayoutPosition()+1 != getData().size());
    }


    public interface OnBusinessOrderClickListener {
        /**
         * item点击
         */
        void onItemClick(FassionVideoRank data,int selectPosition);

        /**
         * 视频封面点击
         */
        void onVideoClick(String videoId);

        void onUserModelClick(FassionVideoShareUser data, FassionVideoRank parentItem);
    }
}
