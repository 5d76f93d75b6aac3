/*
 * Declares two argument-free hooks, one for a regained network connection and one for a lost one.
 */
package com.dalratia.client.android.ui.home.video.callback;

public interface ActivityDelegate {
    void onReNetConnected();

    void onNetUnConnected();
}
