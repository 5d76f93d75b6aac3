/*
 * Wraps a response whose data is a list of FlowUserBean, stored and returned as the same reference
 * without copying.
 */
package com.dalratia.client.android.component.network.entities.fans;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.List;

public class FansFlowVO extends AbsResultInfo {
    private List<FlowUserBean> data;

    public List<FlowUserBean> getData() {
        return data;
    }

    public void setData(List<FlowUserBean> data) {
        this.data = data;
    }
}
