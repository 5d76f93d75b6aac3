// Stand-in for Aliyun VOD upload (com.alibaba.sdk.android.vod.upload), which is not served: what
// an upload reports (from its worker thread).
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

public abstract class ResumableVODUploadCallback {

    public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
    }

    public void onUploadSucceed(UploadFileInfo info) {
    }

    public void onUploadFailed(UploadFileInfo info, String code, String message) {
    }
}
