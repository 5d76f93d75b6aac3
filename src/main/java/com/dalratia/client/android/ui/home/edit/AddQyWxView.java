/*
 * Callbacks through which AddQyWxPresenter reports a failed or successful save to AddQyWxActivity.
 */
package com.dalratia.client.android.ui.home.edit;

import com.dalratia.client.android.component.common.base.BaseView;

public interface AddQyWxView extends BaseView {
    void onAddDataError(String msg);

    void onAddContactSuccess();
}
