/*
 * Callbacks through which the screen receives loaded card items, a load error message, a deleted
 * item with its list position, and the end of a load.
 */
package com.dalratia.client.android.ui.publish.relation;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;

import java.util.List;

interface LinkPromotionView extends BaseView {
    void onDataLoaded(List<VideoCardDataBaseBean> list);

    void onDataLoadError(String msg);

    void onDataDeleteSuccess(VideoCardDataBaseBean data, int position);

    void onDataLoadFinish();
}
