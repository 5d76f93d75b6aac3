/*
 * Callback contract the presenter uses to report one load: the owner, the current user's row and
 * the full rank list, in that order, or an error message.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.liebian.FassionOwner;
import com.dalratia.client.android.component.network.entities.liebian.FassionUserData;

import java.util.List;

public interface BusinessLieBOrderDataView extends BaseView {

    void onCurrentUserLoaded(FassionOwner orderBean);

    void onCurrentUserDataLoaded(FassionUserData orderBean);

    void onAllDataLoaded(List<FassionUserData> orderBeans);

    void onDataLoadError(String errorMsg);
}
