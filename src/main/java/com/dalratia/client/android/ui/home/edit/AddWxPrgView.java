/*
 * Callbacks the presenter uses to report a failed or successful save.
 */
package com.dalratia.client.android.ui.home.edit;

import com.dalratia.client.android.component.common.base.BaseView;

public interface AddWxPrgView extends BaseView {
        void onAddDataError(String errorMsg);

        void onAddContactSuccess();

}
