/*
 * Callbacks the form presenter uses to return the loaded card, the card saved after adding form
 * text, or an error message from the add request.
 */
package com.dalratia.client.android.ui.publish.relation;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;

public interface FormView extends BaseView {
    void onFormLoadSuccess(VideoCardDataBaseBean dataBaseBean);

    void onAddFormTextSuccess(VideoCardDataBaseBean dataBaseBean);

    void onAddFormTextFailed(String message);
}
