// Stand-in for com.scwang.smartrefresh.layout.footer.BallPulseFooter (SmartRefreshLayout 1.x API):
// a footer of three dots that pulse while more data loads.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.scwang.smartrefresh.layout.api.RefreshFooter;

public class BallPulseFooter extends View implements RefreshFooter {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int normalColor = 0xffeeeeee;
    private int animatingColor = 0xffe75946;
    private boolean loading;
    private boolean noMoreData;

    public BallPulseFooter(Context context) {
        this(context, null);
    }

    public BallPulseFooter(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BallPulseFooter setNormalColor(int color) {
        normalColor = color;
        invalidate();
        return this;
    }

    public BallPulseFooter setAnimatingColor(int color) {
        animatingColor = color;
        invalidate();
        return this;
    }

    /** Same as setAnimatingColor. */
    public BallPulseFooter setIndicatorColor(int color) {
        return setAnimatingColor(color);
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setLoading(boolean loading) {
        this.loading = loading;
        invalidate();
    }

    @Override
    public void setNoMoreData(boolean noMoreData) {
        this.noMoreData = noMoreData;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (noMoreData) {
            return;
        }
        float radius = Math.min(getWidth(), getHeight()) / 12f;
        float gap = radius * 3;
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        paint.setColor(loading ? animatingColor : normalColor);
        for (int i = 0; i < 3; i++) {
            float scale = 1f;
            if (loading) {
                double phase = ((now + i * 120) % 750) / 750.0 * 2 * Math.PI;
                scale = (float) (0.6 + 0.4 * Math.abs(Math.cos(phase)));
            }
            canvas.drawCircle(cx + (i - 1) * gap, cy, radius * scale, paint);
        }
        if (loading) {
            postInvalidateDelayed(50);
        }
    }
}
