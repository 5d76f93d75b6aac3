/*
 * Pages two user lists, fans and stars, through NexusApi from one shared instance. Each list keeps
 * its own page number and hasMore flag, so paging one leaves the other untouched, while both share
 * pageSize 20. Each request method sets its page to 1 or to one past the last page, then wraps the
 * caller's CommonCallback to update that list's hasMore before passing each event on. clearData
 * resets both lists together.
 */
package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.network.apis.NexusApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.fans.FansFlowVO;

public class RelationFlowDataHelper {

    private int pageSize = 20;

    private int fansPageNub = 1;

    private boolean fansHasMore = true;

    private int starsPageNub = 1;

    private boolean starsHasMore = true;

    private static final RelationFlowDataHelper ourInstance = new RelationFlowDataHelper();

    public static RelationFlowDataHelper getInstance() {
        return ourInstance;
    }

    private RelationFlowDataHelper() {

    }

    public void requestFansData(String userId, boolean loadMore, CommonCallback<FansFlowVO> commonCallback) {
        if (loadMore) {
            fansPageNub += 1;
        } else {
            fansPageNub = 1;
        }
        NexusApi.fansList(userId, fansPageNub, pageSize, new CommonCallback<FansFlowVO>() {
            @Override
            public void onDataSuccess(FansFlowVO entity) {
                super.onDataSuccess(entity);
                // A full page of 20 keeps fans paging open; 12 items or no data closes it.
                fansHasMore = entity.getData() != null && entity.getData().size() >= pageSize;
                commonCallback.onDataSuccess(entity);
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
                // An error ends fans paging and leaves fansPageNub at the failed page, so
                // isFansFirst stays false after a failed load-more.
                fansHasMore = false;
                commonCallback.onDataError(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                commonCallback.onFinish();
            }
        });
    }

    /**
     * Works like requestFansData but uses starsPageNub and starsHasMore, so the two lists page
     * independently.
     */
    public void requestStarsData(String userId, boolean loadMore, CommonCallback<FansFlowVO> commonCallback) {
        if (loadMore) {
            starsPageNub += 1;
        } else {
            starsPageNub = 1;
        }
        NexusApi.starsList(userId, starsPageNub, pageSize, new CommonCallback<FansFlowVO>() {
            @Override
            public void onDataSuccess(FansFlowVO entity) {
                super.onDataSuccess(entity);
                starsHasMore = entity.getData() != null && entity.getData().size() >= pageSize;
                commonCallback.onDataSuccess(entity);
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
                starsHasMore = false;
                commonCallback.onDataError(code, msg);
            }

            @Override
            public void onFinish() {
                commonCallback.onFinish();
            }
        });
    }

    /**
     * True after a fresh request, and also before any request, since the page number starts at 1.
     */
    public boolean isFansFirst() {
        return fansPageNub == 1;
    }

    public boolean isFansHasMore() {
        return fansHasMore;
    }

    public boolean isStarsFirst() {
        return starsPageNub == 1;
    }

    public boolean isStarsHasMore() {
        return starsHasMore;
    }

    /**
     * Resets paging for both lists at once; the only way to reset just one list is to issue a
     * fresh request for it.
     */
    public void clearData() {
        starsHasMore = true;
        starsPageNub = 1;
        fansPageNub = 1;
        fansHasMore = true;
    }

    public void setTag(String tag) {
        NexusApi.setTag(tag);
    }

    public void cancelAllRequest() {
        NexusApi.cancelRequestByTag();
    }
}
