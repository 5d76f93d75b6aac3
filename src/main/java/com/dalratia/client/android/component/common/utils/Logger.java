package com.dalratia.client.android.component.common.utils;

import android.util.Log;

/**
 * App log: prints only once init or initServer has turned it on.
 */
public class Logger {

    private static final String TAG = "Dalratia";
    private static boolean sDebug;

    public static void init(boolean debug) {
        sDebug = debug;
    }

    /**
     * The server's configuration can turn the log on for a release build.
     */
    public static void initServer(boolean debug) {
        sDebug = sDebug || debug;
    }

    public static void v(Object msg) {
        if (sDebug) {
            Log.v(TAG, String.valueOf(msg));
        }
    }

    public static void d(Object msg) {
        d(TAG, msg);
    }

    public static void d(String tag, Object msg) {
        if (sDebug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(Object msg) {
        i(TAG, msg);
    }

    public static void i(String tag, Object msg) {
        if (sDebug) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void e(Object msg) {
        e(TAG, msg);
    }

    public static void e(String tag, Object msg) {
        if (!sDebug) {
            return;
        }
        if (msg instanceof Throwable) {
            Log.e(tag, "", (Throwable) msg);
        } else {
            Log.e(tag, String.valueOf(msg));
        }
    }
}
