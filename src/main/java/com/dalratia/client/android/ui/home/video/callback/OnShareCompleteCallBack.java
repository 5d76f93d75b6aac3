/*
 * Single-method callback that is handed the video entry once sharing to a friend succeeds.
 */
package com.dalratia.client.android.ui.home.video.callback;

import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

public interface OnShareCompleteCallBack {
    void onShareFriendSuccess(VideoListInfoVO videoInfo);
}
