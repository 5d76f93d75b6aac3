/*
 * Holds the notice items from a network result and can prune that list in place, so that every
 * remaining item has a content model.
 */
package com.dalratia.client.android.component.network.entities.notice;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.Iterator;
import java.util.List;

public class NoticeBaseResultInfo extends AbsResultInfo {

    private List<NoticeItemBaseBean> data;

    public List<NoticeItemBaseBean> getData() {
        return data;
    }

    /**
     * Removes items whose content model is null through iterator.remove, which avoids a
     * ConcurrentModificationException. A null or empty list is left untouched.
     */
    public void formatData() {
        if (data != null && data.size() != 0) {
            Iterator<NoticeItemBaseBean> iterator = data.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().getContentModel() == null) {
                    iterator.remove();
                }
            }
        }
    }

    public void setData(List<NoticeItemBaseBean> data) {
        this.data = data;
    }
}
