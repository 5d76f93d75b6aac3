package com.dalratia.client.android.component.common;

import android.app.Application;
import android.content.Context;

import androidx.annotation.StringRes;

/**
 * Holds the application context for the helpers that have none of their own.
 */
public class BaseContext {

    private static Context sContext;

    public static void initContext(Application application) {
        sContext = application.getApplicationContext();
    }

    public static Context getContext() {
        return sContext;
    }

    public static String getString(@StringRes int resId) {
        return sContext.getString(resId);
    }
}
