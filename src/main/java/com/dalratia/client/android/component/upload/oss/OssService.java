/*
 * asyncPutImage sends one local file to the bucket under the given object key through the OSS
 * client's asynchronous put. The client answers on its own thread, so both outcomes are posted to
 * a Handler on the main looper before the listener is called. On success the listener gets
 * publicBase, a slash and the object key; on failure it gets no detail and the cause is only
 * logged.
 */
package com.dalratia.client.android.component.upload.oss;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;

/**
 * Puts images into one OSS bucket and answers on the main thread.
 */
public class OssService {

    private static final String TAG = "OssService";

    public interface OnImageUploadListener {
        /**
         * @param url the public address of the stored image
         */
        void onImageUploadSuccess(String url);

        void onImageUploadFailed();
    }

    private final OSS oss;
    private final String bucket;
    private final String publicBase;
    /**
     * Bound to the main looper when the service is built, so listeners always run on the main
     * thread whatever thread the upload finishes on.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * @param publicBase the address objects are read from, without a trailing slash
     */
    public OssService(OSS oss, String bucket, String publicBase) {
        this.oss = oss;
        this.bucket = bucket;
        this.publicBase = publicBase;
    }

    public void asyncPutImage(final String object, String localFile, final OnImageUploadListener listener) {
        PutObjectRequest put = new PutObjectRequest(bucket, object, localFile);
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // The address is built, not returned by the store: a publicBase ending in /bucket
                // and object avatar/1.jpg give .../bucket/avatar/1.jpg.
                mainHandler.post(() -> listener.onImageUploadSuccess(publicBase + "/" + object));
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Logs the client exception when there is one, otherwise the service exception.
                Log.w(TAG, "upload failed: " + object, clientException != null ? clientException : serviceException);
                mainHandler.post(listener::onImageUploadFailed);
            }
        });
    }
}
