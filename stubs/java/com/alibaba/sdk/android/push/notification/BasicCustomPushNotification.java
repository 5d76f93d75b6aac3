// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push.notification), which is not
// served: the style of a pushed notification. No push arrives here, so the style is not kept.
package com.alibaba.sdk.android.push.notification;

public class BasicCustomPushNotification {

    public void setRemindType(int remindType) {
    }

    public void setStatusBarDrawable(int statusBarDrawable) {
    }

    public void setBuildWhenAppInForeground(boolean buildWhenAppInForeground) {
    }
}
