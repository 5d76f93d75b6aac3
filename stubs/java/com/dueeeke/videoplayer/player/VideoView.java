// Stand-in for DKPlayer (com.dueeeke.videoplayer), which is served only renamed: a view that plays
// one address, here through Android's own android.widget.VideoView.
package com.dueeeke.videoplayer.player;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;

public class VideoView extends FrameLayout {

    public interface OnStateChangeListener {
    }

    private final android.widget.VideoView videoView;
    private boolean looping;
    private boolean started;

    public VideoView(Context context) {
        this(context, null);
    }

    public VideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        videoView = new android.widget.VideoView(context);
        addView(videoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setOnPreparedListener(mp -> mp.setLooping(looping));
    }

    public void setUrl(String url) {
        videoView.setVideoPath(url);
    }

    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public void start() {
        started = true;
        videoView.start();
    }

    public void pause() {
        videoView.pause();
    }

    public void resume() {
        if (started) {
            videoView.start();
        }
    }

    public void release() {
        started = false;
        videoView.stopPlayback();
    }

    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    /**
     * The stand-in reports no state changes, so there is never a listener to remove.
     */
    public void removeOnVideoViewStateChangeListener(OnStateChangeListener listener) {
    }
}
