/*
 * Serializable holder for a video play end event, with a video id, device id and creator uid. It
 * doesn't extend StatBaseRequest, so it has no stat business id and declares its own terminal
 * type.
 */
package com.dalratia.client.android.component.network.querybody.stat;

import java.io.Serializable;

public class AddVideoPlayEndRequest implements Serializable {
    private String videoId;//视频id
    /**
     * Starts at 1, the same value as the constant in StatBaseRequest, and has no getter or setter.
     */
    private int terminalType = 1;//请求类型
    private String deviceId;
    private String createUid;//创建人id

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }
}
