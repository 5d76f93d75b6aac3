/*
 * Wraps one ConnDataBean as the data of an AbsResultInfo response; data stays null until setData
 * runs, and getData returns that same reference.
 */
package com.dalratia.client.android.component.network.entities.shop.statistics;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class ConnDataResult extends AbsResultInfo {

    private ConnDataBean data;

    public ConnDataBean getData() {
        return data;
    }

    public void setData(ConnDataBean data) {
        this.data = data;
    }
}
