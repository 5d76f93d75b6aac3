/*
 * Loads the card list for one relation type and deletes single cards through VideoCardApi for the
 * link promotion screen, sending each result to the attached LinkPromotionView. Each callback runs
 * the CommonCallback base method first and calls the view only when getRealView() is non-null, so
 * a reply that arrives with no view attached is dropped.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.network.apis.VideoCardApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.BooleanDataVo;
import com.dalratia.client.android.component.network.entities.videocard.LinkDataResult;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;

public class LinkPromotionPresenter extends MvpBasePresenter<LinkPromotionView> {

    /**
     * With a null type nothing is requested and no callback fires, not even onDataLoadFinish; the
     * fragment passes false for isAppend on resume and on refresh.
     */
    public void loadData(Context context, RelationInfoType infoType, boolean isAppend) {
        if (infoType == null) {
            return;
        }
        VideoCardApi.getCardList(infoType.getType(), new CommonCallback<LinkDataResult>(isAppend, context) {
            @Override
            public void onDataSuccess(LinkDataResult result) {
                super.onDataSuccess(result);
                if (getRealView() != null) {
                    getRealView().onDataLoaded(result.getData());
                }
            }

            @Override
            public void onDataError(int code, String error) {
                super.onDataError(code, error);
                if (getRealView() != null) {
                    getRealView().onDataLoadError(error);
                }
            }

            @Override
            public void onFinish() {
                super.onFinish();
                if (getRealView() != null) {
                    // The fragment uses onDataLoadFinish to stop the refresh spinner and to toggle
                    // the empty view.
                    getRealView().onDataLoadFinish();
                }
            }
        });
    }

    /**
     * The card must be non-null because its id is read at once. Success hands back the same card
     * and position, failure goes through onDataLoadError, and deletes send no finish callback.
     */
    public void deleteItem(Context context, VideoCardDataBaseBean cardDataBaseBean, int positon) {
        VideoCardApi.deleteConnCard(cardDataBaseBean.getId(), new CommonCallback<BooleanDataVo>(true, context) {
            @Override
            public void onDataSuccess(BooleanDataVo data) {
                super.onDataSuccess(data);
                if (getRealView() != null) {
                    getRealView().onDataDeleteSuccess(cardDataBaseBean, positon);
                }
            }

            @Override
            public void onDataError(int code, String error) {
                super.onDataError(code, error);
                if (getRealView() != null) {
                    getRealView().onDataLoadError(error);
                }
            }
        });
    }
}
