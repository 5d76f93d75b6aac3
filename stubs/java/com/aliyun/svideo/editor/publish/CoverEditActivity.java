// Stand-in for the Aliyun short-video SDK's cover editor (com.aliyun.svideo.editor.publish), which
// is not served. Started with the video under "vidseo_path", it writes the video's first frame as
// the cover and hands its path back under "thumbnail" (RESULT_OK); without a readable path it
// hands back RESULT_CANCELED.
package com.aliyun.svideo.editor.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.aliyun.svideo.common.utils.VideoFrames;

import java.io.File;

public class CoverEditActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String video = getIntent().getStringExtra("vidseo_path");
        String cover = TextUtils.isEmpty(video) || !new File(video).exists()
                ? null : VideoFrames.writeCover(this, video, null);
        if (cover == null) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putExtra("thumbnail", cover));
        }
        finish();
    }
}
