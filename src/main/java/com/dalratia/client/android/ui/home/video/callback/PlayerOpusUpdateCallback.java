/*
 * One method takes a list of video entries; the other takes a video id with an integer like-count
 * change.
 */
package com.dalratia.client.android.ui.home.video.callback;

import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

import java.util.List;

public interface PlayerOpusUpdateCallback {
    void likeModifySynPerson(List<? extends VideoListInfoVO> mDataList);

    void modifyRetaince(String videoId, int likeNumChange);
}
