package com.dalratia.client.android.component.upload.oss;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.dalratia.client.android.component.common.BaseContext;

/**
 * The app's image uploader: one OssService for the app's bucket. When the system property
 * "api.base" is set (the local stand-in backend), objects go to that base instead, path style
 * (base/bucket/object), and are read back from there.
 */
public class OSSUploadManager {

    private static final String ENDPOINT = "https://oss-cn-hangzhou.aliyuncs.com";
    private static final String BUCKET = "your-oss-bucket";
    private static final String ACCESS_KEY_ID = "YOUR_OSS_ACCESS_KEY_ID";
    private static final String ACCESS_KEY_SECRET = "YOUR_OSS_ACCESS_KEY_SECRET";

    private static volatile OSSUploadManager instance;
    private final OssService ossService;

    private OSSUploadManager() {
        String base = System.getProperty("api.base");
        boolean local = !TextUtils.isEmpty(base);
        ClientConfiguration conf = new ClientConfiguration();
        conf.setPathStyleAccessEnable(local);
        OSSCredentialProvider credentials = new OSSPlainTextAKSKCredentialProvider(ACCESS_KEY_ID, ACCESS_KEY_SECRET);
        String endpoint = local ? base : ENDPOINT;
        OSSClient oss = new OSSClient(BaseContext.getContext(), endpoint, credentials, conf);
        String publicBase = local ? base + "/" + BUCKET
                : "https://" + BUCKET + "." + ENDPOINT.substring(ENDPOINT.indexOf("://") + 3);
        ossService = new OssService(oss, BUCKET, publicBase);
    }

    public static OSSUploadManager getInstance() {
        if (instance == null) {
            synchronized (OSSUploadManager.class) {
                if (instance == null) {
                    instance = new OSSUploadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Uploads localFile as the object named object; the listener gets the image's address.
     */
    public void asyncPutImage(String object, String localFile, OssService.OnImageUploadListener listener) {
        ossService.asyncPutImage(object, localFile, listener);
    }
}
