package com.dalratia.client.android.ui.business.order;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;

import java.util.List;

/**
 * Callbacks for the order list. refresh is true for a first page or a rebuilt list, and false for
 * a page to append.
 */
public interface BusinessOrderView extends BaseView {
    /**
     * 数据首次由仓库请求成功后组装
     *
     * @param data      数据
     * @param refresh   刷新
     * @param isHasMore 是否有更多数据
     */
    void onDataLoaded(List<BusinessBaseModel> data, boolean refresh, boolean isHasMore);

    /**
     * 加载失败
     *
     * @param message msg
     */
    void onDataLoadError(String message);

    /**
     * 加载结束
     */
    void onDataLoadFinish();

    /**
     * 无更多数据
     */
    void onNoMoreData();
}
