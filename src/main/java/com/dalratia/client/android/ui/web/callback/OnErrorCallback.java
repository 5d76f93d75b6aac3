/*
 * Callback that receives an integer error code when an error is reported.
 */
package com.dalratia.client.android.ui.web.callback;

public interface OnErrorCallback {
    /**
     * 错误
     */
    void onErrorReceived(int errorCode);
}
