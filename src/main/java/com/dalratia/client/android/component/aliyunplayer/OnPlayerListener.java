/*
 * Turns player SDK and network-watch callbacks into calls on a FullPlayerView, with one static
 * nested listener class per callback interface. Each listener holds the view only through a
 * WeakReference, so registering it with the player or watchdog does not keep the view reachable
 * once nothing else refers to it. On every callback the listener reads the reference. If the view
 * has been collected, the event is dropped silently; otherwise the arguments go to the view's
 * matching method. The nested OnStoppedListener is a separate single-method callback type with no
 * implementation here.
 */
package com.dalratia.client.android.component.aliyunplayer;

import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.utils.NetWatchdog;

import java.lang.ref.WeakReference;

/**
 * @Description 播放器相关监听事件
 */
public class OnPlayerListener {

    /**
     * Forwards the watchdog's three network transitions to the view methods of the same names. A
     * change that arrives after the view is collected is lost, not queued.
     */
    public static class MyNetChangeListener implements NetWatchdog.NetChangeListener{
        /**
         * The garbage collector clears this once nothing else holds the view. Each callback reads
         * it afresh instead of keeping a strong copy, which would defeat the weak reference.
         */
        private WeakReference<FullPlayerView> viewWeakReference;

        public MyNetChangeListener(FullPlayerView view){
            this.viewWeakReference = new WeakReference<>(view);
        }

        @Override
        public void onWifiTo4G() {
            // Copying into a strong local keeps the view from being collected between the null
            // check and the call.
            FullPlayerView playerView = viewWeakReference.get();
            if (playerView != null){
                playerView.onWifiTo4G();
            }
        }

        @Override
        public void on4GToWifi() {
            FullPlayerView playerView = viewWeakReference.get();
            if (playerView != null){
                playerView.on4GToWifi();
            }
        }

        @Override
        public void onNetDisconnected() {
            FullPlayerView playerView = viewWeakReference.get();
            if (playerView != null){
                playerView.onNetDisconnected();
            }
        }
    }

    /**
     * Tells the view that the source is prepared. Like every listener here, it does nothing if the
     * view is gone.
     */
    public static class VideoPlayerPreparedListener implements IPlayer.OnPreparedListener{
        private WeakReference<FullPlayerView> weakReference;

        public VideoPlayerPreparedListener(FullPlayerView view){
            this.weakReference = new WeakReference<>(view);
        }

        @Override
        public void onPrepared() {
            FullPlayerView playerView = weakReference.get();
            if (playerView != null){
                playerView.sourceVideoPlayerPrepared();
            }

        }
    }

    /**
     * Hands the ErrorInfo to the view exactly as received; no code-to-message mapping happens at
     * this layer.
     */
    public static class VideoPlayerErrorListener implements IPlayer.OnErrorListener{
        private WeakReference<FullPlayerView> weakReference;

        public VideoPlayerErrorListener(FullPlayerView view){
            this.weakReference = new WeakReference<>(view);
        }

        @Override
        public void onError(ErrorInfo errorInfo) {
            FullPlayerView playerView = weakReference.get();
            if (playerView != null){
                playerView.sourceVideoPlayerError(errorInfo);
            }
        }
    }

    public static class VideoPlayerStateChangedListener implements IPlayer.OnStateChangedListener{
        private WeakReference<FullPlayerView> weakReference;

        public VideoPlayerStateChangedListener(FullPlayerView view){
            this.weakReference = new WeakReference<>(view);
        }

        /**
         * The state arrives as a raw int and is forwarded without interpretation, so the view
         * decides what each value means.
         */
        @Override
        public void onStateChanged(int i) {
            FullPlayerView playerView = weakReference.get();
            if (playerView != null){
                playerView.sourceVideoPlayerStateChanged(i);
            }
        }
    }

    public static class VideoPlayerCompletionListener implements IPlayer.OnCompletionListener{
        private WeakReference<FullPlayerView> weakReference;

        public VideoPlayerCompletionListener(FullPlayerView view){
            this.weakReference = new WeakReference<>(view);
        }

        @Override
        public void onCompletion() {
            FullPlayerView playerView = weakReference.get();
            if (playerView != null){
                playerView.sourceVideoPlayerCompletion();
            }
        }
    }

    public static class VideoPlayerInfoListener implements IPlayer.OnInfoListener{
        private WeakReference<FullPlayerView> weakReference;
        public VideoPlayerInfoListener(FullPlayerView view){
            this.weakReference = new WeakReference<>(view);
        }

        @Override
        public void onInfo(InfoBean infoBean) {
            FullPlayerView playerView = weakReference.get();
            if (playerView != null){
                playerView.sourceVideoPlayerInfo(infoBean);
            }
        }
    }

    public static class VideoPlayerRenderingStartListener implements IPlayer.OnRenderingStartListener{
        private WeakReference<FullPlayerView> weakReference;

        public VideoPlayerRenderingStartListener(FullPlayerView view){
            this.weakReference = new WeakReference<>(view);
        }

        @Override
        public void onRenderingStart() {
            FullPlayerView view = weakReference.get();
            if (view != null){
                view.sourceVideoPlayerOnVideoRenderingStart();
            }
        }
    }

    /**
     * Splits a track switch into separate success and failure calls on the view. Only the failure
     * call also carries an ErrorInfo.
     */
    public static class VideoPlayerTrackChangedListener implements com.aliyun.player.IPlayer.OnTrackChangedListener {

        private WeakReference<FullPlayerView> weakReference;

        public VideoPlayerTrackChangedListener(FullPlayerView fullPlayerView){
            this.weakReference = new WeakReference<>(fullPlayerView);
        }

        @Override
        public void onChangedSuccess(TrackInfo trackInfo) {
            FullPlayerView fullPlayerView = weakReference.get();
            if(fullPlayerView!=null){
                fullPlayerView.sourceVideoPlayerTrackInfoChangedSuccess(trackInfo);
            }
        }

        @Override
        public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
            FullPlayerView fullPlayerView = weakReference.get();
            if(fullPlayerView!=null){
                fullPlayerView.sourceVideoPlayerTrackInfoChangedFail(trackInfo,errorInfo);
            }
        }
    }

    /**
     * Brackets buffering for the view: a begin call, any number of progress calls and an end call,
     * each guarded by the same null check.
     */
    public static class VideoPlayerLoadingStatusListener implements IPlayer.OnLoadingStatusListener{
        private WeakReference<FullPlayerView> weakReference;

        public VideoPlayerLoadingStatusListener(FullPlayerView view){
            this.weakReference = new WeakReference<>(view);
        }

        @Override
        public void onLoadingBegin() {
            FullPlayerView view = weakReference.get();
            if (view != null){
                view.sourceVideoPlayerLoadingBegin();
            }
        }

        /**
         * Only the int argument reaches the view. The float argument is not forwarded, so the view
         * never sees it.
         */
        @Override
        public void onLoadingProgress(int i, float v) {
            FullPlayerView view = weakReference.get();
            if (view != null){
                view.sourceVideoPlayerLoadingProgress(i);
            }

        }

        @Override
        public void onLoadingEnd() {
            FullPlayerView view = weakReference.get();
            if (view != null){
                view.sourceVideoPlayerLoadingEnd();
            }

        }
    }


    /**
     * Single-method stop callback; nothing in this file implements or invokes it.
     */
    public interface OnStoppedListener{
        void onStop();
    }


}
