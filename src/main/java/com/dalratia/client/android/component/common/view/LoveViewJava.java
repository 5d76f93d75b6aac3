/*
 * RelativeLayout that sends every touch to a GestureDetector instead of its children. A confirmed
 * single tap calls the simple-click listener. A double tap first adds a heart ImageView at the
 * touch point, animates it up and out and removes it, then calls the double-click listener. Both
 * listeners receive null rather than a view. The animator helpers build linear ObjectAnimators,
 * which startSwipe combines into one AnimatorSet.
 */
package com.dalratia.client.android.component.common.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dalratia.client.android.component.common.R;

import java.util.Random;

public class LoveViewJava extends RelativeLayout implements GestureDetector.OnGestureListener {
    /**
     * Tilt angles in degrees; each heart uses one entry picked at random.
     */
    float num[] = {-30, -20, 0, 20, 30};
    SimpleClickListener mSimpleClickListener;
    DoubleClickListener mDoubleClickListener;

    private long lastClickTime = 0;
    private long INTERVAL = 200;
    /**
     * Built with this view as its OnGestureListener, so the onDown and onScroll overrides below
     * decide what the detector reports as handled.
     */
    private GestureDetector gestureScanner = new GestureDetector(this);

    public void setOnSimpleClickListener(SimpleClickListener simpleClickListener) {
        this.mSimpleClickListener = simpleClickListener;
    }

    public void setOnDoubleClickListener(DoubleClickListener doubleClickListener){
        this.mDoubleClickListener = doubleClickListener;
    }

    public LoveViewJava(Context context, AttributeSet attrs) {
        super(context, attrs);
        // onSingleTapConfirmed fires only after the double-tap timeout passes with no second tap,
        // so a double tap never also triggers the simple click.
        gestureScanner.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if(mSimpleClickListener != null){
                    mSimpleClickListener.onSimpleClick(null);
                }
                return false;
            }

            @Override
            public boolean onDoubleTapEvent(MotionEvent e) {
                return false;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // The heart is shown whether or not a double-click listener is set.
                startSwipe(e);
                if(mDoubleClickListener != null){
                    mDoubleClickListener.onDoubleClick(null);
                }
                return false;
            }
        });
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Skipping super means children never receive touches; the return value tells the parent
        // whether to keep sending this gesture's events.
        return gestureScanner.onTouchEvent(ev);
    }

    private void startSwipe(MotionEvent e) {
        final ImageView mImageView = new ImageView(getContext());

        // The heart is 300x300 px, centred on the tap horizontally with its bottom edge at the
        // tap. A tap at (500, 800) gives leftMargin 350 and topMargin 500.
        LayoutParams lp = new LayoutParams(300, 300);

        lp.leftMargin = (int) (e.getX() - 150);
        lp.topMargin = (int) (e.getY() - 300);
        mImageView.setImageDrawable(this.getResources().getDrawable(R.mipmap.icon_home_like_after));
        mImageView.setLayoutParams(lp);
        this.addView(mImageView);

        AnimatorSet mAnimatorSet = new AnimatorSet();
        // All animators start together and their delays stage them. Over 0–100 ms the heart
        // shrinks from 2x to 0.9x and fades in, and at 150–200 ms it settles to 1x. From 400 ms it
        // rises 600 px over 800 ms, fades out by 700 ms and grows to 3x by 1100 ms. The tilt is
        // picked from any entry of num.
        mAnimatorSet.play(scaleAni(mImageView, "scaleX", 2f, 0.9f, 100, 0))
                .with(scaleAni(mImageView, "scaleY", 2f, 0.9f, 100, 0))
                .with(rotation(mImageView, 0, 0, num[new Random().nextInt(num.length)]))
                .with(alphaAni(mImageView, 0f, 1f, 100, 0))

                .with(scaleAni(mImageView, "scaleX", 0.9f, 1.0f, 50, 150))
                .with(scaleAni(mImageView, "scaleY", 0.9f, 1.0f, 50, 150))
                .with(translationY(mImageView, 0f, -600f, 800, 400))
                .with(alphaAni(mImageView, 1f, 0f, 300, 400))
                .with(scaleAni(mImageView, "scaleX", 1f, 3f, 700, 400))
                .with(scaleAni(mImageView, "scaleY", 1f, 3f, 700, 400));

        mAnimatorSet.start();
        // Added after start; it still fires because the set ends on a later frame.
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // Drops the finished heart so repeated double taps do not leave hearts behind.
                removeViewInLayout(mImageView);
            }
        });
    }

    /**
     * The delay counts from the start of the AnimatorSet that plays this animator alongside the
     * others.
     */
    public ObjectAnimator scaleAni(View target, String propertyName, float start, float end, long duration, long delay) {
        ObjectAnimator scaleAnimator = ObjectAnimator.ofFloat(target, propertyName, start, end);
        scaleAnimator.setInterpolator(new LinearInterpolator());
        scaleAnimator.setStartDelay(delay);
        scaleAnimator.setDuration(duration);
        return scaleAnimator;
    }

    public ObjectAnimator translationX(View target, float start, float end, long duration, long delay) {
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(target, "translationX", start, end);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.setStartDelay(delay);
        translationAnimator.setDuration(duration);
        return translationAnimator;
    }

    public ObjectAnimator translationY(View target, float start, float end, long duration, long delay) {
        ObjectAnimator translationAnimator = ObjectAnimator.ofFloat(target, "translationY", start, end);
        translationAnimator.setInterpolator(new LinearInterpolator());
        translationAnimator.setStartDelay(delay);
        translationAnimator.setDuration(duration);
        return translationAnimator;
    }

    public ObjectAnimator alphaAni(View target, float start, float end, long duration, long delay) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(target, "alpha", start, end);
        alpha.setInterpolator(new LinearInterpolator());
        alpha.setStartDelay(delay);
        alpha.setDuration(duration);
        return alpha;
    }

    /**
     * Multiplies all given angles into one end value, so one angle passes through unchanged; with
     * no angles the result is 1. Only an end value is given, so the animation starts from the
     * view's current rotation. With duration 0, as startSwipe uses, the tilt lands at once.
     */
    public ObjectAnimator rotation(View view, long duration, long startDelay, float... angle) {
        float rotation = 1;
        for (int i = 0; i < angle.length; i++) {
            rotation *= angle[i];
        }
        ObjectAnimator anim = ObjectAnimator.ofFloat(view, "rotation", rotation);
        anim.setDuration(duration);
        anim.setStartDelay(startDelay);
        // Identity interpolator, the same timing as a LinearInterpolator.
        anim.setInterpolator((TimeInterpolator) input -> input);
        return anim;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning true makes dispatchTouchEvent report ACTION_DOWN as handled, so the parent
        // keeps sending the gesture's later events and taps can be detected.
        return true;
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        // Moves count as handled, so the parent keeps routing the gesture here.
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return true;
    }
}
