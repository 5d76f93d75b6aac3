/*
 * Pages through notices of one type from NoticeApi on a single shared instance and forwards
 * results to the most recently supplied OnNoticeItemDataCallBack. Each requestShowAllNotice call
 * sets the page number, either resetting it to 1 or advancing it by one. The shared noticeResult
 * callback then updates hasMore and relays success, error and finish. The notice type is read at
 * request time, so setNoticeType comes before requesting; clearData drops the listener and resets
 * paging.
 */
package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.network.apis.NoticeApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.notice.NoticeBaseResultInfo;
import com.dalratia.client.android.component.network.entities.notice.NoticeItemBaseBean;

import java.util.List;

public class NoticeItemDataHelper {
    private static volatile NoticeItemDataHelper instance;

    private int pageNum = 1;
    private int pageSize = 20;

    private int noticeType;

    private OnNoticeItemDataCallBack callBack;

    /**
     * One callback object serves every request. It reads callBack only when the response arrives,
     * so a listener that was replaced or cleared in the meantime decides who hears it.
     */
    private CommonCallback<NoticeBaseResultInfo> noticeResult = new CommonCallback<NoticeBaseResultInfo>() {
        @Override
        public void onDataSuccess(NoticeBaseResultInfo entity) {
            super.onDataSuccess(entity);
            // A full page means more may follow: with pageSize 20, 20 items gives true and 7 gives
            // false. This is set before the null-listener check, so paging state still updates
            // after clearData.
            hasMore = entity.getData() != null && entity.getData().size() >= pageSize;

            if (callBack == null) {
                return;
            }
            entity.formatData();
            if (entity.getData() != null) {
                callBack.onSuccess(entity.getData());
            } else {
                callBack.onError("");
            }
        }

        @Override
        public void onDataError(int code, String msg) {
            super.onDataError(code, msg);
            // Undoes the page advance from a failed load-more, so a retry asks for the same page
            // again; page 1 is never lowered.
            if (pageNum > 1) {
                pageNum--;
            }
            if (callBack == null) {
                return;
            }
            callBack.onError("");
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (callBack == null) {
                return;
            }
            callBack.onFinish();
        }
    };

    private boolean hasMore = true;

    private NoticeItemDataHelper() {

    }

    public static NoticeItemDataHelper getInstance() {
        if (instance == null) {
            synchronized (NoticeItemDataHelper.class) {
                if (instance == null) {
                    instance = new NoticeItemDataHelper();
                }
            }
        }
        return instance;
    }

    public void requestShowAllNotice(boolean loadMore, OnNoticeItemDataCallBack callBack) {
        this.callBack = callBack;
        if (loadMore) {
            pageNum++;
        } else {
            pageNum = 1;
        }
        NoticeApi.requestShowAllNotice(pageNum, pageSize, noticeType, noticeResult);
    }

    public boolean isHasMore() {
        return hasMore;
    }

    public void setNoticeType(int noticeType) {
        this.noticeType = noticeType;
    }

    public boolean isFirst() {
        return pageNum == 1;
    }

    public void clearData() {
        callBack = null;
        pageNum = 1;
        hasMore = true;
    }

    public void setTag(String tag) {
        NoticeApi.setTag(tag);
    }

    public void cancelAllRequest() {
        NoticeApi.cancelRequestByTag();
    }

    public interface OnNoticeItemDataCallBack {

        void onSuccess(List<NoticeItemBaseBean> list);

        void onError(String msg);

        void onFinish();
    }
}
