/*
 * Binds each ConnClickData to a row showing its name, its count and an optional signed percentage
 * change. The change label's visibility is fixed for the whole list at construction. A negative
 * change sets the view's selected state, so the layout can style decreases differently. For
 * example, a change of -12 produces a leading minus, the absolute value 12 and a percent sign.
 */
package com.dalratia.client.android.ui.business.data;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.shop.statistics.ConnClickData;

import java.util.List;

public class BusinessRelationChildDataAdapter extends BaseQuickAdapter<ConnClickData, BaseViewHolder> {

    private boolean isChangeVisible;

    public BusinessRelationChildDataAdapter(List<ConnClickData> entityList, boolean isChangeVisible) {
        super(R.layout.layout_business_data_order_child_item, entityList);
        this.isChangeVisible = isChangeVisible;
    }

    @Override
    protected void convert(BaseViewHolder helper, ConnClickData item) {
        helper.setText(R.id.tv_title, item.getName());
        helper.setText(R.id.tv_num, String.valueOf(item.getNum()));
        TextView tvChange = helper.getView(R.id.tv_change);
        tvChange.setVisibility(isChangeVisible ? View.VISIBLE : View.GONE);
        // Zero counts as non-negative, so it is shown with a plus sign and leaves the view
        // unselected.
        tvChange.setSelected(item.getChange() < 0);
        String change = (item.getChange() < 0 ? "-" : "+") + Math.abs(item.getChange()) + "%";
        tvChange.setText(change);
    }

}
