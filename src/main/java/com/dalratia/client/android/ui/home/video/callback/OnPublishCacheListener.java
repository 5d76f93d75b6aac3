/*
 * Single-method listener that receives a PublishCacheData instance and returns nothing to whoever
 * supplies it.
 */
package com.dalratia.client.android.ui.home.video.callback;

import com.dalratia.client.android.component.upload.PublishCacheData;

public interface OnPublishCacheListener {
    /**
     * 获取上次缓存数据
     */
    void getPublishCacheDatas(PublishCacheData publishCacheData);
}
