// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push.notification), which is not
// served: the style of a pushed notification.
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {
    private int remindType;
    private int statusBarDrawable;
    private boolean buildWhenAppInForeground;

    public void setRemindType(int remindType) {
        this.remindType = remindType;
    }

    public void setStatusBarDrawable(int statusBarDrawable) {
        this.statusBarDrawable = statusBarDrawable;
    }

    public void setBuildWhenAppInForeground(boolean buildWhenAppInForeground) {
        this.buildWhenAppInForeground = buildWhenAppInForeground;
    }
}
