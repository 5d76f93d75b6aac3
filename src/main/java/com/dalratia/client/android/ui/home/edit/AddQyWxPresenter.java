/*
 * Builds and sends the save request for AddQyWxActivity's configuration entry and reports the
 * outcome back to the attached view. addWxPrg puts the name into content and the ID into picUrl
 * and tags the request as type 5. When editing, it copies the existing entry's sort, id, uid, show
 * and icon into the request.
 */
package com.dalratia.client.android.ui.home.edit;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.videocard.AddConnResult;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.querybody.videocard.AddUserConnRequest;

public class AddQyWxPresenter extends MvpBasePresenter<AddQyWxView> {

    /**
     * 新增企业微信配置
     */
    public void addWxPrg(Context context, String suffix, String id, UserConnData userConnData) {
        AddUserConnRequest request = new AddUserConnRequest();
        request.setContent(suffix);
        request.setPicUrl(id);

        if (userConnData != null) {
            request.setSort(userConnData.getSort());
            request.setId(userConnData.getId());
            request.setUid(userConnData.getUid());
            request.setShow(userConnData.isShow());
            request.setIcon(userConnData.getIcon());
        }
        request.setType(5);
        // Results are forwarded to the view through helpers that skip the call when getRealView
        // returns null.
        UserApi.addUserConn(request, new CommonCallback<AddConnResult>(true, context) {
            @Override
            public void onDataSuccess(AddConnResult data) {
                super.onDataSuccess(data);
                onAddContactSuccess();
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
                onAddDataError(msg);
            }
        });
    }

    /**
     * Passes the server message on; the activity turns an empty one into a generic failure text.
     */
    private void onAddDataError(String msg) {
        if (getRealView() != null) {
            getRealView().onAddDataError(msg);
        }
    }

    /**
     * Tells the view the save succeeded so it can return its result and close.
     */
    private void onAddContactSuccess() {
        if (getRealView() != null) {
            getRealView().onAddContactSuccess();
        }
    }
}
