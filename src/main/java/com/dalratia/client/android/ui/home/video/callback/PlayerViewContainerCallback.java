/*
 * Declares no methods, so implementing it adds no obligations.
 */
package com.dalratia.client.android.ui.home.video.callback;

public interface PlayerViewContainerCallback {
}
