/*
 * Callbacks through which the relation presenter delivers a page of users, an error message, and
 * the end of a load.
 */
package com.dalratia.client.android.ui.relation;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.fans.FlowUserBean;

import java.util.List;

public interface RelationDataView extends BaseView {
    void onFlowDataLoaded(List<FlowUserBean> listData, boolean isFirst, boolean hasMore);

    void onDataLoadError(String message);

    void onDataLoadFinish();
}
