/*
 * Shows form items as a read-only horizontal list of title and description, with a divider under
 * every row except the last.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.videocard.FormItemBean;

import java.util.List;

public class AddFormShowAdapter extends BaseQuickAdapter<FormItemBean, BaseViewHolder> {

    public AddFormShowAdapter(List<FormItemBean> data) {
        super(R.layout.layout_form_child_item_horizontal, data);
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
        helper.setText(R.id.tv_content, item.getFormDes());
        // The divider is hidden only on the last row. For example, with 3 items, positions 0 and 1
        // show it and position 2 (size minus 1) hides it.
        helper.setVisible(R.id.bottom_line, helper.getLayoutPosition() != getData().size() - 1);
    }

}
