/*
 * The contract the presenter calls with each outcome of the bind attempt.
 */
package com.dalratia.client.android.ui.login;

import com.dalratia.client.android.component.common.base.BaseView;

public interface WxBindView extends BaseView {
    /**
     * 绑定成功
     */
    void onWxBindSuccess();

    /**
     * 绑定失败
     */
    void onWxBindFailed(String error);

    /**
     * 已经绑定手机号
     */
    void onHaveBindPhoneError();
}
