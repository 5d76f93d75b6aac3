/*
 * Write-only holder for a business id, inviter uid, mobile number and invitee name. It has no
 * getters, so values set here can't be read back through this class.
 */
package com.dalratia.client.android.component.network.querybody;

public class InviteRequest {
    private long businessId;
    private String inviterUid;
    private String mobileNum;
    private String inviteeName;

    public void setBusinessId(long businessId) {
        this.businessId = businessId;
    }

    public void setInviterUid(String inviterUid) {
        this.inviterUid = inviterUid;
    }

    public void setMobileNum(String mobileNum) {
        this.mobileNum = mobileNum;
    }

    public void setInviteeName(String inviteeName) {
        this.inviteeName = inviteeName;
    }
}
