/*
 * Holds one process-wide PublishCacheData, shared by every caller through getInstance.
 * getAllPublishData hands out that same object, and resetPublishCacheData prunes its entries in
 * place, so any caller holding the returned reference sees the removals.
 */
package com.dalratia.client.android.data;

import com.dalratia.client.android.component.upload.PublishCacheData;

import java.util.Iterator;
import java.util.List;

public class PublishManager {

    private PublishManager() {
    }

    private static PublishManager INSTANCE = new PublishManager();

    private static PublishCacheData publishCacheData = new PublishCacheData();

    public static PublishManager getInstance() {
        return INSTANCE;
    }

    public void init() {

    }

    public void resetPublishCacheData() {
        if (publishCacheData == null) {
            return;
        }
        List<PublishCacheData.Data> publishCacheDataData = publishCacheData.getData();
        if (publishCacheDataData != null) {
            Iterator<PublishCacheData.Data> data = publishCacheDataData.iterator();
            while (data.hasNext()) {
                PublishCacheData.Data data1 = data.next();
                // Removing through the iterator keeps the traversal valid while the list shrinks;
                // entries with status 4 or 1 are dropped, and every other status stays.
                if (data1.getStatus() == 4 || data1.getStatus() == 1) {
                    data.remove();
                }
            }
        }
    }

    public PublishCacheData getAllPublishData() {
        return publishCacheData;

    }
}
