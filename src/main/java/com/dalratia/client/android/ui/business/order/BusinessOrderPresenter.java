/*
 * Loads business order videos page by page through the shared BusinessOrderDataHelper singleton
 * and reports them to a BusinessOrderView. loadData clears the cached list and requests the first
 * page, and loadMoreOrderData requests later pages only after the first request has finished. The
 * first page is kept in curData and sent with refresh true. Later pages are sent on their own with
 * refresh false, so the view appends them. reformatData rebuilds curData from the helper's stored
 * order data.
 */
package com.dalratia.client.android.ui.business.order;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.business.BusinessOrderVideoList;
import com.dalratia.client.android.component.network.manager.BusinessOrderDataHelper;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderPresenter extends MvpBasePresenter<BusinessOrderView> {

    /**
     * 视频详情数据
     */
    private List<BusinessBaseModel> curData = new ArrayList<>();

    /**
     * 第一次数据是否加载完毕
     */
    private boolean isFirstLoadFinish;

    public BusinessOrderPresenter() {
        // Tags the singleton helper with this class's simple name each time a presenter is
        // constructed.
        BusinessOrderDataHelper.getInstance().setTag(getClass().getSimpleName());
    }

    /**
     * 加载更多数据
     */
    public void loadMoreOrderData(int categoryId) {
        // Another page is fetched only when the first request has finished, the helper reports
        // more data and the category id is non-zero. In every other case the view is told loading
        // ended and there is no more data.
        if (isFirstLoadFinish && BusinessOrderDataHelper.getInstance().checkHasMore()) {
            if (categoryId != 0) {
                loadOrderVideoData(true);
                return;
            }
        }
        if (getRealView() != null) {
            getRealView().onDataLoadFinish();
            getRealView().onNoMoreData();
        }
    }

    /**
     * 加载最新数据
     */
    public void loadData(int selectedId) {
        // A zero id sends no request and only ends the refresh state.
        if (selectedId == 0) {
            onDataLoadFinish();
            return;
        }
        curData.clear();
        // Reset so that load-more calls are refused until this new first request finishes.
        isFirstLoadFinish = false;
        loadOrderVideoData(false);
    }

    private void loadOrderVideoData(boolean isGetMore) {
        BusinessOrderDataHelper.getInstance().requestOrderVideo(isGetMore, new CommonCallback<BusinessOrderVideoList>() {
            @Override
            public void onDataSuccess(BusinessOrderVideoList data) {
                super.onDataSuccess(data);
                List<BusinessBaseModel> videoList = new ArrayList<>();
                // With no data payload an empty list is used, so the view still gets a callback.
                if (data.getData() != null) {
                    videoList = data.getData().getVideoList();
                }
                // The first-page case is decided by the helper's isFirst, not by the isGetMore
                // flag passed in.
                if (BusinessOrderDataHelper.getInstance().isFirst()) {
                    if (videoList.size() > 0) {
                        curData.addAll(videoList);
                    }
                    if (getRealView() != null) {
                        getRealView().onDataLoaded(curData, true, BusinessOrderDataHelper.getInstance().checkHasMore());
                    }
                } else {
                    if (getRealView() != null) {
                        getRealView().onDataLoaded(videoList, false, BusinessOrderDataHelper.getInstance().checkHasMore());
                    }
                }
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
                onDataLoadError(msg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                onDataLoadFinish();
                // Set in onFinish, after onDataLoadFinish has already been reported to the view.
                isFirstLoadFinish = true;
            }
        });
    }

    private void onDataLoadError(String message) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(message);
        }
    }

    private void onDataLoadFinish() {
        if (getRealView() != null) {
            getRealView().onDataLoadFinish();
        }
    }

    /**
     * 获取到数据重新排版
     */
    public void reformatData() {
        curData.clear();
        curData.addAll(BusinessOrderDataHelper.getInstance().getOrderData());
        if (getRealView() != null) {
            // hasMore is passed as false, so after a rebuild the view shows the no-more state.
            getRealView().onDataLoaded(curData, true, false);
        }
    }
}
