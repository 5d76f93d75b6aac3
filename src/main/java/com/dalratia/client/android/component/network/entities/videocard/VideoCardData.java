/*
 * Pairs a user's uid, display name, avatar, view count and relation code with one
 * VideoCardDataBaseBean. The relation code is kept both in this object and in the
 * UserRelationManager singleton keyed by uid, so a value set through one instance can be read back
 * through another with the same uid.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.network.manager.UserRelationManager;

import java.io.Serializable;

public class VideoCardData implements Serializable {
    private String uid;
    private String showName;
    private String avatar;
    private int relationCode;
    private long totalView;
    private VideoCardDataBaseBean videoCard;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getShowName() {
        return showName;
    }

    public void setShowName(String showName) {
        this.showName = showName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getRelationCode() {
        // The manager's value for this uid takes precedence; only when it returns -1 does the
        // field's own value come back. Example: field 9, manager 2 gives 2; manager -1 gives 9.
        int relationCodeFind = UserRelationManager.getInstance().getRelationCode(uid);

        return relationCodeFind == -1 ? relationCode : relationCodeFind;
    }

    public void setRelationCode(int relationCode) {
        this.relationCode = relationCode;
        // Records the code under whatever uid is current, so setUid must run first or the manager
        // entry lands under the wrong key.
        UserRelationManager.getInstance().setRelationData(uid,relationCode);
    }

    public long getTotalView() {
        return totalView;
    }

    public void setTotalView(long totalView) {
        this.totalView = totalView;
    }

    public VideoCardDataBaseBean getVideoCard() {
        return videoCard;
    }

    public void setVideoCard(VideoCardDataBaseBean videoCard) {
        this.videoCard = videoCard;
    }

    public boolean isMine() {
        // Compares the stored field with 9 directly, skipping the manager lookup, so it can
        // disagree with getRelationCode after the manager changes.
        return relationCode == 9;
    }
}
