/*
 * Response wrapper that adds one VideoCardDataBaseBean payload to the fields inherited from
 * AbsResultInfo, exposed through a plain getter and setter.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class AddVideoCardResult extends AbsResultInfo {
    private VideoCardDataBaseBean data;

    public VideoCardDataBaseBean getData() {
        return data;
    }

    public void setData(VideoCardDataBaseBean data) {
        this.data = data;
    }
}
