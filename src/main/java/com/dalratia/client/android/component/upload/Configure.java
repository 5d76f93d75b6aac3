package com.dalratia.client.android.component.upload;

/**
 * Settings of the upload module.
 */
public class Configure {

    private static boolean logEnabled;

    /**
     * Whether uploads write their progress and results to the log.
     */
    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }
}
