/*
 * Defines the two callbacks the presenter uses to deliver either the loaded ranking list or a
 * failed request's error message.
 */
package com.dalratia.client.android.ui.business.data;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.shop.statistics.UserBusinessOrderBean;

import java.util.List;

public interface BusinessOrderDataView extends BaseView {

    void onAllDataLoaded(List<UserBusinessOrderBean> data);

    void onDataLoadError(String errorMessage);
}
