/*
 * Binds each card item into the promotion item layout: an item without a content model is skipped,
 * and any other item shows its cover, title, description and source, with two click targets that
 * report to the listener. Whole-row taps go to onLinkItemClick and taps on the check area go to
 * onLinkItemSelect. The check mark only mirrors item.isSelected(), so the listener has to change
 * that flag and refresh the list before a selection shows.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;

import java.util.List;

public class LinkSelectAdapter extends BaseQuickAdapter<VideoCardDataBaseBean, BaseViewHolder> {
    private OnLinkItemClickListener listener;

    public LinkSelectAdapter(List<VideoCardDataBaseBean> list, OnLinkItemClickListener listener) {
        super(R.layout.layout_promotion_item, list);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, VideoCardDataBaseBean item) {
        // With no content model nothing is bound, so a recycled holder keeps the texts, images and
        // click handlers of whatever item it showed before.
        if (item.getContentModel() == null) {
            return;
        }
        // The position is read when the tap happens rather than at bind time, so it stays current
        // after rows above are inserted or removed.
        baseViewHolder.itemView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onLinkItemClick(item, baseViewHolder.getLayoutPosition());
            }
        });

        baseViewHolder.getView(R.id.image_check_container).setOnClickListener(v -> {
            if (null != listener) {
                listener.onLinkItemSelect(item, baseViewHolder.getLayoutPosition());
            }
        });
        baseViewHolder.getView(R.id.img_check).setSelected(item.isSelected());
        View bottomView = baseViewHolder.getView(R.id.rl_bottom_container);
        ImageView comeImage = baseViewHolder.getView(R.id.img_come);
        // Source row choice: a non-empty remote source icon wins; otherwise a WX_APP item gets the
        // bundled icon; any other item hides the row with INVISIBLE, which keeps its space in the
        // layout.
        if (!TextUtils.isEmpty(item.getContentModel().getSourceIcon())) {
            bottomView.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().loadImageCenterInside(mContext, comeImage, item.getContentModel().getSourceIcon());
        } else {
            if (item.getType() == RelationInfoType.WX_APP.getType()) {
                bottomView.setVisibility(View.VISIBLE);
                comeImage.setImageResource(R.mipmap.icon_relation_item_wx_app);
            } else {
                bottomView.setVisibility(View.INVISIBLE);
            }
        }
        ImageLoaderManager.getInstance().loadImageNormalCenterInside(mContext, baseViewHolder.getView(R.id.img_cover), item.getContentModel().getImage(), R.mipmap.icon_relation_image_placeholder);
        TextView tvTitle = baseViewHolder.getView(R.id.tv_title);
        tvTitle.setText(item.getContentModel().getTitle());
        baseViewHolder.setText(R.id.tv_des, item.getContentModel().getDescription());
        baseViewHolder.setText(R.id.tv_come, item.getContentModel().getSource());
    }

    public interface OnLinkItemClickListener {
        void onLinkItemClick(VideoCardDataBaseBean item, int position);

        void onLinkItemSelect(VideoCardDataBaseBean item, int position);
    }
}
