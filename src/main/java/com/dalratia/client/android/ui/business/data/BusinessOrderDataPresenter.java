/*
 * Turns a request made of business id, data type and time type into one StatApi ranking call, then
 * forwards the outcome to the attached BusinessOrderDataView. loadData is the only public entry.
 * It picks one of five ranking families by data type, that family's dispatcher picks a time
 * window, and the chosen loader sends the request with a CommonCallback. Every callback reports
 * through the same two helpers, so a success hands the response's list to onAllDataLoaded and a
 * failure hands the message to onDataLoadError. The presenter keeps no request state, so
 * overlapping calls each reach the view in whatever order their responses complete.
 */
package com.dalratia.client.android.ui.business.data;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.StatApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.shop.statistics.ShopOrderDataResult;
import com.dalratia.client.android.component.network.entities.shop.statistics.UserBusinessOrderBean;

import java.util.List;

/**
 * Declares no fields of its own. The view reference comes from MvpBasePresenter through
 * getRealView and is looked up again on every response.
 */
public class BusinessOrderDataPresenter extends MvpBasePresenter<BusinessOrderDataView> {

    /**
     * Play ranking for the Today endpoint. No day count is sent, unlike the N-days variant below.
     */
    private void loadPlayRankTodayData(long businessId) {
        StatApi.getPlayRankToday(businessId, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                // The base CommonCallback handling runs first, then the response's list goes to
                // the view unchanged. The other loaders repeat this pattern exactly.
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                // The error code is used only by the base handling; the view receives just the
                // message text.
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Play ranking for the Month endpoint, which loadPlayRank picks when timeType is 3.
     */
    private void loadPlayRankMonthData(long businessId) {
        StatApi.getPlayRankMonth(businessId, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Play ranking over dayNum days. Within this class the dispatcher passes only 1 or 7.
     */
    private void loadPlayRankDayData(long businessId, int dayNum) {
        StatApi.getPlayRankNDays(businessId, dayNum, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Share ranking for the Today endpoint, which is also the endpoint reached for unknown data
     * types with an unknown timeType.
     */
    private void loadShareRankTodayData(long businessId) {
        StatApi.getShareRankToday(businessId, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Share ranking for the Month endpoint, used when timeType is 3.
     */
    private void loadShareRankMonthData(long businessId) {
        StatApi.getShareRankMonth(businessId, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Share ranking over dayNum days, called with 1 or 7 depending on timeType.
     */
    private void loadShareRankDayData(long businessId, int dayNum) {
        StatApi.getShareRankNDays(businessId, dayNum, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Sale ranking for the Today endpoint, the fallback for timeType 0 and for any unmapped
     * timeType.
     */
    private void loadSaleRankTodayData(long businessId) {
        StatApi.getSaleRankToday(businessId, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Sale ranking for the Month endpoint.
     */
    private void loadSaleRankMonthData(long businessId) {
        StatApi.getSaleRankMonth(businessId, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Sale ranking over dayNum days; loadSaleRank supplies 1 or 7.
     */
    private void loadSaleRankDayData(long businessId, int dayNum) {
        StatApi.getSaleRankNDays(businessId, dayNum, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Forward ranking for the Today endpoint.
     */
    private void loadForwardRankTodayData(long businessId) {
        StatApi.getForwardRankToday(businessId, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Forward ranking for the Month endpoint.
     */
    private void loadForwardRankMonthData(long businessId) {
        StatApi.getForwardRankMonth(businessId, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Forward ranking over dayNum days, called with 1 or 7.
     */
    private void loadForwardRankDayData(long businessId, int dayNum) {
        StatApi.getForwardRankNDays(businessId, dayNum, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Effect ranking for the Today endpoint, reached when dataType is 4.
     */
    private void loadEffectRankTodayData(long businessId) {
        StatApi.getEffectRankToday(businessId, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Effect ranking for the Month endpoint.
     */
    private void loadEffectRankMonthData(long businessId) {
        StatApi.getEffectRankMonth(businessId, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Effect ranking over dayNum days; loadEffect supplies 1 or 7.
     */
    private void loadEffectRankDayData(long businessId, int dayNum) {
        StatApi.getEffectRankNDays(businessId, dayNum, new CommonCallback<ShopOrderDataResult>() {
            @Override
            public void onDataSuccess(ShopOrderDataResult data) {
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                onDataLoadError(errorMessage);
            }
        });
    }

    /**
     * Forwards the message only when getRealView returns a view. Otherwise the failure is dropped
     * and nothing retries the request.
     */
    private void onDataLoadError(String errorMessage) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(errorMessage);
        }
    }

    /**
     * Same guard as the error path. With no view present, the loaded list is discarded.
     */
    private void onAllDataLoaded(List<UserBusinessOrderBean> data) {
        if (getRealView() != null) {
            getRealView().onAllDataLoaded(data);
        }
    }

    /**
     * A businessId of 0 returns before any request is made, so the view gets neither callback. For
     * example, dataType 2 with timeType 2 runs loadSaleRank, which then calls loadSaleRankDayData
     * with 7 days.
     */
    public void loadData(long businessId, int dataType, int timeType) {
        if (businessId == 0) {
            return;
        }
        // Any unknown data type falls back to the share ranking
        switch (dataType) {
            case 0: {
                loadPlayRank(businessId, timeType);
                break;
            }
            // dataType 1 has no case of its own and lands here, so it loads the share ranking just
            // as unknown values do.
            default: {
                loadShareRank(businessId, timeType);
                break;
            }
            case 2: {
                loadSaleRank(businessId, timeType);
                break;
            }
            case 3: {
                loadForwardRank(businessId, timeType);
                break;
            }
            case 4: {
                loadEffect(businessId, timeType);
                break;
            }
        }
    }

    /**
     * Maps timeType for the effect family. Values 1 and 2 both use the N-days endpoint, with 1 and
     * 7 days. Value 3 uses the month endpoint. Value 0 and any other value use the today endpoint.
     */
    private void loadEffect(long businessId, int timeType) {
        switch (timeType) {
            default: {
                loadEffectRankTodayData(businessId);
                break;
            }
            case 1: {
                // timeType 1 is a one-day window sent through the N-days endpoint rather than the
                // today endpoint.
                loadEffectRankDayData(businessId, 1);
                break;
            }
            case 2: {
                loadEffectRankDayData(businessId, 7);
                break;
            }
            case 3: {
                loadEffectRankMonthData(businessId);
                break;
            }
        }
    }

    /**
     * Uses the same timeType mapping as loadEffect, applied to the forward ranking.
     */
    private void loadForwardRank(long businessId, int timeType) {
        switch (timeType) {
            default: {
                loadForwardRankTodayData(businessId);
                break;
            }
            case 1: {
                loadForwardRankDayData(businessId, 1);
                break;
            }
            case 2: {
                loadForwardRankDayData(businessId, 7);
                break;
            }
            case 3: {
                loadForwardRankMonthData(businessId);
                break;
            }
        }
    }

    /**
     * Uses the same timeType mapping for the play ranking, which dataType 0 selects.
     */
    private void loadPlayRank(long businessId, int timeType) {
        switch (timeType) {
            default: {
                loadPlayRankTodayData(businessId);
                break;
            }
            case 1: {
                loadPlayRankDayData(businessId, 1);
                break;
            }
            case 2: {
                loadPlayRankDayData(businessId, 7);
                break;
            }
            case 3: {
                loadPlayRankMonthData(businessId);
                break;
            }
        }
    }

    /**
     * Uses the same timeType mapping for the share ranking. This serves dataType 1 as well as
     * every unrecognised data type.
     */
    private void loadShareRank(long businessId, int timeType) {
        switch (timeType) {
            default: {
                loadShareRankTodayData(businessId);
                break;
            }
            case 1: {
                loadShareRankDayData(businessId, 1);
                break;
            }
            case 2: {
                loadShareRankDayData(businessId, 7);
                break;
            }
            case 3: {
                loadShareRankMonthData(businessId);
                break;
            }
        }
    }

    /**
     * Uses the same timeType mapping for the sale ranking, which dataType 2 selects.
     */
    private void loadSaleRank(long businessId, int timeType) {
        switch (timeType) {
            default: {
                loadSaleRankTodayData(businessId);
                break;
            }
            case 1: {
                loadSaleRankDayData(businessId, 1);
                break;
            }
            case 2: {
                loadSaleRankDayData(businessId, 7);
                break;
            }
            case 3: {
                loadSaleRankMonthData(businessId);
                break;
            }
        }
    }

}
