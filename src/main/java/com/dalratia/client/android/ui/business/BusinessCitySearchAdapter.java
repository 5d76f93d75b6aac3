/*
 * Shows city-search results as rows labelled with each PoiItem's city name. Tapping a row hands
 * that PoiItem to the OnSearchItemClick callback; if the callback is null, the tap is ignored.
 */
package com.dalratia.client.android.ui.business;

import com.amap.api.services.core.PoiItem;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;

import java.util.List;

public class BusinessCitySearchAdapter extends BaseQuickAdapter<PoiItem, BaseViewHolder> {

    private final OnSearchItemClick onSearchItemClick;

    public BusinessCitySearchAdapter(List<PoiItem> data, OnSearchItemClick onSearchItemClick) {
        super(R.layout.layout_business_search_city_item, data);
        this.onSearchItemClick = onSearchItemClick;
    }

    @Override
    protected void convert(BaseViewHolder helper, PoiItem item) {
        helper.setText(R.id.tv_poiname, item.getCityName());
        // The listener is set on every bind, so a recycled row reports the item it currently
        // shows.
        helper.getView(R.id.rl_business_searchLayout).setOnClickListener(view -> {
            if (onSearchItemClick != null) {
                onSearchItemClick.onSearchItemClick(item);
            }
        });
    }

    public interface OnSearchItemClick {
        void onSearchItemClick(PoiItem poiItem);
    }
}
