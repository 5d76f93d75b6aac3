/*
 * Links a WeChat identity to the already signed-in account. wxBind gets the WeChat user through
 * AuthGo, and toBindWx sends its union id, avatar and nickname along with the cached uid, phone
 * and token. saveUser then stores the returned user and refreshes push registration. Results reach
 * the screen only through OnWxBindCallBack, so with a null callback every outcome is silent.
 */
package com.dalratia.client.android.model;

import android.app.Activity;
import android.text.TextUtils;

import com.gentriolee.authgo.core.AuthGo;
import com.gentriolee.authgo.core.callback.SocialLoginCallback;
import com.gentriolee.authgo.core.entities.WXUser;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.RegisterDataVo;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.querybody.WxBindRequest;
import com.dalratia.client.android.manager.AliPushManager;

public class WxBindModel {


    public WxBindModel(OnWxBindCallBack callBack) {
        this.callBack = callBack;
    }

    private OnWxBindCallBack callBack;

    public void wxBind(Activity activity) {
        AuthGo.getInstance().loginWX(activity, new SocialLoginCallback<WXUser>() {

            @Override
            public void success(WXUser userInfo) {
                // A success with no user object is reported as an authorisation error instead of
                // being passed on.
                if (userInfo == null) {
                    showMessage(BaseContext.getString(R.string.get_wx_auth_error));
                    return;
                }
                toBindWx(activity, userInfo);
            }

            @Override
            public void fail(int errCode, String errMsg) {
                // The SDK's error text is shown when present; otherwise a generic local string is
                // used.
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

    private void toBindWx(Activity activity, WXUser wxUser) {
        WxBindRequest request = new WxBindRequest();
        request.setUnionId(wxUser.getUnionid());
        request.setAvatar(wxUser.getHeadImageUrl());
        request.setNickName(wxUser.getNickName());
        request.setUid(UserCache.getUserId());
        request.setPhoneNumber(UserCache.getBindPhone());
        request.setToken(UserCache.getToken());
        // The super handlers run first in both overrides, so CommonCallback's own handling happens
        // before the logic here.
        UserApi.wxBind(request, new CommonCallback<RegisterDataVo>(true, activity) {
            @Override
            public void onDataSuccess(RegisterDataVo registerDataVo) {
                super.onDataSuccess(registerDataVo);
                saveUser(registerDataVo);
            }

            @Override
            public void onDataError(int errCode, String msg) {
                super.onDataError(errCode, msg);
                // Detected by the server message prefix, not by error code, so this depends on the
                // exact wording; a match goes to onHaveBindPhoneError instead of a plain failure.
                if (msg.startsWith("该微信已经绑定了其他手机号")) {
                    onHaveBindPhoneError();
                } else {
                    showMessage(msg);
                }
            }
        });
    }

    private void onHaveBindPhoneError() {
        if (callBack != null) {
            callBack.onHaveBindPhoneError();
        }
    }

    private void saveUser(RegisterDataVo vo) {
        RegisterDataVo.DataBean dataBean = vo.getData();
        if (dataBean != null) {
            UserInfoBean userInfoBean = dataBean.getUserInfo();
            if (userInfoBean != null) {
                UserCache.setUserInfoBean(userInfoBean);
                // The token is replaced only when the server marks it as refreshed and sends a
                // non-empty one; otherwise the current token stays.
                if (dataBean.isRefresh()) {
                    String token = dataBean.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        UserCache.setToken(token);
                    }
                }
                // Re-registers the push terminal with the updated user, bypassing the once-only
                // check in AliPushManager.
                AliPushManager.getInstance().requestUserTerminal(userInfoBean);
                onBindSuccess();
            } else {
                showMessage(BaseContext.getString(R.string.get_userinfo_error));
            }
        } else {
            showMessage(BaseContext.getString(R.string.get_userinfo_error));
        }
        // Runs on every path, even when no user came back, and binds push to whatever uid
        // UserCache now holds.
        AliPushManager.getInstance().bindAccount(UserCache.getUserId());
    }

    private void onBindSuccess() {
        if (callBack != null) {
            callBack.onWxBindSuccess();
        }
    }

    /**
     * Every failure message, including cancel, goes through onWxBindFailed.
     */
    private void showMessage(String message) {
        if (callBack != null) {
            callBack.onWxBindFailed(message);
        }
    }


    public interface OnWxBindCallBack {

        void onHaveBindPhoneError();

        void onWxBindSuccess();

        void onWxBindFailed(String errorMessage);

    }
}
