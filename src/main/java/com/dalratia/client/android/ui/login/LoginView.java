/*
 * Callbacks the main login screen receives: a message to show, failure, and success.
 */
package com.dalratia.client.android.ui.login;

import com.dalratia.client.android.component.common.base.BaseView;

public interface LoginView extends BaseView {
    public void showMessage(String msg);

    public void onLoginFailed();

    public void onLoginSuccess();
}
