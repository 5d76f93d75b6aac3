/*
 * Fetches promotion statistics through StatApi and passes the results to the attached
 * BusinessDataView. loadTodayData sends three independent requests (contact, rank and forward),
 * each delivered through its own view callback. loadDayData and loadMonthData send a single
 * request whose combined result goes to onAllDataLoaded. In every method, each request's onFinish
 * calls onLoadDataFinish, and a businessId of 0 reports finish without sending anything.
 * getConnClickData turns the contact data into a list of per-channel click counts for the
 * fragment.
 */
package com.dalratia.client.android.ui.business.data;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.StatApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.shop.statistics.ConnClickData;
import com.dalratia.client.android.component.network.entities.shop.statistics.ConnDataBean;
import com.dalratia.client.android.component.network.entities.shop.statistics.ConnDataResult;
import com.dalratia.client.android.component.network.entities.shop.statistics.ForwardDataResult;
import com.dalratia.client.android.component.network.entities.shop.statistics.RankDataResult;
import com.dalratia.client.android.component.network.entities.shop.statistics.StatisticDataResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 推广数据
 */
public class BusinessDataPresenter extends MvpBasePresenter<BusinessDataView> {

    /**
     * The three requests run independently and may complete in any order; each finished request
     * reports to the view on its own, so the view's finish callback runs three times.
     */
    public void loadTodayData(long businessId, String uid) {
        if (businessId == 0) {
            onLoadDataFinish();
            return;
        }
        //获取小视频推广联系数据
        StatApi.getConnToday(businessId, uid, new CommonCallback<ConnDataResult>() {
            @Override
            public void onDataSuccess(ConnDataResult result) {
                super.onDataSuccess(result);
                // The view may be gone by the time the response arrives, so results are dropped
                // when getRealView() is null.
                if (getRealView() == null) {
                    return;
                }
                getRealView().onConnTodayLoaded(result.getData());
            }

            @Override
            public void onFinish() {
                onLoadDataFinish();
            }
        });

        //获取小视频推广订单统计数据
        StatApi.getRankToday(businessId, uid, new CommonCallback<RankDataResult>() {
            @Override
            public void onDataSuccess(RankDataResult result) {
                super.onDataSuccess(result);
                if (getRealView() == null) {
                    return;
                }
                getRealView().onRankTodayLoaded(result.getData());
            }

            @Override
            public void onFinish() {
                onLoadDataFinish();
            }
        });

        //获取小视频推广转发数据
        StatApi.getForwardShareToday(businessId, uid, new CommonCallback<ForwardDataResult>() {
            @Override
            public void onDataSuccess(ForwardDataResult result) {
                super.onDataSuccess(result);
                if (getRealView() == null) {
                    return;
                }
                getRealView().onForwardTodayLoaded(result.getData());
            }

            @Override
            public void onFinish() {
                onLoadDataFinish();

            }
        });
    }
    /**
     * Shared by all requests; it is silently skipped once the view has detached.
     */
    private void onLoadDataFinish() {
        if (getRealView() == null) {
            return;
        }
        getRealView().onLoadDataFinish();
    }

    /**
     * A single request returns all three statistic groups for the month in one bean.
     */
    public void loadMonthData(long businessId, String uid) {
        if (businessId == 0) {
            onLoadDataFinish();
            return;
        }
        StatApi.getAllMonth(businessId, uid, new CommonCallback<StatisticDataResult>() {
            @Override
            public void onDataSuccess(StatisticDataResult result) {
                if (getRealView() == null) {
                    return;
                }
                getRealView().onAllDataLoaded(result.getData());
            }

            @Override
            public void onFinish() {
                onLoadDataFinish();
            }
        });
    }

    /**
     * day is the window length; the fragment passes 1 or 7.
     */
    public void loadDayData(long businessId, int day, String uid) {
        if (businessId == 0) {
            onLoadDataFinish();
            return;
        }
        StatApi.getAllNDays(businessId, day, uid, new CommonCallback<StatisticDataResult>() {
            @Override
            public void onDataSuccess(StatisticDataResult result) {
                if (getRealView() == null) {
                    return;
                }
                getRealView().onAllDataLoaded(result.getData());
            }

            @Override
            public void onFinish() {
                onLoadDataFinish();
            }
        });
    }

    /**
     * Never returns null: null data gives an empty list. Zero-count channels are left out and the
     * rest keep their fixed order, so mobile 3, phone 0 and map 2 give two entries, mobile then
     * map.
     */
    public List<ConnClickData> getConnClickData(ConnDataBean data) {
        List<ConnClickData> dataList = new ArrayList<>();
        if (data == null) {
            return dataList;
        }
        if (data.getMobile() != 0) {
            dataList.add(new ConnClickData("手机号", data.getMobile(), data.getMobileChangeRate()));
        }

        if (data.getPhone() != 0) {
            dataList.add(new ConnClickData("固定电话", data.getPhone(), data.getPhoneChangeRate()));
        }
        if (data.getMap() != 0) {
            dataList.add(new ConnClickData("地图", data.getMap(), data.getMapChangeRate()));
        }
        if (data.getQr() != 0) {
            dataList.add(new ConnClickData("二维码", data.getQr(), data.getQrChangeRate()));
        }
        if (data.getWebsite() != 0) {
            dataList.add(new ConnClickData("网址链接", data.getWebsite(), data.getWebsiteChangeRate()));
        }
        if (data.getWxWorkClick() != 0) {
            dataList.add(new ConnClickData("企业微信", data.getWxWorkClick(), data.getWxWorkClickChangeRate()));
        }
        return dataList;
    }
}
