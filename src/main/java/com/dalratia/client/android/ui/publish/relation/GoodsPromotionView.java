/*
 * Callback contract through which the goods presenter hands list results, errors, the end of a
 * load and a finished delete back to its screen.
 */
package com.dalratia.client.android.ui.publish.relation;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;

import java.util.List;

interface GoodsPromotionView extends BaseView {
    void onDataLoaded(List<VideoCardDataBaseBean> dataBaseBeans);

    void onDataLoadError(String error);

    void onDataLoadFinish();

    void onDataDeleteSuccess(VideoCardDataBaseBean data, int position);
}
