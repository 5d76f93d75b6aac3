// Stand-in for the Aliyun short-video SDK's ThreadUtils (com.aliyun.svideo.common.utils), which is
// not served: runs a task on the main thread after a delay.
package com.aliyun.svideo.common.utils;

import android.os.Handler;
import android.os.Looper;

public class ThreadUtils {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void runOnUiThread(Runnable runnable, long delayMillis) {
        MAIN.postDelayed(runnable, delayMillis);
    }
}
