/*
 * Pairs a current user's FassionUserData with a list of FassionVideoRank records, and serves as
 * the data of FassionUserResult.
 */
package com.dalratia.client.android.component.network.entities.liebian;

import java.io.Serializable;
import java.util.List;

public class FassionUser implements Serializable {
    private FassionUserData currentUser;
    /**
     * Each entry is a full FassionVideoRank, so its share users and display helpers come along
     * with it.
     */
    private List<FassionVideoRank> videoRankList;

    public FassionUserData getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(FassionUserData currentUser) {
        this.currentUser = currentUser;
    }

    public List<FassionVideoRank> getVideoRankList() {
        return videoRankList;
    }

    public void setVideoRankList(List<FassionVideoRank> videoRankList) {
        this.videoRankList = videoRankList;
    }
}
