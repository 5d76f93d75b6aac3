/*
 * Gates actions on login. If the cached user id or token is missing, it opens the login screen and
 * reports false; otherwise it reports true with no side effects.
 */
package com.dalratia.client.android.utils;

import android.content.Intent;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.ui.login.LoginActivity;

public class LoginUtils {

    /**
     * A null or empty value for either one counts as logged out. Callers should stop when this
     * returns false, because the login screen has already been launched.
     */
    public static boolean notNeedLogin() {
        if (TextUtils.isEmpty(UserCache.getUserId()) || TextUtils.isEmpty(UserCache.getToken())) {

            Intent intent = new Intent(BaseContext.getContext(), LoginActivity.class);
            // Tells LoginActivity, through the from_home_login extra, that the request came from
            // this check.
            intent.putExtra("from_home_login", true);
            ActivityUtils.startActivity(intent);
            return false;
        }
        return true;
    }
}
