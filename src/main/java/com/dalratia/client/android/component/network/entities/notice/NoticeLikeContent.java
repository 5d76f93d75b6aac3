/*
 * Serializable notice content for a like notice. It holds the liked video item and the liking
 * user's id, avatar and nickname, each a plain field behind a getter and setter.
 */
package com.dalratia.client.android.component.network.entities.notice;

import com.dalratia.client.android.component.common.dataModel.notice.NoticeContentModel;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

import java.io.Serializable;

public class NoticeLikeContent implements Serializable, NoticeContentModel {

    /**
     * No method here reads or checks the video item, so a null value passes straight through to
     * callers.
     */
    private VideoListInfoVO videoItem;
    private String likeUid;
    private String likeAvatar;
    private String likeNickname;

    public VideoListInfoVO getVideoItem() {
        return videoItem;
    }

    public void setVideoItem(VideoListInfoVO videoItem) {
        this.videoItem = videoItem;
    }

    public String getLikeUid() {
        return likeUid;
    }

    public void setLikeUid(String likeUid) {
        this.likeUid = likeUid;
    }

    public String getLikeAvatar() {
        return likeAvatar;
    }

    public void setLikeAvatar(String likeAvatar) {
        this.likeAvatar = likeAvatar;
    }

    public String getLikeNickname() {
        return likeNickname;
    }

    public void setLikeNickname(String likeNickname) {
        this.likeNickname = likeNickname;
    }
}
