/*
 * attachToActivity moves the window's content into this layout; a touch down within mEdgeSize of
 * the left edge sets mDownInEdge, which is the only case in which the ViewDragHelper may capture
 * the content. During a drag, the clamped left offset is stored in mContentLeft for onLayout and
 * turned into a width fraction that drives the listeners and finishes the activity at 1.0. On
 * release the helper settles the content to 0 or to full width, one frame at a time through
 * mSettle. Nothing is intercepted until setEnableGesture(true).
 */
package com.dalratia.client.android.component.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.customview.widget.ViewDragHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * Wraps an activity's content. A drag that starts within the edge zone moves the content with the
 * finger; released past the threshold (or flung), the content slides out and the activity
 * finishes, otherwise it slides back.
 */
public class SwipeBackLayout extends FrameLayout {

    public static final int EDGE_LEFT = ViewDragHelper.EDGE_LEFT;

    /**
     * A fraction of the content width: on a 1080 px wide content the threshold is 324 px.
     */
    private static final float SCROLL_THRESHOLD = 0.3f;
    private static final int DEFAULT_EDGE_SIZE_DP = 20;

    private final ViewDragHelper mDragHelper;
    private final List<SwipeListener> mListeners = new ArrayList<>();
    private Activity mActivity;
    private View mContentView;
    private boolean mEnable;
    /**
     * Only the left-edge bit of this is tested in onInterceptTouchEvent; the drag helper sees the
     * flags only after setEdgeTrackingEnabled is called.
     */
    private int mEdgeFlags = EDGE_LEFT;
    private int mEdgeSize;
    private boolean mDownInEdge;
    private boolean mOverThreshold;
    private float mScrollPercent;
    /**
     * Holds the dragged offset so that a layout pass during or after a drag keeps the content
     * where the finger put it instead of snapping it back to 0.
     */
    private int mContentLeft;

    public SwipeBackLayout(Context context) {
        super(context);
        mDragHelper = ViewDragHelper.create(this, new DragCallback());
        // Converts 20 dp to px, rounding to nearest: at density 3.0, 60.5 truncates to 60 px.
        mEdgeSize = (int) (DEFAULT_EDGE_SIZE_DP * getResources().getDisplayMetrics().density + 0.5f);
    }

    public void setEnableGesture(boolean enable) {
        mEnable = enable;
    }

    /**
     * Which edges start a swipe; {@link #EDGE_LEFT} (1) closes the page towards the right.
     */
    public void setEdgeTrackingEnabled(int edgeFlags) {
        mEdgeFlags = edgeFlags;
        mDragHelper.setEdgeTrackingEnabled(edgeFlags);
    }

    /**
     * Width in px of the zone, measured from the edge, where a swipe may start.
     */
    public void setEdgeSize(int size) {
        // Changes only the zone tested on touch down; the drag helper is not told.
        mEdgeSize = size;
    }

    public void addSwipeListener(SwipeListener listener) {
        mListeners.add(listener);
    }

