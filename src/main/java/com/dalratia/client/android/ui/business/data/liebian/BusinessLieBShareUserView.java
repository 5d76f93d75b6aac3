/*
 * Callbacks that the share-user presenter drives; BusinessLieBShareUserPresenter calls
 * onChildDataLoaded when a row expands and onDataLoadError when a fetch fails.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoShareUser;

import java.util.List;

public interface BusinessLieBShareUserView extends BaseView {
    void onDataLoaded(List<FassionVideoShareUser> data);

    void onChildDataLoaded(List<FassionVideoShareUser> data, FassionVideoShareUser item, int position);

    void onDataLoadError(String errorMsg);

    void onDataLoadFinish();
}
