/*
 * WebViewClient that configures its WebView when built and turns the raw page events of one load
 * into at most one start and one finish callback, or into error callbacks. ActWebBase calls
 * initOpValue before each load to zero the counters and the stored error. Error handlers only
 * record a code in ERROR_CODE; the next onPageStarted or onPageFinished then reports it through
 * onErrorReceived instead of the normal callback. SSL certificate errors cancel the request.
 */
package com.dalratia.client.android.ui.web;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dalratia.client.android.ui.web.callback.OnErrorCallback;
import com.dalratia.client.android.ui.web.callback.OnFinishedCallback;
import com.dalratia.client.android.ui.web.callback.OnStartedCallback;

/**
 * 默认处理web错误类型
 * 预留错误处理接口
 */
public class CapWebViewClient extends WebViewClient {
    private static final String TAG = "CapWebViewClient";
    private Context context;
    private WebView webView;

    private WebSettings webSettings;
    /**
     * 0 means no error; otherwise it holds the last main-frame error code or HTTP status, such as
     * 404.
     */
    private int ERROR_CODE = 0;
    /**
     * Counts of onPageStarted and onPageFinished calls since the last initOpValue; a load can
     * raise them above 1, and only the first of each is reported.
     */
    private int pageStartCount = 0;
    private int pageFinishCount = 0;

    /**
     * 预留失败处理事件
     */
    private OnErrorCallback onError;
    private OnStartedCallback onLoad;
    private OnFinishedCallback onFinished;

    public CapWebViewClient(final Context mContext, final WebView mWebView) {
        context = mContext;
        webView = mWebView;

        setWebSettings();
    }

    private void setWebSettings() {
        // Settings are fetched once; if the WebView is null nothing is configured.
        if (webView != null && webSettings == null) {
            webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
            webSettings = webView.getSettings();
        }
        if (webSettings == null) {
            return;
        }
        webSettings.setJavaScriptEnabled(true);
        // Pinch zoom works through the built-in controls while their on-screen buttons stay
        // hidden.
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);//android 3.0以上才有

        webView.setVerticalScrollBarEnabled(false);//关闭滚动条
        webView.setHorizontalScrollBarEnabled(false);//关闭滚动条

        //android 5.0 无法从https访问http的url,解决办法 MIXED_CONTENT_ALWAYS_ALLOW
        webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
    }

    public void initOpValue() {
        if (ERROR_CODE != 0) {
            ERROR_CODE = 0;
        }
        pageStartCount = 0;
        pageFinishCount = 0;
    }

    public void setErrorAction(final OnErrorCallback callback) {
        onError = callback;
    }

    public void setStartedAction(final OnStartedCallback sCallback) {
        onLoad = sCallback;
    }

    public void setFinishedAction(final OnFinishedCallback sCallback) {
        onFinished = sCallback;
    }

    @Override
    public void onPageStarted(final WebView view, String url, Bitmap facIcon) {
        // Example: load A redirects to B, so two starts arrive; only the first (count 1) calls
        // onLoadStarted. With an error stored, every start reports it instead.
        pageStartCount++;
        if (ERROR_CODE == 0) {
            if (onLoad != null) {
                if (pageStartCount == 1) {
                    onLoad.onLoadStarted(url);
                }
            }
        } else {
            if (onError != null) {
                onError.onErrorReceived(ERROR_CODE);
            }
        }

        try {
            super.onPageStarted(view, url, facIcon);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        pageFinishCount++;
        if (ERROR_CODE == 0) {
            if (onFinished != null) {
                if (pageFinishCount == 1) {
                    onFinished.onLoadFinished();
                }
            }
            // Image blocking is cleared only after a finish without a recorded error.
            if (webSettings != null) {
                webSettings.setBlockNetworkImage(false);
            }
        } else {
            if (onError != null) {
                onError.onErrorReceived(ERROR_CODE);
            }
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only records the code; reporting waits for the next start or finish event.
        ERROR_CODE = errorCode;
        super.onReceivedError(view, errorCode, description, failingUrl);
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        // Sub-resource failures such as a missing image are ignored, so they don't mark the page
        // as failed.
        if (request.isForMainFrame()) {
            ERROR_CODE = error.getErrorCode();
        }
        super.onReceivedError(view, request, error);
    }

    @Override
    public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
        // Called for any resource, but only a failing main frame marks the whole load as
        // errored.
        if (request.isForMainFrame()) {
            // Example: the main page returns 404, ERROR_CODE becomes 404 and the following
            // onPageFinished calls onErrorReceived(404) rather than onLoadFinished.
            ERROR_CODE = errorResponse.getStatusCode();
        }
        super.onReceivedHttpError(view, request, errorResponse);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
        // Any certificate error cancels the request, so the page does not load; the handler is
        // null-checked before use.
        if (handler != null) {
            handler.cancel();
        }
    }

    @Override
    public void onReceivedHttpAuthRequest(final WebView view, final HttpAuthHandler handler, String host, String realm) {
        super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

}
