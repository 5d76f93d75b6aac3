/*
 * Carries one RankDataBean as the data of an AbsResultInfo response, holding the same reference
 * passed to setData, or null before that.
 */
package com.dalratia.client.android.component.network.entities.shop.statistics;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class RankDataResult extends AbsResultInfo {

    private RankDataBean data;

    public RankDataBean getData() {
        return data;
    }

    public void setData(RankDataBean data) {
        this.data = data;
    }
}
