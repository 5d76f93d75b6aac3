package com.dalratia.client.android.component.browser;

import android.app.Application;
import android.webkit.CookieManager;

/**
 * Prepares the app's web pages once at start. Pages open in X5WebActivity on the system WebView
 * (the X5 core itself is a run-time download from Tencent), so this sets up what they share:
 * cookies are kept, so a page's login survives between pages.
 */
public class X5Init {

    public static void init(Application application) {
        CookieManager.getInstance().setAcceptCookie(true);
    }
}
