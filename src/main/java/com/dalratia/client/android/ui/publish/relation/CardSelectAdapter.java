/*
 * Binds VideoCardDataBaseBean rows to layout_card_item, showing the title and the check state, and
 * showing the back image only in the user's own list. In that list a row tap goes to
 * onCardItemClick and a check tap goes to onCardItemSelect. In the other list both taps go to
 * onCardItemSelect.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;

import java.util.List;

public class CardSelectAdapter extends BaseQuickAdapter<VideoCardDataBaseBean, BaseViewHolder> {

    public interface OnCardItemClickListener {
        void onCardItemClick(VideoCardDataBaseBean itemBean, int position);

        void onCardItemSelect(VideoCardDataBaseBean itemBean, int position);
    }

    private OnCardItemClickListener listener;
    private boolean isMine;

    CardSelectAdapter(List<VideoCardDataBaseBean> data, boolean isMine, OnCardItemClickListener listener) {
        super(R.layout.layout_card_item, data);
        this.listener = listener;
        this.isMine = isMine;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCardDataBaseBean item) {
        // Rows without a content model skip all binding, including click listeners.
        if (item.getContentModel() == null) {
            return;
        }
        // Listeners are set again on each bind; getLayoutPosition is read at click time, so the
        // reported position reflects the row's current place.
        helper.itemView.setOnClickListener(v -> {
            if (listener != null) {
                if (isMine) {
                    listener.onCardItemClick(item, helper.getLayoutPosition());
                } else {
                    listener.onCardItemSelect(item, helper.getLayoutPosition());
                }
            }
        });
        helper.getView(R.id.image_check_container).setOnClickListener(v -> {
            if (listener != null) {
                listener.onCardItemSelect(item, helper.getLayoutPosition());
            }
        });
        helper.setVisible(R.id.image_back, isMine);
        // The check state comes only from the item's selected flag, so callers must notify the
        // adapter after changing that flag.
        helper.getView(R.id.img_check).setSelected(item.isSelected());
        ((TextView) helper.getView(R.id.tv_title)).setText(item.getContentModel().getTitle());
    }


}
