/*
 * Connects the bind screen to WxBindModel. Bind requests go to the model, and the model's results
 * go back to the view only while getRealView returns non-null, so results that arrive after the
 * view is gone are dropped.
 */
package com.dalratia.client.android.ui.login;

import android.app.Activity;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.model.WxBindModel;

public class WxBindPresenter extends MvpBasePresenter<WxBindView> implements WxBindModel.OnWxBindCallBack {
    /**
     * The model receives this presenter as its callback, so results return through the three
     * overrides below.
     */
    private WxBindModel wxBindModel = new WxBindModel(this);

    WxBindPresenter() {

    }

    public void wxBind(Activity activity) {
        wxBindModel.wxBind(activity);
    }

    @Override
    public void onWxBindSuccess() {
        if (getRealView() != null) {
            getRealView().onWxBindSuccess();
        }
    }

    @Override
    public void onHaveBindPhoneError() {
        if (getRealView() != null) {
            getRealView().onHaveBindPhoneError();
        }
    }

    @Override
    public void onWxBindFailed(String error) {
        if (getRealView() != null) {
            getRealView().onWxBindFailed(error);
        }
    }
}
