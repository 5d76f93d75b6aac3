/*
 * Callbacks the presenter uses to deliver a page of recommended videos, flagged as the first page
 * or not, plus error and load-finished signals.
 */
package com.dalratia.client.android.ui.business.rec;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;

import java.util.List;

public interface BusinessRecView extends BaseView {

    void onDataLoaded(List<BusinessBaseModel> data, boolean isFirst, boolean checkRecHasMore);

    void onDataLoadError(String err);

    void onDataLoadFinish();
}
