/*
 * Callbacks the presenter uses to hand statistics to the screen. The three per-group callbacks
 * serve today's separate requests, onAllDataLoaded serves combined period results, and
 * onLoadDataFinish runs after each request ends.
 */
package com.dalratia.client.android.ui.business.data;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.shop.statistics.ConnDataBean;
import com.dalratia.client.android.component.network.entities.shop.statistics.ForwardDataBean;
import com.dalratia.client.android.component.network.entities.shop.statistics.RankDataBean;
import com.dalratia.client.android.component.network.entities.shop.statistics.StatisticDataBean;

/**
 * 推广数据
 */
public interface BusinessDataView extends BaseView {
    void onConnTodayLoaded(ConnDataBean data);

    void onRankTodayLoaded(RankDataBean data);

    void onForwardTodayLoaded(ForwardDataBean data);

    void onAllDataLoaded(StatisticDataBean data);
    /**
     * Called once per finished request, whether it succeeded or not, so a today load triggers it
     * three times.
     */
    void onLoadDataFinish();
}
