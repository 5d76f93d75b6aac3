/*
 * Fetches cover images for a user through VideoApi.videoCoverList and hands the outcome to the
 * attached ShareBillCardView. A non-empty result preselects its first cover in
 * ShareImageDataHelper before it is delivered. An empty or missing list becomes a single
 * CoverNoImageBean placeholder, flagged with isNoImage true.
 */
package com.dalratia.client.android.ui.share.billcard;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.VideoApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.coverimage.CoverImageBean;
import com.dalratia.client.android.component.network.entities.coverimage.CoverImageResult;
import com.dalratia.client.android.component.network.entities.coverimage.CoverNoImageBean;
import com.dalratia.client.android.component.network.manager.ShareImageDataHelper;

import java.util.ArrayList;
import java.util.List;

public class ShareBillCardPresenter extends MvpBasePresenter<ShareBillCardView> {

    /**
     * Passed to videoCoverList along with the uid on every request.
     */
    private int num = 10;

    public void loadData(Context context, String uid) {
        VideoApi.videoCoverList(uid, num, new CommonCallback<CoverImageResult>(true, context) {

            @Override
            public void onDataSuccess(CoverImageResult data) {
                super.onDataSuccess(data);
                if (null != data.getData() && data.getData().size() > 0) {
                    List<CoverImageBean> imageList = data.getData();
                    // Preselects the first cover in the shared helper, so the poster and the count
                    // text render with one selection.
                    ShareImageDataHelper.getInstance().addItem(data.getData().get(0));
                    onDataLoadSuccess(imageList, false);
                } else {
                    // A one-item list holding the placeholder lets the adapter show its no-image
                    // row.
                    List<CoverImageBean> noImage = new ArrayList<>();
                    noImage.add(new CoverNoImageBean());
                    onDataLoadSuccess(noImage, true);
                }
            }

            @Override
            public void onDataError(int errorCode, String errorMsg) {
                super.onDataError(errorCode, errorMsg);
                onDataLoadError(errorMsg);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                // Each callback checks getRealView first, so a response that arrives after the
                // view is gone is dropped.
                if (getRealView() != null) {
                    getRealView().onDataLoadFinish();
                }
            }
        });
    }


    private void onDataLoadSuccess(List<CoverImageBean> result, boolean isNoImage) {
        if (getRealView() != null) {
            getRealView().onDataLoaded(result, isNoImage);
        }
    }

    private void onDataLoadError(String errMsg) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(errMsg);
        }
    }

}
