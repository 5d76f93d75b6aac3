/*
 * Shows a fixed empty-content layout inside a RelativeLayout. Every constructor ends up inflating
 * it, and the view has no state or listeners of its own.
 */
package com.dalratia.client.android.component.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dalratia.client.android.component.common.R;

public class NoOpusView extends RelativeLayout {

    public NoOpusView(Context context) {
        this(context, null);
    }

    public NoOpusView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoOpusView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root attaches the layout's children directly to this view.
        LayoutInflater.from(context).inflate(R.layout.layout_no_opus, this);
    }
}
