package com.dalratia.client.android.component.network.utils;

import com.dalratia.client.android.component.common.utils.Logger;

/**
 * Log of the network module, printed through the app's Logger.
 */
public class Log {

    private static final String TAG = "Network";

    public static void d(String msg) {
        Logger.d(TAG, msg);
    }

    public static void e(Throwable e) {
        Logger.e(TAG, e);
    }

    public static void e(String msg) {
        Logger.e(TAG, msg);
    }
}
