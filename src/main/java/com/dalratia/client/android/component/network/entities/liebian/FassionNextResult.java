/*
 * Wraps a response whose data is a single FassionVideoRank, read and replaced through plain
 * accessors with no default value.
 */
package com.dalratia.client.android.component.network.entities.liebian;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class FassionNextResult extends AbsResultInfo {

    private FassionVideoRank data;

    public FassionVideoRank getData() {
        return data;
    }

    public void setData(FassionVideoRank data) {
        this.data = data;
    }
}
