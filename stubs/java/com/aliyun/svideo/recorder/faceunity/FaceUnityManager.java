// Stand-in for the Aliyun short-video SDK's FaceUnity beauty engine
// (com.aliyun.svideo.recorder.faceunity), which is not served. The stand-in recorder has no
// beauty filter to set up.
package com.aliyun.svideo.recorder.faceunity;

import android.app.Application;

public class FaceUnityManager {
    private static final FaceUnityManager INSTANCE = new FaceUnityManager();

    public static FaceUnityManager getInstance() {
        return INSTANCE;
    }

    public void setUp(Application application) {
    }
}
