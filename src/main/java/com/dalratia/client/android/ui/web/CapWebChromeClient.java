/*
 * WebChromeClient that keeps the NativeToJsInterface passed in by ActWebBase and forwards title
 * and progress updates unchanged to the default handling.
 */
package com.dalratia.client.android.ui.web;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.dalratia.client.android.ui.web.callback.NativeToJsInterface;

public class CapWebChromeClient extends WebChromeClient {
    private static final String TAG = "CapWebChromeClient";
    private NativeToJsInterface sNativeToJsInterface;

    public CapWebChromeClient(final NativeToJsInterface mNativeToJsInterface) {
        sNativeToJsInterface = mNativeToJsInterface;
    }

    /**
     * These overrides only call super, leaving a place to react to title and progress.
     */
    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
    }
}
