/*
 * Keeps one externally supplied MediaPlayer for the whole process and rate-limits its playback.
 * stop halts playback and re-prepares the player so a later play can start it again.
 * setMediaPlayer must be called first; without a player both calls do nothing.
 */
package com.dalratia.client.android.manager;

import android.media.MediaPlayer;

import java.io.IOException;

public class MlMediaPlayerManger {

    private MediaPlayer mediaPlayer;

    private long lastPlayTime;

    /**
     * In milliseconds, and the comparison is strict. After a start at t=0, calls at t=30000 and
     * t=60000 are skipped, and t=60001 plays.
     */
    private long DEFAULT_INTERVAL = 60000;


    private MlMediaPlayerManger() {
    }

    private static MlMediaPlayerManger instance;

    public static MlMediaPlayerManger getInstance() {
        if (instance == null) {
            synchronized (MlMediaPlayerManger.class) {
                if (instance == null) {
                    instance = new MlMediaPlayerManger();
                }
            }
        }
        return instance;
    }

    public void setMediaPlayer(MediaPlayer mediaPlayer) {
        this.mediaPlayer = mediaPlayer;
    }

    public synchronized void play() {
        long currentTime = System.currentTimeMillis();
        if (currentTime - this.lastPlayTime > DEFAULT_INTERVAL) {
            if (mediaPlayer != null) {
                // The timestamp moves only when a player exists, so calls made before
                // setMediaPlayer don't start the window.
                this.lastPlayTime = currentTime;
                mediaPlayer.start();
                mediaPlayer.setVolume(1f, 1f);
            }
        }

    }

    public void stop() {
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            try {
                // An Android MediaPlayer can't be started again after stop until it is prepared,
                // so this keeps play working.
                mediaPlayer.prepare();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
