/*
 * Argument-free success and error signals for an STS authorization request.
 */
package com.dalratia.client.android.ui.home.video.callback;

public interface PlayerStsAuthCallback {
    void getStsAuthSuccess();

    void getStsAuthError();
}
