/*
 * Loads card lists and deletes cards through VideoCardApi, then routes each outcome to the
 * matching CardPromotionView callback. Both list loads share loadData and differ only in the uid
 * and the isMine flag, which picks the mine or superior callback. List loads pass showLoading
 * false, while delete passes true. Every callback checks getRealView for null and drops the result
 * when it is null.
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

class CardPromotionPresenter extends MvpBasePresenter<CardPromotionView> {
    public void loadSuperior(Context context, RelationInfoType infoType, String uid) {
        loadData(context, infoType, uid, false, false);
    }

    public void loadMine(Context context, RelationInfoType infoType, String uid) {
        loadData(context, infoType, uid, true, false);
    }

    private void loadData(Context context, RelationInfoType infoType, String uid, boolean isMine, boolean showLoading) {
        // With a null type no request is made, and the view receives neither data nor an error.
        if (infoType == null) {
            return;
        }
        // The isMine flag is captured by the callback, so each response reaches the list that
        // asked for it, even if both loads are in flight at once.
        VideoCardApi.getCardList(infoType.getType(), uid, new CommonCallback<LinkDataResult>(showLoading, context) {
            @Override
            public void onDataSuccess(LinkDataResult data) {
                super.onDataSuccess(data);
                if (getRealView() != null) {
                    if (isMine) {
                        getRealView().onMineDataLoaded(data.getData());
                    } else {
                        getRealView().onSuperiorDataLoaded(data.getData());
                    }
                }
            }

            @Override
            public void onDataError(int code, String errorMsg) {
                super.onDataError(code, errorMsg);
                if (getRealView() != null) {
                    if (isMine) {
                        getRealView().onMineDataLoadError(errorMsg);
                    } else {
                        getRealView().onSuperiorDataLoadError(errorMsg);
                    }
                }
            }
        });
    }

    public void deleteItem(Context context, VideoCardDataBaseBean itemBean, int position) {
        // The item and its position are captured and echoed back, so the view removes the same row
        // it offered for deletion.
        VideoCardApi.deleteConnCard(itemBean.getId(), new CommonCallback<BooleanDataVo>(true, context) {
            @Override
            public void onDataSuccess(BooleanDataVo data) {
                super.onDataSuccess(data);
                if (getRealView() != null) {
                    getRealView().onDataDeleteSuccess(itemBean, position);
                }
            }

            @Override
            public void onDataError(int code, String errorMsg) {
                super.onDataError(code, errorMsg);
                if (getRealView() != null) {
                    getRealView().onDataError(errorMsg);
                }
            }
        });
    }
}
