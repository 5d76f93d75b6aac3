/*
 * Two argument-free hooks, one for each list gesture; no data passes either way.
 */
package com.dalratia.client.android.ui.home.video.callback;

/**
 * 下拉上拉的回调
 */
public interface OnRefreshDataListener {
    void onRefresh();
    void onLoadMore();
}
