/*
 * Shows a network-error layout inside this RelativeLayout and passes clicks on its reload area to
 * a listener the caller registers. Every constructor chains to the three-argument one, which
 * inflates the layout and hooks up the click handler, so the reload area works as soon as the view
 * exists. A callback can be set at any time afterwards, and clicks before that do nothing.
 */
package com.dalratia.client.android.component.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.dalratia.client.android.component.common.R;

public class NoNetView extends RelativeLayout implements View.OnClickListener {
    private RoundRectRelativeLayout rl_reload;
    private ReloadCallback skipCallback;

    public NoNetView(Context context) {
        this(context, null);
    }

    public NoNetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoNetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the inflated children directly to this layout.
        LayoutInflater.from(context).inflate(R.layout.layout_no_net, this);
        // This lookup must follow the inflate call, because the reload view exists only once the
        // layout has been added.
        rl_reload = findViewById(R.id.rl_reload);
        rl_reload.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // When no callback has been set, the click is ignored.
        if (skipCallback != null) {
            skipCallback.onReload();
        }
    }

    public void setReloadCallback(ReloadCallback reloadCallback) {
        this.skipCallback = reloadCallback;
    }

    /**
     * This nested interface is a separate type from the package-level ReloadCallback, so listeners
     * for this view must implement NoNetView.ReloadCallback.
     */
    public interface ReloadCallback {
        void onReload();
    }
}
