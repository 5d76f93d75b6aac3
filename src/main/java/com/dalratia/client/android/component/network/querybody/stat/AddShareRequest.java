/*
 * Share event holder extending StatBaseRequest, adding creator and recipient uids, a content id, a
 * type, a trace code and a status.
 */
package com.dalratia.client.android.component.network.querybody.stat;

public class AddShareRequest extends StatBaseRequest {
    /**
     * Set explicitly to 0, which is also the int default; status and type are primitives and can't
     * be null, while the String fields start null.
     */
    private int status = 0;
    private String createUid;//操作人id
    private String contentId;//内容ID
    private int type;
    private String toUid;
    private String trace;//追踪码

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getToUid() {
        return toUid;
    }

    public void setToUid(String toUid) {
        this.toUid = toUid;
    }

    public String getCreateUid() {
        return createUid;
    }

    public void setCreateUid(String createUid) {
        this.createUid = createUid;
    }

    public String getContentId() {
        return contentId;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public String getTrace() {
        return trace;
    }

    public void setTrace(String trace) {
        this.trace = trace;
    }
}