    /**
     * Moves the activity's content (the decor view's child) into this layout and puts this
     * layout in its place.
     */
    public void attachToActivity(Activity activity) {
        mActivity = activity;
        // The theme's window background, read as a resource id; 0 when the attribute is not a
        // resource, in which case no background is applied.
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        View decorChild = decor.getChildAt(0);
        if (background != 0) {
            // Gives the moved content its own background so it stays painted as it slides away
            // from the decor.
            decorChild.setBackgroundResource(background);
        }
        // The child has to leave the decor before it can be added here, since a view can have only
        // one parent.
        decor.removeView(decorChild);
        addView(decorChild);
        mContentView = decorChild;
        decor.addView(this);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Disabled, or not yet attached: touches pass through to the content as usual.
        if (!mEnable || mContentView == null) {
            return false;
        }
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            // Decided only on ACTION_DOWN and reused for the rest of the gesture; with a 60 px
            // edge, a down at x=45 allows a swipe and one at x=80 does not.
            mDownInEdge = (mEdgeFlags & EDGE_LEFT) != 0 && event.getX() <= mEdgeSize;
            if (mDownInEdge) {
                for (SwipeListener listener : mListeners) {
                    listener.onEdgeTouch(EDGE_LEFT);
                }
            }
        }
        // The helper starts intercepting only once a captured drag passes its touch slop.
        return mDragHelper.shouldInterceptTouchEvent(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mEnable || mContentView == null) {
            return false;
        }
        mDragHelper.processTouchEvent(event);
        // Returning true keeps the rest of the gesture coming to this layout.
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (mContentView != null) {
            // Places the content at the stored offset and top 0, leaving its measured size
            // unchanged.
            mContentView.layout(mContentLeft, 0, mContentLeft + mContentView.getMeasuredWidth(),
                    mContentView.getMeasuredHeight());
        } else {
            super.onLayout(changed, left, top, right, bottom);
        }
    }

    /**
     * Moves the released content one animation frame further towards where it settles.
     */
    private final Runnable mSettle = new Runnable() {
        @Override
        public void run() {
            // Returns true while the content is still moving, so the runnable reposts itself each
            // frame until the settle ends.
            if (mDragHelper.continueSettling(false)) {
                postOnAnimation(this);
            }
        }
    };

    private class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(@NonNull View child, int pointerId) {
            // Only the moved content, and only for a gesture that began inside the edge zone.
            return child == mContentView && mDownInEdge;
        }

        @Override
        public int getViewHorizontalDragRange(@NonNull View child) {
            return getWidth();
        }

        @Override
        public int clampViewPositionHorizontal(@NonNull View child, int left, int dx) {
            // Keeps the content between its start and one full width to the right; it can't be
            // dragged left of 0.
            return Math.min(child.getWidth(), Math.max(0, left));
        }

        @Override
        public int clampViewPositionVertical(@NonNull View child, int top, int dy) {
            return 0;
        }

        @Override
        public void onViewPositionChanged(@NonNull View changedView, int left, int top, int dx, int dy) {
            mContentLeft = left;
            // left over width: 540 px on a 1080 px content gives 0.5; a zero width gives 0 instead
            // of dividing by zero.
            mScrollPercent = changedView.getWidth() == 0 ? 0 : (float) left / changedView.getWidth();
            if (mScrollPercent < SCROLL_THRESHOLD) {
                mOverThreshold = false;
            } else if (!mOverThreshold && mDragHelper.getViewDragState() == ViewDragHelper.STATE_DRAGGING) {
                mOverThreshold = true;
                for (SwipeListener listener : mListeners) {
                    listener.onScrollOverThreshold();
                }
            }
            for (SwipeListener listener : mListeners) {
                listener.onScrollStateChange(mDragHelper.getViewDragState(), mScrollPercent);
            }
            // At full width the content is off screen, so the activity finishes with no exit
            // animation; isFinishing stops repeat calls as settle frames keep arriving.
            if (mScrollPercent >= 1 && mActivity != null && !mActivity.isFinishing()) {
                mActivity.finish();
                mActivity.overridePendingTransition(0, 0);
            }
        }

        @Override
        public void onViewReleased(@NonNull View releasedChild, float xvel, float yvel) {
            // Any rightward velocity closes; with no velocity the page closes only past 0.3,
            // strictly: released at 0.35 it closes, at exactly 0.3 it slides back.
            boolean close = xvel > 0 || mScrollPercent > SCROLL_THRESHOLD;
            // True when the content still has to move, which starts the per-frame settle loop.
            if (mDragHelper.settleCapturedViewAt(close ? releasedChild.getWidth() : 0, 0)) {
                postOnAnimation(mSettle);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            // Passes the new state with the last fraction computed in onViewPositionChanged.
            for (SwipeListener listener : mListeners) {
                listener.onScrollStateChange(state, mScrollPercent);
            }
        }
    }

    public interface SwipeListener {
        /**
         * @param state         ViewDragHelper's STATE_IDLE, STATE_DRAGGING or STATE_SETTLING
         * @param scrollPercent how far the content has moved, 0 to 1
         */
        void onScrollStateChange(int state, float scrollPercent);

        void onEdgeTouch(int edgeFlag);

        void onScrollOverThreshold();
    }
}
