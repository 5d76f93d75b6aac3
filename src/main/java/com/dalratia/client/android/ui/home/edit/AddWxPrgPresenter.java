/*
 * Builds an AddUserConnRequest from the values the activity entered, sends it through
 * UserApi.addUserConn, and reports the outcome to the attached AddWxPrgView. When an existing
 * UserConnData is given, its sort, id, uid, show flag and icon are copied into the request
 * alongside the new values. The type is set to 4 in every case.
 */
package com.dalratia.client.android.ui.home.edit;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.videocard.AddConnResult;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.querybody.videocard.AddUserConnRequest;

public class AddWxPrgPresenter extends MvpBasePresenter<AddWxPrgView> {

    public void addWxPrg(Context context, String wxType, String wxName, String appId, String appPath, UserConnData userConnData) {
        AddUserConnRequest request = new AddUserConnRequest();
        // The four entered values go into title, content, picUrl and timeRange, the same fields
        // the activity reads back when it prefills.
        request.setTitle(wxType);
        request.setContent(wxName);
        request.setPicUrl(appId);
        request.setTimeRange(appPath);
        if(userConnData!=null){
            request.setSort(userConnData.getSort());
            request.setId(userConnData.getId());
            request.setUid(userConnData.getUid());
            request.setShow(userConnData.isShow());
            request.setIcon(userConnData.getIcon());
        }
        request.setType(4);
        UserApi.addUserConn(request, new CommonCallback<AddConnResult>(true,context) {
            @Override
            public void onDataSuccess(AddConnResult addConnResult) {
                super.onDataSuccess(addConnResult);
                AddWxPrgPresenter.this.onAddContactSuccess();
            }

            @Override
            public void onDataError(int errorNo, String strMsg) {
                super.onDataError(errorNo, strMsg);
                // Passes the server message through as is; the activity replaces a null or empty
                // one with its default text.
                AddWxPrgPresenter.this.onAddDataError(strMsg);
            }
        });

    }

    /**
     * Both result paths are dropped when getRealView returns null, so a response that arrives with
     * no view attached does nothing.
     */
    private void onAddDataError(String errorMsg) {
        if (getRealView() != null) {
            getRealView().onAddDataError(errorMsg);
        }
    }

    private void onAddContactSuccess() {
        if (getRealView() != null) {
            getRealView().onAddContactSuccess();
        }
    }
}
