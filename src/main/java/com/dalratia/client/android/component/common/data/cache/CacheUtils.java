/*
 * Saves and loads a single serialized "publish data" object at one fixed path through FileUtils.
 * Until init runs, the path is just the relative name "publish_data". init rebases it under the
 * app's cache directory, so it must be called before the first save or load.
 */
package com.dalratia.client.android.component.common.data.cache;

import android.content.Context;

import com.dalratia.client.android.component.common.utils.FileUtils;

import java.io.File;

public class CacheUtils {

    private static String PUBLISH_DATA_PATH = "publish_data";

    public static void init(Context context) {
        PUBLISH_DATA_PATH = context.getCacheDir().getAbsolutePath() + File.separator + "publish_data";
    }

    /**
     * 获取发布数据
     */
    public static void acquirePublishData(FileUtils.DeserializeCallback callback) {
        FileUtils.deserialize(PUBLISH_DATA_PATH, callback);
    }

    /**
     * 保存发布数据缓存
     */
    public static void savePublishData(Object object) {
        FileUtils.serialize(PUBLISH_DATA_PATH, object);
    }

}
