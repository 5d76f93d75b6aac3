/*
 * Tracks a shared, ordered selection of cover images, where each item carries a 1-based select
 * index giving its place in the selection. Adding an image whose URL is already selected first
 * removes the earlier entry and renumbers the rest, then appends the new one at the end. Deleting
 * removes by URL and renumbers. addItem does not check the DefaultSize limit, so callers check
 * isFull before adding.
 */
package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.network.entities.coverimage.CoverImageBean;
import com.dalratia.client.android.component.network.entities.coverimage.CoverNoImageBean;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ShareImageDataHelper {
    private static final int DefaultSize = 5;
    private static ShareImageDataHelper instance;

    private List<CoverImageBean> data = new ArrayList<>();
    private List<CoverImageBean> noImageData = new ArrayList<>();


    private ShareImageDataHelper() {
        noImageData.add(new CoverNoImageBean());
    }

    public static ShareImageDataHelper getInstance() {
        if (instance == null) {
            synchronized (ShareImageDataHelper.class) {
                if (instance == null) {
                    instance = new ShareImageDataHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Example: with A(1), B(2), C(3) selected, adding B again removes B, renumbers C to 2, then
     * appends B as 3, giving A(1), C(2), B(3).
     */
    public void addItem(CoverImageBean imageBean) {
        if (checkToDelete(imageBean)) {
            resetDataIndex();
        }
        imageBean.setSelectIndex(data.size() + 1);
        imageBean.setSelect(true);
        data.add(imageBean);
    }

    /**
     * Matches by URL with equals, so each stored item's URL must be non-null. Only the first match
     * is removed, and that item's flag and index are cleared.
     */
    private boolean checkToDelete(CoverImageBean imageBean) {
        Iterator<CoverImageBean> iterator = data.iterator();
        while (iterator.hasNext()) {
            CoverImageBean item = iterator.next();
            if (item.getUrl().equals(imageBean.getUrl())) {
                item.setSelect(false);
                item.setSelectIndex(0);
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    private void resetDataIndex() {
        for (int i = 0; i < data.size(); i++) {
            CoverImageBean item = data.get(i);
            int index = i + 1;
            item.setSelectIndex(index);
        }
    }

    public void deleteItem(CoverImageBean imageBean) {
        if (checkToDelete(imageBean)) {
            resetDataIndex();
        }
    }

    public boolean isFull() {
        return data.size() == DefaultSize;
    }

    public boolean isDataEmpty() {
        return data.size() == 0;
    }

    /**
     * Empties the list without clearing any item's select flag or index.
     */
    public void clearData() {
        data.clear();
    }

    public List<CoverImageBean> getData() {
        return data;
    }

    public List<CoverImageBean> getNoImageData() {
        return noImageData;
    }
}
