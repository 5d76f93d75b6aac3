// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push.notification), which is not
// served: keeps the notification styles by id.
package com.alibaba.sdk.android.push.notification;

import android.util.SparseArray;

public class CustomNotificationBuilder {
    private static final CustomNotificationBuilder INSTANCE = new CustomNotificationBuilder();
    private final SparseArray<BasicCustomPushNotification> styles = new SparseArray<>();

    public static CustomNotificationBuilder getInstance() {
        return INSTANCE;
    }

    public boolean setCustomNotification(int id, BasicCustomPushNotification notification) {
        styles.put(id, notification);
        return true;
    }
}
