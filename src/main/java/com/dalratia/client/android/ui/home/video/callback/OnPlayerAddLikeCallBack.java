/*
 * Single-method callback that is handed the video entry once a like has been added.
 */
package com.dalratia.client.android.ui.home.video.callback;

import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

public interface OnPlayerAddLikeCallBack {
    void onAddLikeSuccess(VideoListInfoVO videoInfo);
}
