// Stand-in for com.blankj.utilcode.util.ActivityUtils (AndroidUtilCode 1.2x API): starts and
// finishes activities using the activity stack that Utils keeps.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.util.Log;

public final class ActivityUtils {

    private ActivityUtils() {
    }

    public static void startActivity(Class<? extends Activity> clz) {
        Context context = topOrApp();
        startActivity(new Intent(context, clz));
    }

    public static boolean startActivity(Intent intent) {
        return start(intent, -1, -1);
    }

    public static boolean startActivity(Intent intent, int enterAnim, int exitAnim) {
        return start(intent, enterAnim, exitAnim);
    }

    public static boolean isActivityAlive(Context context) {
        return isActivityAlive(toActivity(context));
    }

    public static boolean isActivityAlive(Activity activity) {
        return activity != null && !activity.isFinishing() && !activity.isDestroyed();
    }

    public static void finishAllActivities() {
        for (Activity a : Utils.getActivityList()) {
            a.finish();
        }
    }

    public static void finishOtherActivities(Class<? extends Activity> clz) {
        for (Activity a : Utils.getActivityList()) {
            if (!a.getClass().equals(clz)) {
                a.finish();
            }
        }
    }

    public static void finishActivity(Class<? extends Activity> clz) {
        for (Activity a : Utils.getActivityList()) {
            if (a.getClass().equals(clz)) {
                a.finish();
            }
        }
    }

    private static boolean start(Intent intent, int enterAnim, int exitAnim) {
        Context context = topOrApp();
        if (context.getPackageManager().queryIntentActivities(intent, 0).isEmpty()) {
            Log.w("ActivityUtils", "intent is unavailable: " + intent);
            return false;
        }
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        if (context instanceof Activity && (enterAnim != -1 || exitAnim != -1)) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
        return true;
    }

    private static Context topOrApp() {
        Activity top = Utils.getTopActivity();
        return top != null ? top : Utils.getApp();
    }

    private static Activity toActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
