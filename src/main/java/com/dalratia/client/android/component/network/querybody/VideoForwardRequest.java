/*
 * Serializable holder for forwarding a video, with a video id, forwarder uid, stat business id,
 * description and video card id. Every field is a reference type, so each one stays null until its
 * setter is called.
 */
package com.dalratia.client.android.component.network.querybody;

import java.io.Serializable;

public class VideoForwardRequest implements Serializable {
    private String videoId;//视频ID
    private String conUid;//转发人
    /**
     * Boxed Long, so it can be left null, unlike a primitive id.
     */
    private Long statBusinessId;
    private String description;//描述
    private Integer videoCardId;

    /**
     * Write-only: videoCardId is the one field with no getter.
     */
    public void setVideoCardId(Integer videoCardId) {
        this.videoCardId = videoCardId;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getConUid() {
        return conUid;
    }

    public void setConUid(String conUid) {
        this.conUid = conUid;
    }

    public Long getStatBusinessId() {
        return statBusinessId;
    }

    public void setStatBusinessId(Long statBusinessId) {
        this.statBusinessId = statBusinessId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
