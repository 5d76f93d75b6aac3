// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push.notification), which is not
// served: registers notification styles by id. No push arrives here, so no style is used.
package com.alibaba.sdk.android.push.notification;

public class CustomNotificationBuilder {
    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public void setCustomNotification(int id, BasicCustomPushNotification notification) {
    }
}
