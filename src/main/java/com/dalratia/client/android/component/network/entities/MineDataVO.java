/*
 * Wraps a user payload in a result. The first getData call that finds data builds its contact rows
 * once, and later calls skip that step.
 */
package com.dalratia.client.android.component.network.entities;

public class MineDataVO extends AbsResultInfo {

    private UserInfoBean data;

    private boolean isFormat;

    public UserInfoBean getData() {
        if (data != null && !isFormat) {
            isFormat = true;
            data.formatContactData();
        }
        return data;
    }

    public void setData(UserInfoBean data) {
        this.data = data;
    }
}
