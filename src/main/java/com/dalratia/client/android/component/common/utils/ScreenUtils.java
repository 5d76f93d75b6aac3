package com.dalratia.client.android.component.common.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * Screen width in px.
     */
    public static int getWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
