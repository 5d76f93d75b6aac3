/*
 * Plays a local video, looping, from the path passed in the PLAYER_URL extra, and closes when the
 * player is tapped. The player is paused and resumed with the activity's lifecycle and released on
 * destroy.
 */
package com.dalratia.client.android.module.publish.video;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.dueeeke.videoplayer.player.VideoView;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.module.publish.R;

import java.io.File;

public class PreviewVideoActivity extends MvpBaseActivity{

    private VideoView playerView;
    @Override
    protected int initLayout() {
        return R.layout.activity_preview_video;
    }

    @Override
    protected void initView() {
        super.initView();
        playerView = findViewById(R.id.player);
        playerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initConfig() {
        super.initConfig();
        // Uses playerView, so it relies on initView having run first. A missing or empty
        // PLAYER_URL closes the screen at once; a null intent leaves the player idle.
        Intent intent = getIntent();
        if (intent != null) {
            String url = intent.getStringExtra("PLAYER_URL");
            if (TextUtils.isEmpty(url)) {
                finish();
            }else {
                // The extra is treated as a file path and made absolute before playback.
                playerView.setUrl(new File(url).getAbsolutePath());
                playerView.setLooping(true);
                playerView.start();
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (playerView != null) {
            if (playerView.isPlaying()) {
                playerView.pause();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerView != null) {
            // Checking isPlaying first keeps resume from acting on a player that is already
            // running.
            if (!playerView.isPlaying()) {
                playerView.resume();
            }
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (playerView != null) {
            if (playerView.isPlaying()) {
                playerView.pause();
            }
            playerView.removeOnVideoViewStateChangeListener(null);
            playerView.release();
            playerView.removeCallbacks(null);
            // Clearing the field makes any later lifecycle callback skip its player work through
            // the null checks.
            playerView = null;
        }
    }
}
