/*
 * Results that PlayerViewNetController reports back, keyed by video id and list position so the
 * receiver can find the affected item. They cover video-info and STS credential lookups plus like
 * and unlike. The failure variants differ in whether a message or an id comes along.
 */
package com.dalratia.client.android.ui.home.video.callback;

import com.aliyun.player.source.StsInfo;

public interface PlayerNetCallback {

    void getPlayInfoError(int thisPosition);


    void getPlayInfoFailed(String message, int position);

    void getPlayInfoSuccess(String videoId, String uuid, int position);


    void getStsAuthFailed(String videoId, int position);

    void getStsAuthSuccess(StsInfo stsInfo, String videoId, int position);

    void removeLikeSuccess(String videoId, int position);

    void removeLikeFailed(String videoId, int position);

    void addLikeSuccess(String videoId, int position);

    void addLikeFailed(String videoId, int position);

}
