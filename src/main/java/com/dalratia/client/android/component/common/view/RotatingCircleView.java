/*
 * Clips the image to the largest circle that fits the view and spins it with an endlessly
 * repeating linear animator that exists only while the view is attached. onSizeChanged rebuilds
 * the clip path that onDraw uses, and attach and detach create and cancel the animator, so a
 * re-attached view starts again from 0 degrees.
 */
package com.dalratia.client.android.component.common.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Round image that turns slowly while it is on screen, like a record.
 */
public class RotatingCircleView extends AppCompatImageView {

    private static final long TURN_DURATION = 8000;

    private final Path clipPath = new Path();
    private ObjectAnimator rotation;

    public RotatingCircleView(Context context) {
        super(context);
    }

    public RotatingCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotatingCircleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        clipPath.reset();
        // The radius is half the shorter side, so a 200x150 view gets a circle of radius 75
        // centred at (100, 75).
        clipPath.addCircle(w / 2f, h / 2f, Math.min(w, h) / 2f, Path.Direction.CW);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.clipPath(clipPath);
        super.onDraw(canvas);
        canvas.restore();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Animates the view's own rotation property, so the whole view turns about its pivot, one
        // full turn every TURN_DURATION ms.
        rotation = ObjectAnimator.ofFloat(this, "rotation", 0f, 360f);
        rotation.setDuration(TURN_DURATION);
        rotation.setInterpolator(new LinearInterpolator());
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (rotation != null) {
            // Cancelling stops the infinite repeat; the next attach builds a new animator.
            rotation.cancel();
            rotation = null;
        }
        super.onDetachedFromWindow();
    }
}
