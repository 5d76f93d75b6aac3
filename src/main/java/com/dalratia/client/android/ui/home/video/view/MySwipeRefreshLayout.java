package com.dalratia.client.android.ui.home.video.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * 刷新状态只针对 顶部做刷新，其他方向不做此操作，
 */
public class MySwipeRefreshLayout extends SwipeRefreshLayout {
    private float startY;
    private float startX;
    private boolean mIsDragger;

    public MySwipeRefreshLayout(Context context) {
        super(context);
    }

    public MySwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Intercepts only while the child is at its top and the finger has moved down, mostly
     * vertically and beyond the touch slop, since the last down event; otherwise the child keeps
     * the touch.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Called first so the parent keeps tracking the gesture, though its result is ignored.
        super.onInterceptTouchEvent(ev);
        if (!canChildScrollUp()){
        switch (ev.getAction()) {
            //按住event事件
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                mIsDragger = false;
                break;
            //滑动过程中的event事件，询问是否下拉
            case MotionEvent.ACTION_MOVE:
                float endY = ev.getY();
                float distanceY = endY - startY;
                Log.e("test", "distanceY" + distanceY);
                float distanceX = Math.abs(ev.getX() - startX);
                // Only a mostly vertical downward move beyond the touch slop counts.
                if (distanceY > ViewConfiguration.get(getContext()).getScaledTouchSlop() && distanceY > distanceX) {
                    mIsDragger = true;
                }
                break;
            //松开的event事件
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mIsDragger = false;
                break;
        }
            return mIsDragger;
        }else {
            // The child can still scroll up, so the touch is never taken here.
            return false;
        }

    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        boolean b = super.onTouchEvent(ev);
        Log.e("test", "onTouchEvent" + b);

        return b;
    }
}
