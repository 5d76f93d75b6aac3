/*
 * Card event holder extending StatBaseRequest, so it also carries the inherited stat business id
 * and fixed terminal type. It adds a video id, creator uid, recipient uid and a type code kept as
 * a nullable Integer.
 */
package com.dalratia.client.android.component.network.querybody.stat;

public class AddCardRequest extends StatBaseRequest {
    private String videoId;//视频ID
    private String createUid;
    private Integer type;
    private String toUid;

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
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

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }
}
