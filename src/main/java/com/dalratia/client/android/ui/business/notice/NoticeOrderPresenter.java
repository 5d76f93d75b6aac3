/*
 * Loads pages of order notices for NoticeOrderView through the shared NoticeOrderDataHelper, and
 * marks single notices read through ContactApi. A non-empty business id string selects the shop
 * request; an empty one selects the general request. Both callbacks forward results the same way,
 * taking the refresh flag and the has-more flag from the helper after the response. Every path
 * reaches the view only when getRealView returns non-null, so a response that arrives after the
 * view is gone is dropped.
 */
package com.dalratia.client.android.ui.business.notice;

import android.text.TextUtils;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.ContactApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.order.OrderNoticeBean;
import com.dalratia.client.android.component.network.entities.order.OrderNoticeResultInfo;
import com.dalratia.client.android.component.network.manager.NoticeOrderDataHelper;

/**
 * 订单通知消息
 */
public class NoticeOrderPresenter extends MvpBasePresenter<NoticeOrderView> {

    public NoticeOrderPresenter() {
        // The helper is a singleton, so each new presenter stamps its tag onto shared state.
        NoticeOrderDataHelper.getInstance().setTag(getClass().getSimpleName());
    }

    /**
     * 加载更多数据
     */
    public void loadMoreOrderData(String statBusinessIds) {
        // No request is made when the helper reports no further pages, so no view callback follows
        // either.
        if (!NoticeOrderDataHelper.getInstance().isHasMore()) {
            return;
        }
        requestData(true, statBusinessIds);
    }

    /**
     * 获取数据
     */
    public void loadData(String statBusinessIds) {
        requestData(false, statBusinessIds);
    }

    /**
     * loadMore is handed unchanged to the helper, which keeps the paging state. TextUtils.isEmpty
     * treats null and an empty string alike, so both take the general request.
     */
    private void requestData(boolean loadMore, String statBusinessIds) {
        if (TextUtils.isEmpty(statBusinessIds)) {
            requestOrderNotice(loadMore);
        } else {
            requestMiShopOrderNotice(loadMore, statBusinessIds);
        }
    }

    private void requestMiShopOrderNotice(boolean loadMore, String statBusinessIds) {
        NoticeOrderDataHelper.getInstance().requestShowMiShopAllNotice(loadMore, statBusinessIds, new CommonCallback<OrderNoticeResultInfo>() {
            @Override
            public void onDataSuccess(OrderNoticeResultInfo data) {
                super.onDataSuccess(data);
                // A success with a null list is reported to the view as an error with an empty
                // message.
                if (data.getData() != null) {
                    if (getRealView() != null) {
                        // isFirst is read after the response, and the activity uses it to decide
                        // between replacing and appending rows.
                        getRealView().onDataLoaded(data.getData(), NoticeOrderDataHelper.getInstance().isFirst(), NoticeOrderDataHelper.getInstance().isHasMore());
                    }
                } else {
                    NoticeOrderPresenter.this.onDataLoadError("");
                }
            }

            @Override
            public void onDataError(int status, String msg) {
                super.onDataError(status, msg);
                NoticeOrderPresenter.this.onDataLoadError(msg);
            }

            @Override
            public void onFinish() {
                // Reported separately from success and error, so the activity can stop animations
                // and check for an empty list after either outcome.
                super.onFinish();
                if (getRealView() != null) {
                    getRealView().onDataLoadFinish();
                }
            }
        });
    }

    /**
     * Same forwarding as the shop request, without business ids.
     */
    private void requestOrderNotice(boolean loadMore) {
        NoticeOrderDataHelper.getInstance().requestShowAllNotice(loadMore, new CommonCallback<OrderNoticeResultInfo>() {
            @Override
            public void onDataSuccess(OrderNoticeResultInfo data) {
                super.onDataSuccess(data);
                if (data.getData() != null) {
                    if (getRealView() != null) {
                        getRealView().onDataLoaded(data.getData(), NoticeOrderDataHelper.getInstance().isFirst(), NoticeOrderDataHelper.getInstance().isHasMore());
                    }
                } else {
                    NoticeOrderPresenter.this.onDataLoadError("");
                }
            }

            @Override
            public void onDataError(int status, String msg) {
                super.onDataError(status, msg);
                NoticeOrderPresenter.this.onDataLoadError(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getRealView() != null) {
                    getRealView().onDataLoadFinish();
                }
            }
        });
    }

    private void onDataLoadError(String message) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(message);
        }
    }

    /**
     * 设置消息已读
     */
    public void setHaveRead(OrderNoticeBean info) {
        // Only unread notices trigger a request. The empty callback leaves the result unused, so
        // the activity's local status change stays in place even if the request fails.
        if (info != null && info.isNoRead()) {
            ContactApi.requestSetReadOneOrderNotice(info.getId(), new CommonCallback<StringDataVo>() {
            });
        }
    }
}
