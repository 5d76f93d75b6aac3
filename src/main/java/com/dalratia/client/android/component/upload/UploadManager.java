package com.dalratia.client.android.component.upload;

import android.util.Log;

import com.alibaba.sdk.android.vod.upload.ResumableVODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

/**
 * Sends files to the VOD store: addFile, then setCallback with the upload auth and address the
 * backend gave for them, then start. The callback is called from the upload thread.
 */
public class UploadManager {

    private static final String TAG = "UploadManager";
    private final VODUploadClient client = new VODUploadClient();

    /**
     * @param title    shown for the file in the VOD store
     * @param fileSize in bytes, as a string
     */
    public void addFile(String filePath, String fileName, String title, String fileSize) {
        if (Configure.isLogEnabled()) {
            Log.i(TAG, "addFile " + filePath + " name=" + fileName + " title=" + title + " size=" + fileSize);
        }
        client.addFile(filePath);
    }

    public void setCallback(String uploadAuth, String uploadAddress, final ResumableVODUploadCallback callback) {
        client.setUploadAuthAndAddress(uploadAuth, uploadAddress);
        client.init(new ResumableVODUploadCallback() {
            @Override
            public void onUploadProgress(UploadFileInfo info, long uploadedSize, long totalSize) {
                if (Configure.isLogEnabled()) {
                    Log.i(TAG, "progress " + info.getFilePath() + " " + uploadedSize + "/" + totalSize);
                }
                callback.onUploadProgress(info, uploadedSize, totalSize);
            }

            @Override
            public void onUploadSucceed(UploadFileInfo info) {
                if (Configure.isLogEnabled()) {
                    Log.i(TAG, "succeed " + info.getFilePath());
                }
                callback.onUploadSucceed(info);
            }

            @Override
            public void onUploadFailed(UploadFileInfo info, String code, String message) {
                Log.w(TAG, "failed " + info.getFilePath() + " " + code + " " + message);
                callback.onUploadFailed(info, code, message);
            }
        });
    }

    public void start() {
        client.start();
    }
}
