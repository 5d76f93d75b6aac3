package com.dalratia.client.android.ui.notice;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.common.dataModel.notice.NoticeModel;
import com.dalratia.client.android.component.network.apis.ContactApi;
import com.dalratia.client.android.component.network.apis.NoticeApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.notice.NoticeCheckResultInfo;
import com.dalratia.client.android.component.network.entities.notice.NoticeTypeBean;
import com.dalratia.client.android.component.network.entities.notice.NoticeTypeResultInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the list of notice types. Business or MiShop users get an order entry at index 0.
 */
public class NoticePresenter extends MvpBasePresenter<NoticeView> {

    private NoticeTypeBean orderNotice;
    private List<NoticeModel> dataList = new ArrayList<>();

    public void loadData() {
        // Cleared on each load so that repeated loads do not duplicate entries.
        dataList.clear();
        if (UserCache.isBusinessOrMiShopUser()) {
            // Created once and reused, so its unread count carries over between loads.
            if (orderNotice == null) {
                orderNotice = new NoticeTypeBean();
                orderNotice.setDescription("视频推广中获取的用户信息");
                orderNotice.setName("用户订单");
                orderNotice.setType(10);
            }
            dataList.add(orderNotice);
            // Passing true makes the order count's onFinish chain loadNoticeData, which keeps the
            // order entry ahead of the fetched types.
            loadOrderData(orderNotice, true);
        } else {
            loadNoticeData();
        }
    }

    public void loadOrderData() {
        // Only the order count is refreshed. This requires index 0 to be a NoticeTypeBean, which
        // the cast assumes.
        if (dataList != null && !dataList.isEmpty()) {
            NoticeTypeBean notice = (NoticeTypeBean) dataList.get(0);
            if (notice.isOrderType()) {
                loadOrderData(notice, false);
            }
        }
    }

    private void loadOrderData(final NoticeTypeBean orderNotice, boolean isNeedLoadOther) {
        CommonCallback<NoticeCheckResultInfo> callback = new CommonCallback<NoticeCheckResultInfo>() {
            @Override
            public void onDataSuccess(NoticeCheckResultInfo data) {
                super.onDataSuccess(data);
                orderNotice.setNotReadNum(data.getData());
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (isNeedLoadOther) {
                    loadNoticeData();
                } else {
                    // On a count-only refresh, the existing list is published again without
                    // fetching types.
                    onDataLoadSuccess(dataList);
                }
            }
        };
        // MiShop users are queried by their business ids.
        if (UserCache.isMiShop()) {
            ContactApi.requestMiShopNotReadOrderNotice(UserCache.getBusinessIds(), callback);
        } else {
            ContactApi.requestNotReadOrderNotice(callback);
        }
        
    }

    private void loadNoticeData() {
        NoticeApi.requestNoticeType(new CommonCallback<NoticeTypeResultInfo>() {
            @Override
            public void onDataSuccess(NoticeTypeResultInfo data) {
                super.onDataSuccess(data);
                // A response with null data is reported as an error with an empty message.
                if (data.getData() != null) {
                    dataList.addAll(data.getModelData());
                    onDataLoadSuccess(dataList);
                } else {
                    onDataLoadError("");
                }
            }

            @Override
            public void onDataError(int errorCode, String toastMsg) {
                super.onDataError(errorCode, toastMsg);
                onDataLoadError(toastMsg);
            }

            @Override
            public void onFinish() {
                // onDataLoadFinish is sent only from the type request. The count-only refresh path
                // never sends it.
                super.onFinish();
                if (getRealView() != null) {
                    getRealView().onDataLoadFinish();
                }
            }
        });
    }

    private void onDataLoadSuccess(List<NoticeModel> dataList) {
        if (getRealView() != null) {
            // The type list arrives as one page, so isFirst is always true and hasMore always
            // false.
            getRealView().onDataLoaded(dataList, true, false);
        }
    }

    private void onDataLoadError(String toastMsg) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(toastMsg);
        }
    }

    public void loadMoreOrderData() {
    }
}
