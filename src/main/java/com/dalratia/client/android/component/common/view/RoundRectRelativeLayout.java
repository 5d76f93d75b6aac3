/*
 * Clips this RelativeLayout and all its children to a rounded rectangle. Each draw renders the
 * view into an offscreen bitmap and paints a filled rounded rectangle into a second bitmap as a
 * mask. It then composites the content onto that mask with SRC_ATOP and copies the result to the
 * real canvas. The corner radius comes from a dimension resource in init(), which replaces the
 * field's default of 15.
 */
package com.dalratia.client.android.component.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.dalratia.client.android.component.common.R;

public class RoundRectRelativeLayout extends RelativeLayout {
    protected int radius = 15;
    private Paint mPaint;
    private PorterDuffXfermode mXfermode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    public RoundRectRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public RoundRectRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundRectRelativeLayout(Context context) {
        this(context, null);
    }

    private void init() {
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        radius = getResources().getDimensionPixelSize(R.dimen.round_rl_radius);
    }

    @Override
    public void draw(Canvas canvas) {
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        super.draw(new Canvas(bitmap));
        Bitmap bitmapMask = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas maskCanvas = new Canvas(bitmapMask);
        mPaint.setXfermode(null);
        maskCanvas.drawRoundRect(new RectF(0, 0, getWidth(), getHeight()), radius, radius, mPaint);
        // SRC_ATOP keeps content pixels only where the mask already has alpha, so anything outside
        // the rounded corners stays transparent.
        mPaint.setXfermode(mXfermode);
        maskCanvas.drawBitmap(bitmap, 0, 0, mPaint);
        mPaint.setXfermode(null);
        canvas.drawBitmap(bitmapMask, 0, 0, mPaint);
    }
}
