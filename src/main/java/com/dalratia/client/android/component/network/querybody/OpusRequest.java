package com.dalratia.client.android.component.network.querybody;

/**
 * Asks for a user's video list (opusList) or the list the user liked (likeUid); uid and paging from PortalRequest.
 */
public class OpusRequest extends PortalRequest {

    private String likeUid;

    public void setLikeUid(String likeUid) {
        this.likeUid = likeUid;
    }
}
