package com.dalratia.client.android.component.common.utils;

import android.content.Context;

public class AppPackageUtils {

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }
}
