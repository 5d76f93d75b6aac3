/*
 * Callbacks through which ShareBillCardPresenter reports loaded covers, load errors and request
 * completion to the share page.
 */
package com.dalratia.client.android.ui.share.billcard;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.network.entities.coverimage.CoverImageBean;

import java.util.List;

public interface ShareBillCardView extends BaseView {

    void onDataLoaded(List<CoverImageBean> result, boolean isNoImage);

    void onDataLoadError(String errMsg);

    void onDataLoadFinish();
}
