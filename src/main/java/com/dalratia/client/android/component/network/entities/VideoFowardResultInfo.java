/*
 * Response wrapper that adds a VideoForwardBean payload, held in data, to what AbsResultInfo
 * carries.
 */
package com.dalratia.client.android.component.network.entities;

public class VideoFowardResultInfo extends AbsResultInfo{

    private VideoForwardBean data;

    public VideoForwardBean getData() {
        return data;
    }

    public void setData(VideoForwardBean data) {
        this.data = data;
    }
}
