// Stand-in for AuthGo (com.gentriolee.authgo), which is not served: WeChat sign-in. There is no
// WeChat here. Once init has given the app id, the signed-in user comes from the system property
// "wx.user", a JSON object {"unionid", "nickname", "headimgurl", "sex"} (set by tests and tries).
// Unset, the sign-in answers cancel, as when the user backs out of WeChat.
package com.gentriolee.authgo.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.gentriolee.authgo.core.callback.SocialLoginCallback;
import com.gentriolee.authgo.core.entities.WXUser;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthGo {
    private static final AuthGo INSTANCE = new AuthGo();
    private final Handler handler = new Handler(Looper.getMainLooper());

    private String appId;

    public static AuthGo getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String wxAppId, String wxAppSecret) {
        this.appId = wxAppId;
    }

    public void loginWX(Activity activity, final SocialLoginCallback<WXUser> callback) {
        final String setting = System.getProperty("wx.user");
        final boolean registered = !TextUtils.isEmpty(appId);
        handler.post(() -> {
            if (!registered) {
                callback.fail(-1, "微信未初始化");
                return;
            }
            if (TextUtils.isEmpty(setting)) {
                callback.cancel();
                return;
            }
            try {
                JSONObject json = new JSONObject(setting);
                String unionid = json.optString("unionid");
                if (TextUtils.isEmpty(unionid)) {
                    callback.fail(-1, "授权失败");
                    return;
                }
                callback.success(new WXUser(unionid, json.optString("nickname"),
                        json.optString("headimgurl"), json.optInt("sex")));
            } catch (JSONException e) {
                callback.fail(-1, "授权失败");
            }
        });
    }
}
