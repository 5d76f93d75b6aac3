/*
 * Binds each promotion card to a layout_promotion_item row: cover image, title, description,
 * source text, a source icon row and a check mark that mirrors the card's selected flag. Taps on
 * the whole row and taps on the check container go to the listener as separate events. The
 * listener decides what to open or select; the adapter never changes selection itself.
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

/**
 * 好物联播 item
 */
public class GoodsSelectAdapter extends BaseQuickAdapter<VideoCardDataBaseBean, BaseViewHolder> {

    /**
     * May be null; each click handler checks it before calling.
     */
    private OnGoodsItemClickListener listener;


    public interface OnGoodsItemClickListener {
        void onGoodsItemClick(VideoCardDataBaseBean data, int position);

        void onGoodsItemSelect(VideoCardDataBaseBean data, int position);
    }

    public GoodsSelectAdapter(List<VideoCardDataBaseBean> data, OnGoodsItemClickListener listener) {
        super(R.layout.layout_promotion_item, data);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoCardDataBaseBean item) {
        // Cards without a content model are not bound at all, so no text, images or click handlers
        // are set for that row.
        if (item.getContentModel() == null) {
            return;
        }
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                // The position is read from the holder when the tap happens, not at bind time, so
                // it matches the row's current place after inserts or removals.
                listener.onGoodsItemClick(item, holder.getLayoutPosition());
            }
        });
        holder.getView(R.id.image_check_container).setOnClickListener(v -> {
            if (listener != null) {
                listener.onGoodsItemSelect(item, holder.getLayoutPosition());
            }
        });
        holder.getView(R.id.img_check).setSelected(item.isSelected());
        View itemBottom = holder.getView(R.id.rl_bottom_container);
        ImageView imgCome = holder.getView(R.id.img_come);
        // Source row: a non-empty source icon URL wins; otherwise a WX_APP card gets the bundled
        // wx_app icon; otherwise the row is made INVISIBLE, which still takes up its space in the
        // layout.
        if (!TextUtils.isEmpty(item.getContentModel().getSourceIcon())) {
            itemBottom.setVisibility(View.VISIBLE);
            ImageLoaderManager.getInstance().loadImageCenterInside(mContext, imgCome, item.getContentModel().getSourceIcon());
        } else if (item.getType() == RelationInfoType.WX_APP.getType()) {
            itemBottom.setVisibility(View.VISIBLE);
            imgCome.setImageResource(R.mipmap.icon_relation_item_wx_app);
        } else {
            itemBottom.setVisibility(View.INVISIBLE);
        }
        ImageLoaderManager.getInstance().loadImageNormalCenterInside(mContext, holder.getView(R.id.img_cover), item.getContentModel().getImage(),
                R.mipmap.icon_relation_image_placeholder);
        ((TextView) holder.getView(R.id.tv_title)).setText(item.getContentModel().getTitle());
        holder.setText(R.id.tv_des, item.getContentModel().getDescription());
        holder.setText(R.id.tv_come, item.getContentModel().getSource());
    }
}
