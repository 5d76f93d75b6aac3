/*
 * Three playback hooks, each passed the VideoListInfoVO concerned: time-to-play reached, player
 * prepared, and loop restarted.
 */
package com.dalratia.client.android.ui.home.video.callback;

import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

public interface PlayerCompleteCallBack {
    void onVideoPlayTimeToPlay(VideoListInfoVO videoInfo);

    void onVideoPrepared(VideoListInfoVO videoInfo);

    void onVideoPlayLoopStart(VideoListInfoVO videoInfo);
}
