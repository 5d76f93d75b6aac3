/*
 * Sends the verification SMS for the phone-number page through WxSendSmsModel. It forwards the
 * result to LoginPhoneView as onSendMessageSuccess or onSendMessageFailed, and skips it when no
 * view is attached.
 */
package com.dalratia.client.android.ui.login;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.model.WxSendSmsModel;

public class LoginPhonePresenter extends MvpBasePresenter<LoginPhoneView> implements WxSendSmsModel.OnSendSmsCallBack {

    private WxSendSmsModel wxSendSmsModel = new WxSendSmsModel(this);

    LoginPhonePresenter() {
    }

    /**
     * 获取验证码接口
     */
    public void sendSms(Context context, String phone) {
        wxSendSmsModel.sendSms(context, phone);
    }

    @Override
    public void onSendSmsSuccess() {
        if (getRealView() != null) {
            getRealView().onSendMessageSuccess();
        }
    }

    @Override
    public void onSendSmsFailed(String msg) {
        if (getRealView() != null) {
            getRealView().onSendMessageFailed(msg);
        }
    }

    /**
     * Unhooks this presenter from the model and drops the model, so late results are ignored and
     * sendSms must not be called afterwards.
     */
    public void cancelAll() {
        if (wxSendSmsModel != null) {
            wxSendSmsModel.setCallBack(null);
            wxSendSmsModel = null;
        }
    }
}
