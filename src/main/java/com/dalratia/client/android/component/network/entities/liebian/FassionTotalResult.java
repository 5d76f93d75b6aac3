/*
 * Wraps a response whose data is one FassionTotal, so the owner, current entry and ranking arrive
 * together in a single result.
 */
package com.dalratia.client.android.component.network.entities.liebian;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class FassionTotalResult extends AbsResultInfo {
    private FassionTotal data;

    public FassionTotal getData() {
        return data;
    }

    public void setData(FassionTotal data) {
        this.data = data;
    }
}
