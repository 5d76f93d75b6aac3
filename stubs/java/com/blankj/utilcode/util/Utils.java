// Stand-in for com.blankj.utilcode.util.Utils (AndroidUtilCode 1.2x API): keeps the Application,
// the stack of live activities and the app's foreground/background state for the other utils.
package com.blankj.utilcode.util;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class Utils {

    private static Application sApp;
    private static final LinkedList<Activity> ACTIVITIES = new LinkedList<>();
    private static final Map<Object, OnAppStatusChangedListener> STATUS_LISTENERS = new LinkedHashMap<>();
    private static int sStartedCount;

    private static final Application.ActivityLifecycleCallbacks CALLBACKS = new Application.ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
            setTop(activity);
        }

        @Override
        public void onActivityStarted(Activity activity) {
            setTop(activity);
            if (sStartedCount++ == 0) {
                for (OnAppStatusChangedListener l : new ArrayList<>(STATUS_LISTENERS.values())) {
                    l.onForeground();
                }
            }
        }

        @Override
        public void onActivityResumed(Activity activity) {
            setTop(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            if (sStartedCount > 0 && --sStartedCount == 0) {
                for (OnAppStatusChangedListener l : new ArrayList<>(STATUS_LISTENERS.values())) {
                    l.onBackground();
                }
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            ACTIVITIES.remove(activity);
        }
    };

    private Utils() {
    }

    public static void init(Application app) {
        if (app == null || sApp == app) {
            return;
        }
        if (sApp != null) {
            sApp.unregisterActivityLifecycleCallbacks(CALLBACKS);
        }
        ACTIVITIES.clear();
        sStartedCount = 0;
        sApp = app;
        app.registerActivityLifecycleCallbacks(CALLBACKS);
    }

    /** The Application given to init, else the running one (found through ActivityThread). */
    static Application getApp() {
        if (sApp == null) {
            try {
                Object app = Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
                init((Application) app);
            } catch (ReflectiveOperationException | ClassCastException e) {
                throw new IllegalStateException("Utils.init(Application) was not called", e);
            }
            if (sApp == null) {
                throw new IllegalStateException("Utils.init(Application) was not called");
            }
        }
        return sApp;
    }

    /**
     * Only activities reported by lifecycle callbacks since init count, and an empty or dead stack
     * gives null, while AndroidUtilCode also falls back to looking up the running activity through
     * ActivityThread.
     */
    static Activity getTopActivity() {
        for (int i = ACTIVITIES.size() - 1; i >= 0; i--) {
            Activity a = ACTIVITIES.get(i);
            if (ActivityUtils.isActivityAlive(a)) {
                return a;
            }
        }
        return null;
    }

    static List<Activity> getActivityList() {
        return new ArrayList<>(ACTIVITIES);
    }

    static void addStatusListener(Object key, OnAppStatusChangedListener listener) {
        STATUS_LISTENERS.put(key, listener);
    }

    private static void setTop(Activity activity) {
        if (ACTIVITIES.isEmpty() || ACTIVITIES.getLast() != activity) {
            ACTIVITIES.remove(activity);
            ACTIVITIES.addLast(activity);
        }
    }

    public interface OnAppStatusChangedListener {
        void onForeground();

        void onBackground();
    }
}
