/*
 * A status panel holding NoNetViewEasy and NoOpusView children. showStatusType makes the panel
 * visible and shows exactly one of the two. The shorter constructors chain to the three-argument
 * one, so the layout is inflated once whichever constructor is used.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.NoNetViewEasy;
import com.dalratia.client.android.component.common.view.NoOpusView;
import com.dalratia.client.android.component.common.view.ReloadCallback;

public class OpusStatuView extends RelativeLayout {
    private NoNetViewEasy view_no_net;
    private NoOpusView view_no_opus;

    public OpusStatuView(Context context) {
        this(context, null);
    }

    public OpusStatuView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OpusStatuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_opus_status, this);
        view_no_net = findViewById(R.id.view_no_net);
        view_no_opus = findViewById(R.id.view_no_opus);
    }

    public void setReloadCallback(ReloadCallback callback) {
        // Only the NoNetViewEasy child receives the reload callback.
        view_no_net.setReloadCallback(callback);
    }

    public void showStatusType(boolean isNoNet) {
        // If either child was not found, the call does nothing, not even show the panel. The
        // hidden child uses GONE, so the visible one takes the full space.
        if (view_no_net != null && view_no_opus != null) {
            setVisibility(VISIBLE);
            if (isNoNet) {
                view_no_net.setVisibility(VISIBLE);
                view_no_opus.setVisibility(GONE);
            } else {
                view_no_net.setVisibility(GONE);
                view_no_opus.setVisibility(VISIBLE);
            }
        }
    }
}
