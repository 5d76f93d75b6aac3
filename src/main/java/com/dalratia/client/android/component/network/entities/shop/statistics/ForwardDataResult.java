/*
 * Response wrapper whose data is one ForwardDataBean; getData returns the stored reference, which
 * is null until setData is called.
 */
package com.dalratia.client.android.component.network.entities.shop.statistics;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class ForwardDataResult extends AbsResultInfo {

    private ForwardDataBean data;

    public ForwardDataBean getData() {
        return data;
    }

    public void setData(ForwardDataBean data) {
        this.data = data;
    }
}
