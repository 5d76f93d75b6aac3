/*
 * Holds app-wide mutable flags as public static fields, alongside a few lookups that read user,
 * config and preference state. Only the open-card time is cached; the other getters read their
 * source on every call.
 */
package com.dalratia.client.android.cache;

import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;

public class ConstantCache {

    public static boolean isAppRunning = false;
    public static boolean isNoticeVoiceOpen = false;
    public static boolean isEditGuideShow = false;


    public static boolean isNeedToAutoSetLiveCircle() {
        // True only for a logged-in user who has not yet set a live circle.
        return UserCache.isLogin() && !UserCache.isHaveSetLiveCircle();
    }


    private static Long openCardTime;

    public static Long getOpenCardTime() {
        // Computed once per process from config and scaled by 1000, so 30 becomes 30000; later
        // config changes are not seen.
        if (openCardTime == null) {
            openCardTime = ConfigDataManager.getInstance().getOpenCardTime() * 1000L;
        }
        return openCardTime;
    }

    public static boolean isNeedToShowGroupInvite = true;
    public static boolean isNeedRefreshMine;

    public static boolean isAgreeSelect(){
        // Read from preferences on each call; onCreate uses it to decide whether lazyInit runs.
        return SharedHelper.getIsAgree();
    }
}
