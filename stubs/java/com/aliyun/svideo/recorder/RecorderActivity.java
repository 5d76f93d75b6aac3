// Stand-in for the Aliyun short-video SDK's recorder and editor (com.aliyun.svideo.recorder),
// which are not served. There is no camera or encoder: the "recorded" video is the file named by
// the system property "svideo.file" (set by tests and tries), else one the user picks
// (ACTION_GET_CONTENT, video/*), copied into the app's cache. The result, as the editor hands it
// to the publish screen: PARAMS_PUBLISH_OUTPATH (video), PARAMS_PUBLISH_THUMBNAILPATH (first-frame
// cover) and key_param_video_duration (ms; no ratio: the video is not cropped). It is returned with
// RESULT_OK, and when the starter put an Intent under Intent.EXTRA_INTENT, that Intent is started
// with these extras too (the screen the editor goes on to).
package com.aliyun.svideo.recorder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.aliyun.svideo.common.utils.VideoFrames;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class RecorderActivity extends Activity {

    private static final int PICK = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            return;
        }
        String preset = System.getProperty("svideo.file");
        if (!TextUtils.isEmpty(preset) && new File(preset).exists()) {
            handBack(preset);
        } else {
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("video/*"), PICK);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PICK) {
            return;
        }
        String copy = resultCode == RESULT_OK && data != null ? copyToCache(data.getData()) : null;
        if (copy == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            handBack(copy);
        }
    }

    private String copyToCache(Uri uri) {
        if (uri == null) {
            return null;
        }
        File out = new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4");
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream os = new FileOutputStream(out)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                os.write(buffer, 0, n);
            }
        } catch (IOException e) {
            return null;
        }
        return out.getAbsolutePath();
    }

    private void handBack(String video) {
        Intent result = new Intent()
                .putExtra("PARAMS_PUBLISH_OUTPATH", video)
                .putExtra("PARAMS_PUBLISH_THUMBNAILPATH", VideoFrames.writeCover(this, video))
                .putExtra("key_param_video_duration", VideoFrames.durationMs(video));
        Intent next = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        if (next != null) {
            startActivity(next.putExtras(result));
        }
        setResult(RESULT_OK, result);
        finish();
    }
}
