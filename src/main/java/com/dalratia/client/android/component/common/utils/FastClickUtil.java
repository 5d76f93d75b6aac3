package com.dalratia.client.android.component.common.utils;

import android.os.SystemClock;

/**
 * Drops repeated taps: a tap within {@link #MIN_CLICK_INTERVAL} ms of the last accepted tap is
 * "fast" and should be ignored by the caller.
 */
public class FastClickUtil {

    private static final long MIN_CLICK_INTERVAL = 500;
    private static long lastClickTime = -MIN_CLICK_INTERVAL;

    public static synchronized boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < MIN_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }
}
