/*
 * Starts wx login for the main login screen through WxLoginModel, which is created with this
 * presenter as its callback. Success reaches LoginView.onLoginSuccess, and a wx failure message
 * goes to showMessage, each only while a view is attached.
 */
package com.dalratia.client.android.ui.login;

import android.app.Activity;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.model.WxLoginModel;

public class LoginPresenter extends MvpBasePresenter<LoginView> implements WxLoginModel.OnWxLoginCallBack {

    private WxLoginModel wxLoginModel = new WxLoginModel(this);

    LoginPresenter() {
    }

    public void wxLogin(Activity context) {
        wxLoginModel.wxLogin(context);
    }

    @Override
    public void onLoginSuccess() {
        if (getRealView() != null) {
            getRealView().onLoginSuccess();
        }
    }

    @Override
    public void onWxLoginFailed(String msg) {
        if (getRealView() != null) {
            getRealView().showMessage(msg);
        }
    }

    @Override
    public void onPhoneLoginFailed(String msg) {

    }
}
