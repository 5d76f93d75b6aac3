/*
 * Single-method listener that NoNetViewEasy calls when its reload area is clicked.
 */
package com.dalratia.client.android.component.common.view;

public interface ReloadCallback {
    void onReload();
}
