/*
 * Callbacks through which the presenter hands card lists, load failures and delete outcomes to the
 * screen, with separate success and error methods for the mine and superior lists.
 */
package com.dalratia.client.android.ui.publish.relation;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;

import java.util.List;

public interface CardPromotionView extends BaseView {
    void onDataLoadFinish();
    void onMineDataLoaded(List<VideoCardDataBaseBean> data);
    void onSuperiorDataLoaded(List<VideoCardDataBaseBean> data);
    void onMineDataLoadError(String errorMsg);
    void onSuperiorDataLoadError(String errorMsg);
    void onDataError(String errorMsg);
    void onDataDeleteSuccess(VideoCardDataBaseBean itemBean, int position);
}
