/*
 * Signs a user in by WeChat or by phone code. The WeChat path runs the AuthGo login and asks the
 * server through wxIn whether the union id is known. It then either logs in with the union id or
 * registers with the WeChat profile. The phone path sends the number and code to the same register
 * endpoint. Every successful path ends in saveUser, which caches the user and token, registers the
 * push terminal and binds the push account. Failures go to onWxLoginFailed or onPhoneLoginFailed
 * depending on the path, and nothing is reported if the callback is null.
 */
package com.dalratia.client.android.model;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.gentriolee.authgo.core.AuthGo;
import com.gentriolee.authgo.core.callback.SocialLoginCallback;
import com.gentriolee.authgo.core.entities.WXUser;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.BooleanDataVo;
import com.dalratia.client.android.component.network.entities.RegisterDataVo;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.querybody.UserAuthRegisterSecond;
import com.dalratia.client.android.component.network.querybody.UserAuthWxRegisterSecond;
import com.dalratia.client.android.component.network.querybody.WxInRequest;
import com.dalratia.client.android.component.network.querybody.WxLoginRequest;
import com.dalratia.client.android.manager.AliPushManager;

public class WxLoginModel {


    public WxLoginModel(OnWxLoginCallBack callBack) {
        this.callBack = callBack;
    }

    private OnWxLoginCallBack callBack;

    public void wxLogin(Activity activity) {
        AuthGo.getInstance().loginWX(activity, new SocialLoginCallback<WXUser>() {

            @Override
            public void success(WXUser userInfo) {
                // A null user from the SDK counts as an authorisation failure.
                if (userInfo == null) {
                    showMessage(BaseContext.getString(R.string.get_wx_auth_error));
                    return;
                }
                toWxLogin(activity, userInfo);
            }

            @Override
            public void fail(int errCode, String errMsg) {
                if (!TextUtils.isEmpty(errMsg)) {
                    showMessage(errMsg);
                } else {
                    showMessage(BaseContext.getString(R.string.wx_login_error));
                }
            }

            @Override
            public void cancel() {
                showMessage(BaseContext.getString(R.string.login_cancel));
            }
        });
    }

    private void toWxLogin(Activity activity, WXUser wxUser) {
        WxInRequest request = new WxInRequest();
        request.setUnionId(wxUser.getUnionid());
        UserApi.wxIn(request, new CommonCallback<BooleanDataVo>(true, activity) {
            @Override
            public void onDataSuccess(BooleanDataVo booleanDataVo) {
                super.onDataSuccess(booleanDataVo);
                // A true result sends the union id to wxLogin; false registers a new account from
                // the WeChat profile instead.
                if (booleanDataVo.getData()) {
                    gotoWxLogin(wxUser, activity);
                } else {
                    gotoRegister(wxUser, activity);
                }
            }

            @Override
            public void onDataError(int errCode, String msg) {
                super.onDataError(errCode, msg);
                // Any error from the check is replaced by a fixed local message, and the server
                // text is dropped.
                showMessage(BaseContext.getString(R.string.check_wxauth_error));
            }
        });

    }

    private void gotoWxLogin(WXUser wxUser, Context context) {
        WxLoginRequest loginLoginRequest = new WxLoginRequest();
        loginLoginRequest.setUnionId(wxUser.getUnionid());
        Logger.i("微信信息登录：" + wxUser.toString());
        UserApi.wxLogin(loginLoginRequest, new CommonCallback<RegisterDataVo>(true, context) {
            @Override
            public void onDataSuccess(RegisterDataVo booleanDataVo) {
                super.onDataSuccess(booleanDataVo);
                saveUser(booleanDataVo, false);
            }

            @Override
            public void onDataError(int errCode, String msg) {
                super.onDataError(errCode, msg);
                // As with registration below, the server's message is discarded in favour of a
                // local string.
                showMessage(BaseContext.getString(R.string.login_error));
            }
        });
    }

    private void gotoRegister(WXUser wxUser, Context context) {
        UserAuthWxRegisterSecond request = new UserAuthWxRegisterSecond();
        request.setUnionId(wxUser.getUnionid());
        request.setWxNickname(wxUser.getNickName());
        request.setAvatar(wxUser.getHeadImageUrl());
        // The anonymous id is sent empty, and gender is taken straight from the WeChat sex field.
        request.setAnonymousId("");
        request.setGender(wxUser.getSex());
        Logger.i("微信信息注册：" + wxUser.toString());
        // WeChat registration and phone login share authRegisterSecond but send different request
        // types.
        UserApi.authRegisterSecond(request, new CommonCallback<RegisterDataVo>(true, context) {
            @Override
            public void onDataSuccess(RegisterDataVo booleanDataVo) {
                super.onDataSuccess(booleanDataVo);
                saveUser(booleanDataVo, false);
            }

            @Override
            public void onDataError(int errCode, String msg) {
                super.onDataError(errCode, msg);
                showMessage(BaseContext.getString(R.string.register_error));
            }
        });
    }

    /**
     * Unlike the WeChat path, the server's error text is passed through unchanged and reported to
     * onPhoneLoginFailed.
     */
    public void phoneLogin(Context context, String phoneNumber, String code) {
        UserAuthRegisterSecond request = new UserAuthRegisterSecond();
        request.setPhone(phoneNumber);
        request.setVerification(code);
        UserApi.authRegisterSecond(request, new CommonCallback<RegisterDataVo>(true, context) {
            @Override
            public void onDataSuccess(RegisterDataVo booleanDataVo) {
                super.onDataSuccess(booleanDataVo);
                saveUser(booleanDataVo, true);
            }

            @Override
            public void onDataError(int errCode, String msg) {
                super.onDataError(errCode, msg);
                showMessage(msg, true);
            }
        });
    }

    /**
     * Unlike WxBindModel, any non-empty token replaces the cached one, with no refresh-flag check.
     * isPhoneLogin only chooses which failure callback receives the missing-user message.
     */
    private void saveUser(RegisterDataVo vo, boolean isPhoneLogin) {
        RegisterDataVo.DataBean dataBean = vo.getData();
        if (dataBean != null) {
            UserInfoBean userInfoBean = dataBean.getUserInfo();
            if (userInfoBean != null) {
                UserCache.setUserInfoBean(userInfoBean);
                String token = dataBean.getToken();
                if (!TextUtils.isEmpty(token)) {
                    UserCache.setToken(token);
                }
                AliPushManager.getInstance().requestUserTerminal(userInfoBean);
                onLoginSuccess();
            } else {
                showMessage(BaseContext.getString(R.string.get_userinfo_error), isPhoneLogin);
            }
        } else {
            showMessage(BaseContext.getString(R.string.get_userinfo_error), isPhoneLogin);
        }
        // Runs even after a failure; with no cached uid, the empty check in bindAccount makes it a
        // no-op.
        AliPushManager.getInstance().bindAccount(UserCache.getUserId());
    }

    private void onLoginSuccess() {
        if (callBack != null) {
            callBack.onLoginSuccess();
        }
    }

    /**
     * The one-argument form always reports to the WeChat failure callback.
     */
    private void showMessage(String message) {
        showMessage(message, false);
    }

    private void showMessage(String message, boolean isPhone) {
        if (callBack != null) {
            if (isPhone) {
                callBack.onPhoneLoginFailed(message);
            } else {
                callBack.onWxLoginFailed(message);
            }
        }
    }


    public interface OnWxLoginCallBack {

        void onLoginSuccess();

        void onWxLoginFailed(String errorMessage);

        void onPhoneLoginFailed(String errorMessage);

    }


}
