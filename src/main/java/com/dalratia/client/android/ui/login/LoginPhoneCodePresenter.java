/*
 * Relays the code page's requests to WxSendSmsModel and WxLoginModel: sending an SMS, and logging
 * in by phone or by wx. Both models are created with this presenter as their callback. Each model
 * result is forwarded to the attached LoginPhoneCodeView, and it is dropped when getRealView()
 * returns null.
 */
package com.dalratia.client.android.ui.login;

import android.app.Activity;
import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.model.WxLoginModel;
import com.dalratia.client.android.model.WxSendSmsModel;

/**
 * 输入验证码、获取验证码页
 */
public class LoginPhoneCodePresenter extends MvpBasePresenter<LoginPhoneCodeView> implements WxLoginModel.OnWxLoginCallBack, WxSendSmsModel.OnSendSmsCallBack {

    private WxLoginModel wxLoginModel = new WxLoginModel(this);

    private WxSendSmsModel wxSendSmsModel = new WxSendSmsModel(this);

    LoginPhoneCodePresenter() {
    }

    /**
     * 获取验证码接口
     */
    public void sendSms(Context context, String phone) {
        wxSendSmsModel.sendSms(context, phone);
    }

    /**
     * 验证码登录
     */
    public void phoneLogin(Context context, String phone, String phoneNum) {
        // The fragment passes the phone number first and the typed verification code second, so
        // the parameter named phoneNum carries the code.
        wxLoginModel.phoneLogin(context, phone, phoneNum);
    }

    public void wxLogin(Activity context) {
        wxLoginModel.wxLogin(context);
    }

    @Override
    public void onLoginSuccess() {
        // Every callback has the same null check, so results arriving after the view is gone are
        // ignored.
        if (getRealView() != null) {
            getRealView().onLoginSuccess();
        }
    }

    @Override
    public void onWxLoginFailed(String msg) {
        if (getRealView() != null) {
            getRealView().onWxLoginFailed(msg);
        }
    }

    @Override
    public void onPhoneLoginFailed(String msg) {
        if (getRealView() != null) {
            getRealView().onPhoneLoginFailed(msg);
        }
    }

    @Override
    public void onSendSmsSuccess() {
        if (getRealView() != null) {
            getRealView().onSendSmsSuccess();
        }
    }

    @Override
    public void onSendSmsFailed(String msg) {
        if (getRealView() != null) {
            getRealView().onSendSmsFailed(msg);
        }
    }
}
