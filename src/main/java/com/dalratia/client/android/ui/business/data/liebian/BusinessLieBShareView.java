/*
 * Callbacks for the share ranking screen: the list of FassionVideoRank rows, the current user's
 * FassionUserData, a video's detail, plus error and finish signals for loading.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.liebian.FassionUserData;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoRank;

import java.util.List;

public interface BusinessLieBShareView extends BaseView {
    void onDataLoaded(List<FassionVideoRank> data);

    void onDataLoadError(String errorMsg);

    void onDataLoadFinish();

    void onCurrentUserLoaded(FassionUserData data);

    void onVideoDetailLoaded(VideoListInfoVO data);
}
