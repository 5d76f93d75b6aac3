/*
 * Carries the data of one share record: each field is private, with a getter and no setter. No
 * constructor in this class assigns the fields, so they must be filled from outside it, for
 * example by deserialization.
 */
package com.dalratia.client.android.component.network.entities.share;

import java.io.Serializable;

public class AddShareDataBean implements Serializable {
    private String contentId;
    private String createUid;
    private String toUid;
    private String trace;
    private String deviceId;
    /**
     * Boxed, unlike the int fields, so it can be null when the value is absent.
     */
    private Integer id;
    /**
     * Boxed like id, so it can also be null.
     */
    private Integer statBusinessId;
    private int type;
    private int status;
    private int terminalType;

    public Integer getId() {
        return id;
    }

    public Integer getStatBusinessId() {
        return statBusinessId;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public int getTerminalType() {
        return terminalType;
    }

    public String getContentId() {
        return contentId;
    }

    public String getCreateUid() {
        return createUid;
    }

    public String getToUid() {
        return toUid;
    }

    public String getTrace() {
        return trace;
    }

    public String getDeviceId() {
        return deviceId;
    }
}
