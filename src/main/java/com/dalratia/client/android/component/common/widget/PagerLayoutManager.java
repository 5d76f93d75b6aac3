package com.dalratia.client.android.component.common.widget;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Vertical list where every item fills the page and a fling stops on exactly one item, like a
 * full-screen video feed. Tells the listener when the first page is laid out, when a page is
 * selected, and when a page leaves the screen.
 */
public class PagerLayoutManager extends LinearLayoutManager {

    private final PagerSnapHelper snapHelper = new PagerSnapHelper();
    private OnViewPagerListener listener;
    /**
     * The last scroll's direction: positive means towards later items.
     */
    private int drift;
    /**
     * A first page was attached; onInitComplete follows once the layout pass has placed it.
     */
    private boolean initPending;

    private final RecyclerView.OnChildAttachStateChangeListener attachListener = new RecyclerView.OnChildAttachStateChangeListener() {
        @Override
        public void onChildViewAttachedToWindow(@NonNull View view) {
            if (getChildCount() == 1) {
                initPending = true;
            }
        }

        @Override
        public void onChildViewDetachedFromWindow(@NonNull View view) {
            if (listener != null) {
                listener.onPageRelease(drift >= 0, getPosition(view));
            }
        }
    };

    public PagerLayoutManager(Context context) {
        super(context, VERTICAL, false);
    }

    public void setOnViewPagerListener(OnViewPagerListener listener) {
        this.listener = listener;
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        super.onAttachedToWindow(view);
        snapHelper.attachToRecyclerView(view);
        view.addOnChildAttachStateChangeListener(attachListener);
    }

    @Override
    public void onDetachedFromWindow(RecyclerView view, RecyclerView.Recycler recycler) {
        super.onDetachedFromWindow(view, recycler);
        view.removeOnChildAttachStateChangeListener(attachListener);
        snapHelper.attachToRecyclerView(null);
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        if (initPending && getChildCount() > 0) {
            initPending = false;
            if (listener != null) {
                listener.onInitComplete();
            }
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        drift = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (listener == null) {
            return;
        }
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            View snapView = snapHelper.findSnapView(this);
            if (snapView != null) {
                listener.onPageSelected(getPosition(snapView), drift >= 0);
            }
            listener.onScrollStateIdle();
        } else if (state == RecyclerView.SCROLL_STATE_SETTLING) {
            listener.onScrollStateDragSettling();
        }
    }

    public interface OnViewPagerListener {
        /**
         * The first page is laid out.
         */
        void onInitComplete();

        /**
         * A page left the screen; isNext tells whether the list was moving towards later items.
         */
        void onPageRelease(boolean isNext, int position);

        /**
         * The list came to rest on a page.
         */
        void onPageSelected(int position, boolean isScrollDown);

        void onScrollStateDragSettling();

        void onScrollStateIdle();
    }
}
