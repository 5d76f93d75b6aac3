/*
 * Base activity for screens built around a single WebView: a subclass supplies the view and the
 * address, and this class wires the clients, a JavaScript bridge and the load. Each content change
 * triggers initView, which creates missing objects once, attaches them to the WebView and starts
 * loading getUrl(). Page start, finish and error events come back from CapWebViewClient through
 * the three callback methods, which are empty here for subclasses to override. Timers follow the
 * activity's resume and pause, and onDestroy tears the WebView down and clears the field.
 */
package com.dalratia.client.android.ui.web;

import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.ui.web.callback.NativeToJsInterface;
import com.dalratia.client.android.ui.web.callback.OnErrorCallback;
import com.dalratia.client.android.ui.web.callback.OnFinishedCallback;
import com.dalratia.client.android.ui.web.callback.OnStartedCallback;
import com.dalratia.client.android.ui.web.callback.WebJSInterfaceHelper;

/**
 * 创建WebViewClient、WebChromeClient
 * 设置WebView的基础属性
 * 加载url
 * 加载js方法注入到web中
 */
public abstract class ActWebBase extends MvpBaseActivity implements OnStartedCallback, OnFinishedCallback, OnErrorCallback {
    private static final String TAG = "ActWebBase";
    protected WebView sWebView;
    protected WebJSInterfaceHelper sJsInterfaceHelper;
    protected NativeToJsInterface sNativeToJsInterface;

    protected CapWebViewClient sWebViewClient;
    protected CapWebChromeClient mWebChromeClient;
    /**
     * Name of the global object through which page scripts reach sJsInterfaceHelper; onDestroy
     * removes the bridge by the same name.
     */
    private final String JavaScrpitInterface = "zyyl";

    /**
     * 获取Web
     */
    protected abstract WebView getWebView();

    /**
     * 获取url
     */
    protected abstract String getUrl();

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // Any exception from the base state save is printed and swallowed, so it never leaves this
        // method.
        try {
            super.onSaveInstanceState(outState);
        } catch (IllegalStateException exception) {
            exception.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        // initView runs after every setContentView; its null checks keep the first created
        // objects, but clients, bridge and load are applied again each time.
        initView();
    }

    @Override
    protected void initView() {
        if (sWebView == null) {
            sWebView = getWebView();
            sWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        }

        // Static switch for every WebView in the process: remote debugging is on only when the app
        // carries the debuggable flag.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);

        if (sJsInterfaceHelper == null) {
            sJsInterfaceHelper = new WebJSInterfaceHelper();
        }
        if (sNativeToJsInterface == null) {
            sNativeToJsInterface = new NativeToJsInterface();
        }

        if (sWebViewClient == null) {
            if (sWebView != null) {
                // Both clients need a non-null WebView; the view client also applies the WebView
                // settings in its constructor.
                sWebViewClient = new CapWebViewClient(this, sWebView);
                sWebViewClient.setStartedAction(this);
                sWebViewClient.setFinishedAction(this);
                sWebViewClient.setErrorAction(this);
            }
        }
        if (mWebChromeClient == null) {
            if (sWebView != null) {
                mWebChromeClient = new CapWebChromeClient(sNativeToJsInterface);
            }
        }

        if (sWebView != null) {
            sWebView.setWebViewClient(sWebViewClient);
            sWebView.setWebChromeClient(mWebChromeClient);
            sWebView.addJavascriptInterface(sJsInterfaceHelper, JavaScrpitInterface);
            onLoadUrl(getUrl());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        sWebView.resumeTimers();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sWebView.pauseTimers();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (sWebView != null) {
                // HONEYCOMB is API 11, so removal runs from API 12 up.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB) {
                    sWebView.removeJavascriptInterface(JavaScrpitInterface);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // In finally, so children are removed and the WebView destroyed even if removing the
            // bridge threw; the field is then nulled.
            if (sWebView != null) {
                sWebView.removeAllViews();
            }
            if (sWebView != null) {
                sWebView.destroy();
            }
            sWebView = null;
        }
    }

    protected void onLoadUrl(String webUrl) {
        if (sWebView == null) {
            return;
        }
        // Stops any load in progress, then queues the new one on the WebView's message queue
        // instead of loading inline.
        sWebView.stopLoading();
        startLoadingAction(webUrl);
    }

    private void startLoadingAction(final String webUrl) {
        if (sWebView != null) {
            sWebView.post(new Runnable() {
                @Override
                public void run() {
                    doLoadAction(webUrl);
                }
            });
        }
    }

    private void doLoadAction(final String webUrl) {
        // Counters and error code are reset before the URL check, so even an empty or null URL
        // clears the previous load's state.
        if (sWebViewClient != null) {
            sWebViewClient.initOpValue();
        }
        if (TextUtils.isEmpty(webUrl)) {
            return;
        }
        if (sWebView == null) {
            return;
        }
        try {
            sWebView.loadUrl(webUrl);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Empty hooks called by CapWebViewClient; subclasses override them to react.
     */
    @Override
    public void onLoadStarted(final String url) {

    }

    @Override
    public void onLoadFinished() {

    }

    @Override
    public void onErrorReceived(final int errorCode) {
// 预留
    }
}
