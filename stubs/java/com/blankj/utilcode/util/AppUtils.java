// Stand-in for com.blankj.utilcode.util.AppUtils (AndroidUtilCode 1.2x API): version and signature
// of the running app, and the foreground/background listener.
package com.blankj.utilcode.util;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

public final class AppUtils {

    private AppUtils() {
    }

    public static int getAppVersionCode() {
        PackageInfo pi = packageInfo(0);
        return pi == null ? -1 : pi.versionCode;
    }

    public static String getAppVersionName() {
        PackageInfo pi = packageInfo(0);
        return pi == null ? "" : pi.versionName;
    }

    /** MD5 of the first signing certificate, upper-case hex pairs joined by ':'; "" when unsigned. */
    public static String getAppSignatureMD5() {
        PackageInfo pi = packageInfo(PackageManager.GET_SIGNATURES);
        Signature[] signatures = pi == null ? null : pi.signatures;
        if (signatures == null || signatures.length == 0) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                sb.append(String.format("%02X", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }

    /** The listener hears every switch to foreground and background; {@code obj} keys it. */
    public static void registerAppStatusChangedListener(Object obj, Utils.OnAppStatusChangedListener listener) {
        Utils.addStatusListener(obj, listener);
    }

    private static PackageInfo packageInfo(int flags) {
        try {
            return Utils.getApp().getPackageManager().getPackageInfo(Utils.getApp().getPackageName(), flags);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
