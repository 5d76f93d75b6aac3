/*
 * Request body built through setters alone, with no getters, so nothing here reads the fields
 * back. The content is named by contentId and contentType, the users by createUid and toUid, and
 * the device by deviceId.
 */
package com.dalratia.client.android.component.network.querybody;

/**
 * Body of a like or view of a content (clickTypeId 0 like, 1 view; contentType 2 a video).
 */
public class LikeViewRequest {

    private int clickTypeId;
    private String contentId;
    private int contentType;
    private String createUid;
    private String toUid;
    private String deviceId;

    public void setClickTypeId(int clickTypeId) {
        this.clickTypeId = clickTypeId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
