/*
 * Callbacks the presenter drives: loaded models with cache and order flags, an error message, and
 * a separate finish signal.
 */
package com.dalratia.client.android.ui.business;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.common.dataModel.business.BusinessModel;

import java.util.List;

public interface BusinessView extends BaseView {
    void onDataLoaded(List<BusinessModel> vos, boolean needCache, boolean isOrderData);

    void onDataLoadFinish();

    void onDataLoadError(String message);
}
