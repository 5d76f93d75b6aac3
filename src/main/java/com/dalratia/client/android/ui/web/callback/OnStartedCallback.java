/*
 * Callback invoked with the URL at the moment a load starts.
 */
package com.dalratia.client.android.ui.web.callback;

public interface OnStartedCallback {
    void onLoadStarted(String url);
}
