/*
 * Pages through order notices from ContactApi on a shared instance, for two list kinds: a general
 * list and one filtered by categoryId. Both request methods move the same pageNum, resetting it to
 * 1 or advancing it by one. Each then wraps the caller's CommonCallback so that hasMore is updated
 * before each event is passed on. The two lists share one pageNum and hasMore, so a load-more on
 * one continues the other's page count unless a fresh request or clearData resets it.
 */
package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.network.apis.ContactApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.order.OrderNoticeResultInfo;

public class NoticeOrderDataHelper {
    private static volatile NoticeOrderDataHelper instance;

    private int pageNum = 1;
    /**
     * Page size of 15; it is also the count a response must reach for hasMore to stay true.
     */
    private int pageSize = 15;

    private boolean hasMore = true;

    private NoticeOrderDataHelper() {}

    public static NoticeOrderDataHelper getInstance() {
        if (instance == null) {
            synchronized (NoticeOrderDataHelper.class) {
                if (instance == null) {
                    instance = new NoticeOrderDataHelper();
                }
            }
        }
        return instance;
    }

    public void requestShowAllNotice(boolean loadMore, CommonCallback<OrderNoticeResultInfo> commonCallback) {
        if (loadMore) {
            pageNum++;
        } else {
            pageNum = 1;
        }
        ContactApi.requestNoticeOrderList(pageNum, pageSize, new CommonCallback<OrderNoticeResultInfo>() {
            @Override
            public void onDataSuccess(OrderNoticeResultInfo entity) {
                super.onDataSuccess(entity);
                // With pageSize 15, a response of 15 items keeps hasMore true, while 14 items or
                // no data sets it false.
                hasMore = entity.getData() != null && entity.getData().size() >= pageSize;
                commonCallback.onDataSuccess(entity);
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
                // Any error stops further paging, and pageNum is left at the page that failed.
                hasMore = false;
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
     * Same paging and hasMore handling as requestShowAllNotice, with categoryId passed through to
     * the filtered list request.
     */
    public void requestShowMiShopAllNotice(boolean loadMore, String categoryId, CommonCallback<OrderNoticeResultInfo> commonCallback) {
        if (loadMore) {
            pageNum++;
        } else {
            pageNum = 1;
        }
        ContactApi.requestMiShopNoticeOrderList(pageNum, pageSize, categoryId, new CommonCallback<OrderNoticeResultInfo>() {
            @Override
            public void onDataSuccess(OrderNoticeResultInfo entity) {
                super.onDataSuccess(entity);
                hasMore = entity.getData() != null && entity.getData().size() >= pageSize;
                commonCallback.onDataSuccess(entity);
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
                hasMore = false;
                commonCallback.onDataError(code, msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                commonCallback.onFinish();
            }
        });
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public boolean isFirst() {
        return pageNum == 1;
    }

    /**
     * Resets paging only; a request already in flight can still set hasMore when it answers.
     */
    public void clearData() {
        pageNum = 1;
        hasMore = true;
    }

    public void setTag(String tag) {
        ContactApi.setTag(tag);
    }

    public void cancelAllRequest() {
        ContactApi.cancelRequestByTag();
    }

}
