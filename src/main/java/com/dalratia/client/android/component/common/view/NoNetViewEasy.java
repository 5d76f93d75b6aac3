/*
 * Shows the layout_no_net_easy error layout and forwards clicks on its reload area to a registered
 * callback. The constructors chain to the three-argument one, which inflates the layout and
 * installs the click handler. Unlike NoNetView, the listener type here is the package-level
 * ReloadCallback, so a NoNetView.ReloadCallback cannot be passed.
 */
package com.dalratia.client.android.component.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalratia.client.android.component.common.R;

public class NoNetViewEasy extends RelativeLayout implements View.OnClickListener {
    private RoundRectRelativeLayout rl_reload;
    private ReloadCallback skipCallback;

    public NoNetViewEasy(Context context) {
        this(context, null);
    }

    public NoNetViewEasy(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetViewEasy(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_no_net_easy, this);
        // This lookup must follow the inflate call, because the reload view exists only once the
        // layout has been added.
        rl_reload = findViewById(R.id.rl_reload);
        rl_reload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Clicks that arrive before setReloadCallback has been called are ignored.
        if (skipCallback != null) {
            skipCallback.onReload();
        }
    }

    public void setReloadCallback(ReloadCallback reloadCallback) {
        this.skipCallback = reloadCallback;
    }
}
