/*
 * Carries a follower's id, nickname, avatar and relation code for a follow notice. The relation
 * code is kept in step with the UserRelationManager singleton, keyed by fanUid.
 */
package com.dalratia.client.android.component.network.entities.notice;

import com.dalratia.client.android.component.common.dataModel.notice.NoticeContentModel;
import com.dalratia.client.android.component.network.manager.UserRelationManager;

import java.io.Serializable;

public class NoticeFocusContent implements Serializable, NoticeContentModel{

    private String fanUid;
    private String fanNickname;
    private String fanAvatar;
    private int relationCode;

    public String getFanUid() {
        return fanUid;
    }

    public void setFanUid(String fanUid) {
        this.fanUid = fanUid;
    }

    public String getFanAvatar() {
        return fanAvatar;
    }

    public void setFanAvatar(String fanAvatar) {
        this.fanAvatar = fanAvatar;
    }

    /**
     * Prefers the code the manager holds for fanUid. If the manager returns -1, this falls back to
     * the locally set field.
     */
    public int getRelationCode() {
        int relationCode = UserRelationManager.getInstance().getRelationCode(fanUid);
        return relationCode == -1 ? this.relationCode : relationCode;
    }

    /**
     * Also stores the code in the manager under the current fanUid, so whatever fanUid holds at
     * call time becomes the key.
     */
    public void setRelationCode(int relationCode) {
        this.relationCode = relationCode;
        UserRelationManager.getInstance().setRelationData(fanUid, relationCode);
    }

    public String getFanNickname() {
        return fanNickname;
    }

    public void setFanNickname(String fanNickname) {
        this.fanNickname = fanNickname;
    }
}
