package com.dalratia.client.android.component.common.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class PermissionSettingUtils {

    /**
     * Opens the system settings page of the package, where its permissions are granted.
     */
    public static void jumpPermissionPage(Context context, String packageName) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + packageName));
        context.startActivity(intent);
    }
}
