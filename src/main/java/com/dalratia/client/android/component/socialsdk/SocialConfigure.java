/*
 * Registers one WeChat app with the sign-in library (app id and secret) and the sharing library
 * (app id only), both bound to the given Application.
 */
package com.dalratia.client.android.component.socialsdk;

import android.app.Application;

import com.gentriolee.authgo.core.AuthGo;
import com.gentriolee.sharego.core.ShareGo;

/**
 * Registers the app with WeChat for sign-in (AuthGo) and sharing (ShareGo).
 */
public class SocialConfigure {

    private static final String WX_APP_ID = "YOUR_WX_APP_ID";
    private static final String WX_APP_SECRET = "YOUR_WX_APP_SECRET";

    /**
     * Both libraries get the same application and app id, so sign-in and sharing act for the same
     * WeChat app.
     */
    public static void init(Application application) {
        AuthGo.getInstance().init(application, WX_APP_ID, WX_APP_SECRET);
        ShareGo.getInstance().init(application, WX_APP_ID);
    }
}
