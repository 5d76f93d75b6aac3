// Stand-in for the Aliyun short-video SDK's recorder and editor (com.aliyun.svideo.recorder),
// which are not served. There is no camera or encoder: the "recorded" video is the file named by
// the system property "svideo.file" (set by tests and tries), else one the user picks
// (ACTION_GET_CONTENT, video/*). It is copied to PARAMS_PUBLISH_OUTPATH when the starter gave one
// (else into the app's cache), its first frame is written as the cover (to
// PARAMS_PUBLISH_THUMBNAILPATH when given), and the editor's hand-over follows: the publish screen
// named by this activity's manifest meta-data "publish_activity" is brought back (clear top and
// single top: the open one gets them through onNewIntent) with PARAMS_PUBLISH_OUTPATH,
// PARAMS_PUBLISH_THUMBNAILPATH and key_param_video_duration (ms); the same extras are the
// RESULT_OK result.
package com.aliyun.svideo.recorder;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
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
            handBack(copy(Uri.fromFile(new File(preset))));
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
        String copy = resultCode == RESULT_OK && data != null ? copy(data.getData()) : null;
        if (copy == null) {
            setResult(RESULT_CANCELED);
            finish();
        } else {
            handBack(copy);
        }
    }

    private String copy(Uri uri) {
        if (uri == null) {
            return null;
        }
        String given = getIntent().getStringExtra("PARAMS_PUBLISH_OUTPATH");
        File out = TextUtils.isEmpty(given) ? new File(getCacheDir(), "record_" + System.currentTimeMillis() + ".mp4")
                : new File(given);
        if ("file".equals(uri.getScheme()) && out.getAbsoluteFile().equals(new File(uri.getPath()).getAbsoluteFile())) {
            return out.getAbsolutePath();
        }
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
        if (video == null) {
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        Intent result = new Intent()
                .putExtra("PARAMS_PUBLISH_OUTPATH", video)
                .putExtra("PARAMS_PUBLISH_THUMBNAILPATH",
                        VideoFrames.writeCover(this, video, getIntent().getStringExtra("PARAMS_PUBLISH_THUMBNAILPATH")))
                .putExtra("key_param_video_duration", VideoFrames.durationMs(video));
        String next = publishActivity();
        if (next != null) {
            startActivity(new Intent().setClassName(this, next).putExtras(result)
                    .addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP));
        }
        setResult(RESULT_OK, result);
        finish();
    }

    private String publishActivity() {
        try {
            ActivityInfo info = getPackageManager().getActivityInfo(new ComponentName(this, getClass()),
                    PackageManager.GET_META_DATA);
            return info.metaData == null ? null : info.metaData.getString("publish_activity");
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
