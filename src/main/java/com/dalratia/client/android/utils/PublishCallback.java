/*
 * Callback with a single cancel notification.
 */
package com.dalratia.client.android.utils;

public interface PublishCallback {
    void cancel();
}
