/*
 * Renders the relation type tabs: the row whose item is selected gets a visible underline, a bold
 * 14sp title and the selected state, and every other row gets a plain 13sp title. Taps pass the
 * item and its current layout position to the listener. The adapter never changes the selected
 * flag itself, so the listener decides which item is selected and refreshes the list.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.graphics.Typeface;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.relation.RelationSelectItemBean;

import java.util.List;

public class RelationSelectAdapter extends BaseQuickAdapter<RelationSelectItemBean, BaseViewHolder> {
    private OnRelationItemClickListener listener;

    public RelationSelectAdapter(List<RelationSelectItemBean> list, OnRelationItemClickListener listener) {
        super(R.layout.layout_relation_select_item, list);
        this.listener = listener;
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, RelationSelectItemBean item) {
        baseViewHolder.itemView.setOnClickListener(v -> {
            if (null != listener) {
                listener.onRelationItemClick(item, baseViewHolder.getLayoutPosition());
            }
        });

        baseViewHolder.setVisible(R.id.select_line, item.isSelected());
        TextView tvTitle = baseViewHolder.getView(R.id.tv_title);
        // The size is in sp, since TextView.setTextSize(float) uses scaled pixels by default.
        tvTitle.setTextSize(item.isSelected() ? 14 : 13);
        tvTitle.setTypeface(item.isSelected() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        tvTitle.setSelected(item.isSelected());
        tvTitle.setText(item.getTitle());
    }


    public interface OnRelationItemClickListener {
        void onRelationItemClick(RelationSelectItemBean item, int position);
    }
}
