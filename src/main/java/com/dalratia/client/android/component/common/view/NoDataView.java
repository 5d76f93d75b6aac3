/*
 * RelativeLayout showing an empty-state layout whose reload area forwards clicks to an optional
 * ReloadCallback. Clicks before a callback is set are ignored, and setting a new one replaces the
 * old one.
 */
package com.dalratia.client.android.component.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalratia.client.android.component.common.R;

public class NoDataView extends RelativeLayout implements View.OnClickListener {

    private RoundRectRelativeLayout rl_reload;

    private ReloadCallback skipCallback;

    public NoDataView(Context context) {
        // Both shorter constructors chain to the three-argument one, so initView runs exactly once
        // whichever constructor is used.
        this(context, null);
    }

    public NoDataView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoDataView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated views as children, which is what lets
        // findViewById find rl_reload. The layout must contain that id for the listener to be set.
        LayoutInflater.from(context).inflate(R.layout.layout_no_data, this);
        rl_reload = findViewById(R.id.rl_reload);
        rl_reload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (skipCallback != null) {
            skipCallback.onReload();
        }
    }

    public void setReloadCallback(ReloadCallback callback) {
        skipCallback = callback;
    }

    public interface ReloadCallback {
        void onReload();
    }
}
