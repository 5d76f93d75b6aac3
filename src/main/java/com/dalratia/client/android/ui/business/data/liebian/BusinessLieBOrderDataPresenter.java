/*
 * Fetches ranking totals for a uid and a week through StatApi and hands the result to the attached
 * view. On success it makes three calls in order: owner, current-user row, then rank list. On
 * failure it passes on only the error message. Every callback is skipped when no view is attached.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.StatApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.liebian.FassionTotal;
import com.dalratia.client.android.component.network.entities.liebian.FassionTotalResult;

public class BusinessLieBOrderDataPresenter extends MvpBasePresenter<BusinessLieBOrderDataView> {

    private void onDataLoadError(String message) {
        if (getRealView() != null) {
            getRealView().onDataLoadError(message);
        }
    }

    private void onAllDataLoaded(FassionTotal fassionTotal) {
        if (getRealView() != null) {
            // The order matters to the fragment: the pinned row is filled before the list triggers
            // its empty-state check.
            getRealView().onCurrentUserLoaded(fassionTotal.getOwner());
            getRealView().onCurrentUserDataLoaded(fassionTotal.getCurrent());
            getRealView().onAllDataLoaded(fassionTotal.getRankList());
        }
    }

    /**
     * on_rank carries the fragment's businessDataType (0 this week, 1 last week). showDialog goes
     * straight to CommonCallback. With a null uid or context no request is sent and no callback
     * follows.
     */
    public void loadData(Context context, String uid, int on_rank, boolean showDialog) {
        if (uid == null || context == null) {
            return;
        }
        // The same uid is passed as both of the first two arguments.
        StatApi.getFassionTotal(uid,uid, on_rank, new CommonCallback<FassionTotalResult>(showDialog, context) {
            @Override
            public void onDataSuccess(FassionTotalResult data) {
                // The base callback's handling runs first, before the view is updated.
                super.onDataSuccess(data);
                onAllDataLoaded(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String errorMsg) {
                super.onDataError(errorCode, errorMsg);
                onDataLoadError(errorMsg);
            }
        });
    }
}
