/*
 * A FrameLayout that derives its height from its width using a width-to-height ratio from XML or
 * setRatio. A ratio of 0 leaves measuring unchanged. The one-argument constructor reads no
 * attributes, so the ratio stays 0 until setRatio is called.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.dalratia.client.android.R;

public class RatioLayout extends FrameLayout {

    private float ratio;

    public RatioLayout(Context context) {
        super(context);
    }

    public RatioLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public RatioLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RatioLayout);
        ratio = typedArray.getFloat(0, 0);
        typedArray.recycle();
    }

    /**
     * 设置宽高比
     */
    public void setRatio(float ratio) {
        // Does not request a layout, so the new value takes effect at the next measure pass.
        this.ratio = ratio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int newHeightMeasureSpec;
        // Only an exact width with a non-exact height is rewritten. Example: width 1000, left and
        // right padding 20 each, ratio 1.6 gives (1000 - 40) / 1.6 = 600; adding top and bottom
        // padding of 10 each fixes the height at 620.
        if (widthMode == MeasureSpec.EXACTLY && heightMode != MeasureSpec.EXACTLY && ratio != 0) {
            int newHeightSize = (int) ((widthSize - getPaddingLeft() - getPaddingRight()) / ratio);
            newHeightMeasureSpec = MeasureSpec.makeMeasureSpec(newHeightSize + getPaddingTop() + getPaddingBottom(),
                    MeasureSpec.EXACTLY);
        } else {
            newHeightMeasureSpec=heightMeasureSpec;
        }
        super.onMeasure(widthMeasureSpec, newHeightMeasureSpec);
    }
}
