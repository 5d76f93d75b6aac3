/*
 * Serializable holder for one invitation record: a numeric business id, the inviter's uid, a
 * mobile number and the invitee's name. Each field has a plain getter and setter with no checks,
 * and an unset businessId reads as 0.
 */
package com.dalratia.client.android.component.network.entities;

import java.io.Serializable;

public class InviteUserInfo implements Serializable {

    private long businessId;
    private String inviterUid;
    private String mobileNum;
    private String inviteeName;

    public long getBusinessId() {
        return businessId;
    }

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public String getInviterUid() {
        return inviterUid;
    }

    public void setInviterUid(String inviterUid) {
        this.inviterUid = inviterUid;
    }

    public String getMobileNum() {
        return mobileNum;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public String getInviteeName() {
        return inviteeName;
    }

    public void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }
}
