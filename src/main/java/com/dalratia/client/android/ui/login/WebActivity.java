/*
 * Shows a page in a WebView under a toolbar, taking the url and title from intent extras.
 */
package com.dalratia.client.android.ui.login;

import android.content.Intent;
import android.text.TextUtils;
import android.webkit.WebView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;

public class WebActivity extends MvpBaseActivity {

    private String url;

    private String title;

    @Override
    protected int initLayout() {
        return R.layout.activity_web;
    }

    @Override
    protected void initView() {
        super.initView();
        Intent intent = getIntent();
        // Without an intent there is nothing to load, so the screen closes before any view lookup.
        if (intent != null) {
            url = intent.getStringExtra("url");
            title = intent.getStringExtra("title");
        } else {
            finish();
            return;
        }
        SimpleToolbar toolbar = findViewById(R.id.toolbar);
        WebView mWebView = findViewById(R.id.web_wb);
        // An empty or missing url leaves the WebView blank; a null title becomes an empty toolbar
        // title.
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        }
        toolbar.setMiddleTitle(title == null ? "" : title);
        // The toolbar's left title acts as back and closes the page.
        toolbar.setLeftTitleClickListener(v -> finish());
    }
}
