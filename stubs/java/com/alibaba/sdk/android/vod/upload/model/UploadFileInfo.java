// Stand-in for Aliyun VOD upload (com.alibaba.sdk.android.vod.upload), which is not served: one
// file of an upload.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
    private final String filePath;

    public UploadFileInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
