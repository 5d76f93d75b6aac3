/*
 * Response wrapper that adds one RecognizeData payload to the fields inherited from AbsResultInfo,
 * with a plain getter and setter.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class RecognizeResult extends AbsResultInfo {
    private RecognizeData data;

    public RecognizeData getData() {
        return data;
    }

    public void setData(RecognizeData data) {
        this.data = data;
    }
}
