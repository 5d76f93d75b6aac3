/*
 * Response wrapper carrying a list of VideoCardDataBaseBean entries as its payload, with a plain
 * getter and setter.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.List;

public class LinkDataResult extends AbsResultInfo {
    private List<VideoCardDataBaseBean> data;

    public List<VideoCardDataBaseBean> getData() {
        return data;
    }

    public void setData(List<VideoCardDataBaseBean> data) {
        this.data = data;
    }

}
