/*
 * Callbacks that NoticeItemPresenter delivers to a notice-list screen: a loaded page with
 * first-page and has-more flags, a load error message, and load finish.
 */
package com.dalratia.client.android.ui.notice;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.notice.NoticeItemBaseBean;

import java.util.List;

public interface NoticeItemView extends BaseView {

    /**
     * 设置数据
     * @param dataList 数据list
     */
    void onDataLoaded(List<NoticeItemBaseBean> dataList, boolean isFirst, boolean hasMore);

    /**
     * 数据加载失败
     */
    void onDataLoadError(String msg);

    /**
     * 数据加载完成，无论是否成功
     */
    void onDataLoadFinish();

}
