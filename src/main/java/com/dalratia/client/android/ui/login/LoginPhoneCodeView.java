/*
 * Callbacks the code-entry page receives: login success, phone or wx login failure, and SMS send
 * success or failure.
 */
package com.dalratia.client.android.ui.login;

import com.dalratia.client.android.component.common.base.BaseView;

/**
 * 请求获取
 */
public interface LoginPhoneCodeView extends BaseView {
    public void onLoginSuccess();

    public void onPhoneLoginFailed(String msg);

    public void onWxLoginFailed(String msg);

    public void onSendSmsSuccess();

    public void onSendSmsFailed(String msg);
}
