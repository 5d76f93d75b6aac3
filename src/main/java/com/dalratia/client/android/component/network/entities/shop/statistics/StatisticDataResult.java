/*
 * Response wrapper whose data is the combined StatisticDataBean; getData returns it as stored,
 * which is null until setData is called.
 */
package com.dalratia.client.android.component.network.entities.shop.statistics;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class StatisticDataResult extends AbsResultInfo {

    private StatisticDataBean data;

    public StatisticDataBean getData() {
        return data;
    }

    public void setData(StatisticDataBean data) {
        this.data = data;
    }
}
