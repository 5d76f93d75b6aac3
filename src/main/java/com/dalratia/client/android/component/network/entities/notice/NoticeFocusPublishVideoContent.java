/*
 * Serializable notice content for a publish-video notice. It pairs a video item with the
 * publishing user's id, avatar and nickname, each behind a plain getter and setter with no other
 * logic.
 */
package com.dalratia.client.android.component.network.entities.notice;

import com.dalratia.client.android.component.common.dataModel.notice.NoticeContentModel;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

import java.io.Serializable;

public class NoticeFocusPublishVideoContent implements Serializable, NoticeContentModel {

    /**
     * Nothing here gives the video item a default, so it stays null until set, and callers get it
     * back unchecked.
     */
    private VideoListInfoVO videoItem;
    private String starUid;
    private String starAvatar;
    private String starNickname;

    public VideoListInfoVO getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoListInfoVO videoItem) {
        this.videoItem = videoItem;
    }

    public String getStarUid() {
        return starUid;
    }

    public void setStarUid(String starUid) {
        this.starUid = starUid;
    }

    public String getStarAvatar() {
        return starAvatar;
    }

    public void setStarAvatar(String starAvatar) {
        this.starAvatar = starAvatar;
    }

    public String getStarNickname() {
        return starNickname;
    }

    public void setStarNickname(String starNickname) {
        this.starNickname = starNickname;
    }
}
