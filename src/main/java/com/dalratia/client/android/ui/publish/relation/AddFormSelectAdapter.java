/*
 * Shows form items as a checkable list. Each row shows the item's title and a checkbox whose state
 * is written back into the item's select flag. Tapping anywhere on the row toggles the box, then
 * passes the item and its row position to the listener given at construction.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.view.ViewGroup;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.videocard.FormItemBean;

import java.util.List;

public class AddFormSelectAdapter extends BaseQuickAdapter<FormItemBean, BaseViewHolder> {
    private OnAddFormItemClickListener clickListener;

    public AddFormSelectAdapter(List<FormItemBean> data, OnAddFormItemClickListener listener) {
        super(R.layout.layout_form_child_item, data);
        this.clickListener = listener;
    }

    @Override
    public BaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    protected void convert(BaseViewHolder helper, FormItemBean item) {
        bindUserConn(helper, item);
    }


    private void bindUserConn(BaseViewHolder helper, FormItemBean item) {
        helper.setText(R.id.tv_title, item.getFormTitle());
        AppCompatCheckBox checkBox = helper.getView(R.id.img_check);
        // The listener is replaced before setChecked runs so that restoring the box on a recycled
        // row writes into this item. If setChecked ran first, the previous item's listener would
        // fire and overwrite that other item's flag.
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            item.setFormSelect(isChecked);
        });
        checkBox.setChecked(item.isFormSelect());
        helper.itemView.setOnClickListener(v -> {
            // Toggling the box fires the change listener above, so the item's select flag is
            // already updated when the click listener is called.
            checkBox.setChecked(!checkBox.isChecked());
            if (clickListener != null) {
                clickListener.onFormChildClick(item, helper.getLayoutPosition());
            }
        });
    }

    /**
     * 表单条目点击
     */
    public interface OnAddFormItemClickListener {
        void onFormChildClick(FormItemBean item, int position);
    }
}
