/*
 * Callback invoked with no arguments once a load has finished.
 */
package com.dalratia.client.android.ui.web.callback;

public interface OnFinishedCallback {
    void onLoadFinished();
}
