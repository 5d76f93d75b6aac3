/*
 * Binds business category rows: each row of view type 14 shows an icon, a name, a horizontal list
 * for that category and a more button. The inner RecyclerView keeps its layout manager and
 * BusinessItemAdapter across rebinds, and a recycled row only receives the new item and position
 * through updateNewData. The click listener from the activity is handed both to the more button
 * and to each inner adapter.
 */
package com.dalratia.client.android.ui.business;

import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.dataModel.business.BusinessModel;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;

import java.util.List;

public class BusinessAdapter extends BaseMultiItemQuickAdapter<BusinessModel, BaseViewHolder> {

    private final OnBusinessItemClickListener listener;

    public BusinessAdapter(List<BusinessModel> data, OnBusinessItemClickListener listener) {
        super(data);
        this.listener = listener;
        // Only type 14 is registered, and convert binds nothing for any other type.
        addItemType(14, R.layout.layout_business_container);
    }

    @Override
    protected void convert(BaseViewHolder helper, BusinessModel item) {
        switch (helper.getItemViewType()) {
            case 14:
                bindBusiness(helper, item);
                break;
        }
    }

    private void bindBusiness(BaseViewHolder helper, final BusinessModel item) {
        // Captured at bind time and reused by the more button and the inner adapter, so clicks
        // report the position the row had when it was last bound.
        int positionCommon = helper.getLayoutPosition();
        ImageView iconView = helper.getView(R.id.business_icon);
        ImageLoaderManager.getInstance().loadImageNormalCenterInside(mContext, iconView, item.getIconUrl(), 0);
        helper.setText(R.id.business_name, item.getBusinessName());
        RecyclerView recyclerView = helper.getView(R.id.business_recycler);
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(mContext, RecyclerView.HORIZONTAL, false));
        }
        if (recyclerView.getAdapter() == null) {
            recyclerView.setAdapter(new BusinessItemAdapter(item, listener, positionCommon));
        } else {
            ((BusinessItemAdapter) recyclerView.getAdapter()).updateNewData(item, positionCommon);
        }
        TextView more = helper.getView(R.id.business_more);
        more.setOnClickListener(v -> listener.onMoreClick(item, positionCommon));
    }

    public interface OnBusinessItemClickListener {
        void onMoreClick(BusinessModel dataModel, int position);

        void onVideoClick(BusinessModel dataModel, int modelPosition, int itemPosition);
    }
}
