// Stand-in for the Aliyun short-video SDK's resource downloader (com.aliyun.svideo.downloader),
// which is not served. The stand-in recorder has no filters or music to download.
package com.aliyun.svideo.downloader;

import android.app.Application;

public class DownloaderManager {
    private static final DownloaderManager INSTANCE = new DownloaderManager();

    public static DownloaderManager getInstance() {
        return INSTANCE;
    }

    public void init(Application application) {
    }
}
