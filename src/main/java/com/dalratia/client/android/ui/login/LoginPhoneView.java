/*
 * Callbacks the phone-number page receives after asking for a verification SMS.
 */
package com.dalratia.client.android.ui.login;

import com.dalratia.client.android.component.common.base.BaseView;

public interface LoginPhoneView extends BaseView {
    public void onSendMessageSuccess();

    public void onSendMessageFailed(String msg);
}
