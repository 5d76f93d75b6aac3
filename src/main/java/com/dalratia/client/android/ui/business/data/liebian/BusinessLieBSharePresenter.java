/*
 * Presenter for the ranking screen. It calls the statistics, video and relation APIs and forwards
 * each result to the attached view, first checking that a view is still attached. A load returns
 * the current user and the rank list in one response, which is split into two view calls. Follow
 * changes are sent without waiting for the reply, and the local user object is updated at once.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.NexusApi;
import com.dalratia.client.android.component.network.apis.StatApi;
import com.dalratia.client.android.component.network.apis.VideoApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.IntDataResult;
import com.dalratia.client.android.component.network.entities.VideoDetailResultInfo;
import com.dalratia.client.android.component.network.entities.liebian.FassionUser;
import com.dalratia.client.android.component.network.entities.liebian.FassionUserData;
import com.dalratia.client.android.component.network.entities.liebian.FassionUserResult;

public class BusinessLieBSharePresenter extends MvpBasePresenter<BusinessLieBShareView> {

    public void loadData(Context context, String uid, int timeType) {
        // The request carries the signed-in user's id alongside the ranked user's uid and the time
        // type.
        StatApi.getFassionUser(
                UserCache.getUserId(), uid, timeType, new CommonCallback<FassionUserResult>(false, context) {
                    @Override
                    public void onDataSuccess(FassionUserResult dataResult) {
                        onDataLoadedSuccess(dataResult.getData());
                    }

                    @Override
                    public void onDataError(int errorCode, String errorMessage) {
                        onDataLoadedError(errorMessage);
                    }
                }
        );
    }

    private void onDataLoadedError(String errorMessage) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(errorMessage);
        }
    }

    private void onDataLoadedSuccess(FassionUser fassionUser) {
        if (getRealView() != null) {
            // Order matters here: the header is updated before the list, and the view's
            // empty-state check runs inside onDataLoaded.
            getRealView().onCurrentUserLoaded(fassionUser.getCurrentUser());
            getRealView().onDataLoaded(fassionUser.getVideoRankList());
        }
    }

    public void loadMoreOrderData() {
    }

    public void loadVideoDetail(Context context, String videoId, String userId) {
        // Any null argument drops the request silently, so the view gets no callback at all.
        if (context == null || videoId == null || userId == null) {
            return;
        }
        VideoApi.getVideoDetail(userId, videoId,
                new CommonCallback<VideoDetailResultInfo>(true, context) {
                    @Override
                    public void onDataSuccess(VideoDetailResultInfo result) {
                        if (getRealView() != null) {
                            getRealView().onVideoDetailLoaded(result.getData());
                        }
                    }

                    @Override
                    public void onDataError(int errorCode, String errorMessage) {

                    }
                }
        );
    }

    public void resetFocusData(FassionUserData userData, int focusType, boolean isFocus) {
        if (userData == null) {
            return;
        }
        // The response is not inspected; the callback only fills the API's parameter.
        CommonCallback callback = new CommonCallback<IntDataResult>() {
        };
        if (isFocus) {
            NexusApi.putSubscribe(userData.getUid(), callback);
        } else {
            NexusApi.deleteSubscribe(userData.getUid(), callback);
        }
        // Set whether or not the request later succeeds, so the stored relation code reflects what
        // was asked for rather than what the server confirmed.
        userData.setRelationCode(focusType);
    }
}
