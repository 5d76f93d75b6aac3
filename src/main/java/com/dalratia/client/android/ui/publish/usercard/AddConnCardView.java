/*
 * Callbacks AddConnCardPresenter uses to report to the screen: the loaded contact entries, a load
 * or commit error message, and the saved card after a successful commit.
 */
package com.dalratia.client.android.ui.publish.usercard;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;

import java.util.List;

public interface AddConnCardView extends BaseView {
    void onDataLoadError(String errorMessage);

    void onCommitDataSuccess(VideoCardDataBaseBean resultData);

    void onAllConnLoaded(List<UserConnData> connResultList);
}
