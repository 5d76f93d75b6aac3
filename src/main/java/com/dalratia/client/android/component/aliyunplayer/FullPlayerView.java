package com.dalratia.client.android.component.aliyunplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;

/**
 * Full-screen player surface's overlay: the loading spinner and a tip line, driven by the player
 * and network events that OnPlayerListener forwards.
 */
public class FullPlayerView extends RelativeLayout {

    /**
     * Player state as VideoPlayerView numbers them: 0 idle … 3 started, 4 paused, 5 stopped,
     * 6 completion, 7 error. From paused on, nothing is loading.
     */
    private static final int STATE_PAUSED = 4;

    private final ProgressBar loadingView;
    private final TextView tipView;

    public FullPlayerView(Context context) {
        this(context, null);
    }

    public FullPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadingView = new ProgressBar(context);
        LayoutParams loadingParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingParams.addRule(CENTER_IN_PARENT);
        addView(loadingView, loadingParams);
        tipView = new TextView(context);
        tipView.setTextColor(0xFFFFFFFF);
        tipView.setGravity(Gravity.CENTER);
        LayoutParams tipParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        tipParams.addRule(CENTER_IN_PARENT);
        addView(tipView, tipParams);
        loadingView.setVisibility(GONE);
        tipView.setVisibility(GONE);
    }

    public void onWifiTo4G() {
        showTip("当前为移动网络，请注意流量消耗");
    }

    public void on4GToWifi() {
        tipView.setVisibility(GONE);
    }

    public void onNetDisconnected() {
        showTip("网络已断开，请检查网络设置");
    }

    public void sourceVideoPlayerPrepared() {
        loadingView.setVisibility(GONE);
    }

    public void sourceVideoPlayerError(ErrorInfo errorInfo) {
        loadingView.setVisibility(GONE);
        showTip(PlayerCodeValue.getMsg(errorInfo.getCode()));
    }

    public void sourceVideoPlayerStateChanged(int state) {
        if (state >= STATE_PAUSED) {
            loadingView.setVisibility(GONE);
        }
    }

    public void sourceVideoPlayerCompletion() {
        loadingView.setVisibility(GONE);
        tipView.setVisibility(GONE);
    }

    public void sourceVideoPlayerInfo(InfoBean infoBean) {
        // Position and buffer reports change nothing on the overlay.
    }

    public void sourceVideoPlayerOnVideoRenderingStart() {
        loadingView.setVisibility(GONE);
        tipView.setVisibility(GONE);
    }

    public void sourceVideoPlayerTrackInfoChangedSuccess(TrackInfo trackInfo) {
        tipView.setVisibility(GONE);
    }

    public void sourceVideoPlayerTrackInfoChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
        showTip(PlayerCodeValue.getMsg(errorInfo.getCode()));
    }

    public void sourceVideoPlayerLoadingBegin() {
        loadingView.setVisibility(VISIBLE);
    }

    public void sourceVideoPlayerLoadingProgress(int percent) {
        loadingView.setVisibility(percent < 100 ? VISIBLE : GONE);
    }

    public void sourceVideoPlayerLoadingEnd() {
        loadingView.setVisibility(GONE);
    }

    private void showTip(String tip) {
        tipView.setText(tip);
        tipView.setVisibility(View.VISIBLE);
    }
}
