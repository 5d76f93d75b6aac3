/*
 * VideoView that fills whatever size its parent offers instead of keeping the video's aspect
 * ratio.
 */
package com.dalratia.client.android.component.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class FullWindowVideoView extends VideoView {

    public FullWindowVideoView(Context context) {
        super(context);
    }

    public FullWindowVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FullWindowVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // getDefaultSize with a zero minimum returns the spec size for EXACTLY and AT_MOST, and 0
        // for UNSPECIFIED. A 1080x1920 exact spec therefore yields 1080x1920 whatever the video's
        // proportions.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
    }
}
