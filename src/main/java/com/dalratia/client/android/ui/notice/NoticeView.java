/*
 * Screen callbacks for a list of NoticeModel entries: a loaded page with first-page and has-more
 * flags, an error message, and a finish signal.
 */
package com.dalratia.client.android.ui.notice;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.common.dataModel.notice.NoticeModel;

import java.util.List;

public interface NoticeView extends BaseView {

    /**
     * 设置数据
     * @param dataList 数据list
     */
    void onDataLoaded(List<NoticeModel> dataList, boolean isFirst, boolean hasMore);

    /**
     * 数据加载失败
     */
    void onDataLoadError(String msg);

    /**
     * 数据加载完成，无论是否成功
     */
    void onDataLoadFinish();

}
