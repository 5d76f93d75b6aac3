package com.dalratia.client.android.ui.business.notice;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.order.OrderNoticeBean;

import java.util.List;

/**
 * 订单通知消息页面
 */
public interface NoticeOrderView extends BaseView {
    /**
     * 数据刷新成功
     *
     * @param data      数据
     * @param isRefresh 是否是刷新
     * @param hasMore   是否有更多数据
     */
    void onDataLoaded(List<OrderNoticeBean> data, boolean isRefresh, boolean hasMore);

    /**
     * 数据刷新失败
     */
    void onDataLoadError(String msg);

    /**
     * Called from the request's onFinish. The activity stops the indicators and chooses the empty
     * view here.
     */
    void onDataLoadFinish();

}
