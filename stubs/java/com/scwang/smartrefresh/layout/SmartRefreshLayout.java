// Stand-in for com.scwang.smartrefresh.layout.SmartRefreshLayout (SmartRefreshLayout 1.x API): wraps
// one content view; pulling down past the header (or autoRefresh) calls onRefresh once, pulling up
// at the end or scrolling to the end (auto load-more) calls onLoadMore while load-more is on and
// there is more data; finishRefresh / finishLoadMore end those states.
package com.scwang.smartrefresh.layout;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator;
import com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator;
import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final int STATE_NONE = 0;
    private static final int STATE_REFRESHING = 1;
    private static final int STATE_LOADING = 2;

    private static DefaultRefreshHeaderCreator sHeaderCreator;
    private static DefaultRefreshFooterCreator sFooterCreator;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final int touchSlop;
    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private int headerHeight;
    private int footerHeight;
    private int[] primaryColors;

    private boolean enableRefresh = true;
    private boolean enableLoadMore;
    private boolean manualLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean noMoreData;
    private int state = STATE_NONE;
    private OnRefreshListener refreshListener;
    private OnLoadMoreListener loadMoreListener;

    private int spinner;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;
    /** Lists inside the content: reaching the end of one loads more. */
    private final RecyclerView.OnScrollListener recyclerScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                autoLoadMore();
            }
        }
    };
    /** Other scrolling content (e.g. a NestedScrollView): scrolled to its end loads more. */
    private final ViewTreeObserver.OnScrollChangedListener treeScrollListener = () -> {
        if (content != null && content.canScrollVertically(-1) && !content.canScrollVertically(1)) {
            autoLoadMore();
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        float density = context.getResources().getDisplayMetrics().density;
        headerHeight = (int) (60 * density);
        footerHeight = (int) (60 * density);
        setClipToPadding(false);
    }

    public static void setDefaultRefreshHeaderCreator(DefaultRefreshHeaderCreator creator) {
        sHeaderCreator = creator;
    }

    public static void setDefaultRefreshFooterCreator(DefaultRefreshFooterCreator creator) {
        sFooterCreator = creator;
    }

    // ---- children ----

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
                if (!manualLoadMore) {
                    enableLoadMore = true;
                }
            } else if (content == null) {
                setContent(child);
            }
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getViewTreeObserver().addOnScrollChangedListener(treeScrollListener);
        if (header == null) {
            setRefreshHeader(sHeaderCreator != null ? sHeaderCreator.createRefreshHeader(getContext(), this)
                    : new ClassicsHeader(getContext()));
        }
        if (footer == null) {
            setRefreshFooter(sFooterCreator != null ? sFooterCreator.createRefreshFooter(getContext(), this)
                    : new BallPulseFooter(getContext()));
        }
        if (content == null) {
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child != header.getView() && child != footer.getView()) {
                    setContent(child);
                    break;
                }
            }
        } else {
            watchLists(content);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeOnScrollChangedListener(treeScrollListener);
        if (animator != null) {
            animator.cancel();
        }
    }

    private void setContent(View view) {
        content = view;
        watchLists(view);
    }

    private void watchLists(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView list = (RecyclerView) view;
            list.removeOnScrollListener(recyclerScrollListener);
            list.addOnScrollListener(recyclerScrollListener);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                watchLists(group.getChildAt(i));
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int contentHeight = 0;
        int innerWidth = width - getPaddingLeft() - getPaddingRight();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int hSpec;
            if (header != null && child == header.getView()) {
                hSpec = MeasureSpec.makeMeasureSpec(headerHeight, MeasureSpec.EXACTLY);
            } else if (footer != null && child == footer.getView()) {
                hSpec = MeasureSpec.makeMeasureSpec(footerHeight, MeasureSpec.EXACTLY);
            } else {
                int innerHeight = Math.max(0, height - getPaddingTop() - getPaddingBottom());
                int mode = MeasureSpec.getMode(heightMeasureSpec);
                hSpec = MeasureSpec.makeMeasureSpec(innerHeight, mode);
            }
            child.measure(MeasureSpec.makeMeasureSpec(Math.max(0, innerWidth), MeasureSpec.EXACTLY), hSpec);
            if (child == content) {
                contentHeight = child.getMeasuredHeight();
            }
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = contentHeight + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (footer != null && child == footer.getView()) {
                int bottom = b - t - getPaddingBottom();
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        applySpinner();
    }

    // ---- settings ----

    @Override
    public RefreshLayout setRefreshHeader(RefreshHeader newHeader) {
        if (header != null) {
            removeView(header.getView());
        }
        header = newHeader;
        if (newHeader != null) {
            addView(newHeader.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
            if (primaryColors != null) {
                newHeader.setPrimaryColors(primaryColors);
            }
        }
        return this;
    }

    @Override
    public RefreshLayout setRefreshFooter(RefreshFooter newFooter) {
        if (footer != null) {
            removeView(footer.getView());
        }
        footer = newFooter;
        if (newFooter != null) {
            addView(newFooter.getView(), new LayoutParams(LayoutParams.MATCH_PARENT, footerHeight));
            newFooter.setNoMoreData(noMoreData);
            if (!manualLoadMore) {
                enableLoadMore = true;
            }
        }
        return this;
    }

    @Override
    public RefreshLayout setEnableRefresh(boolean enabled) {
        enableRefresh = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableLoadMore(boolean enabled) {
        manualLoadMore = true;
        enableLoadMore = enabled;
        return this;
    }

    @Override
    public RefreshLayout setEnableAutoLoadMore(boolean enabled) {
        enableAutoLoadMore = enabled;
        return this;
    }

    /** Kept for callers: the pull is taken by touch interception whatever this says. */
    @Override
    public RefreshLayout setEnableNestedScroll(boolean enabled) {
        return this;
    }

    @Override
    public RefreshLayout setHeaderHeight(float heightDp) {
        headerHeight = (int) (heightDp * getResources().getDisplayMetrics().density + 0.5f);
        requestLayout();
        return this;
    }

    @Override
    public RefreshLayout setPrimaryColorsId(int... colorIds) {
        int[] colors = new int[colorIds.length];
        for (int i = 0; i < colorIds.length; i++) {
            colors[i] = ContextCompat.getColor(getContext(), colorIds[i]);
        }
        primaryColors = colors;
        // Only the header gets the colours here; the library's SmartRefreshLayout also passes its
        // primary colours to the footer.
        if (header != null) {
            header.setPrimaryColors(colors);
        }
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        refreshListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        loadMoreListener = listener;
        return this;
    }

    @Override
    public RefreshLayout setOnRefreshLoadMoreListener(OnRefreshLoadMoreListener listener) {
        refreshListener = listener;
        loadMoreListener = listener;
        return this;
    }

    // ---- states ----

    /** Opens the header and calls onRefresh once (on the next main-loop turn). */
    @Override
    public boolean autoRefresh() {
        if (state != STATE_NONE || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public RefreshLayout finishRefresh() {
        if (state == STATE_REFRESHING) {
            state = STATE_NONE;
            if (header != null) {
                header.setRefreshing(false);
            }
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout finishLoadMore() {
        if (state == STATE_LOADING) {
            state = STATE_NONE;
            if (footer != null) {
                footer.setLoading(false);
            }
            animateSpinner(0);
        }
        return this;
    }

    @Override
    public RefreshLayout setNoMoreData(boolean noMore) {
        noMoreData = noMore;
        if (footer != null) {
            footer.setNoMoreData(noMore);
        }
        return this;
    }

    private void startRefresh() {
        state = STATE_REFRESHING;
        if (header != null) {
            header.setRefreshing(true);
        }
        animateSpinner(headerHeight);
        handler.post(() -> {
            if (state == STATE_REFRESHING && refreshListener != null) {
                refreshListener.onRefresh(this);
            }
        });
    }

    private boolean canLoadMore() {
        return state == STATE_NONE && enableLoadMore && !noMoreData;
    }

    private void startLoadMore(boolean showFooter) {
        state = STATE_LOADING;
        if (footer != null) {
            footer.setLoading(true);
        }
        animateSpinner(showFooter ? -footerHeight : 0);
        handler.post(() -> {
            if (state == STATE_LOADING && loadMoreListener != null) {
                loadMoreListener.onLoadMore(this);
            }
        });
    }

    private void autoLoadMore() {
        if (enableAutoLoadMore && canLoadMore()) {
            startLoadMore(false);
        }
    }

    // ---- dragging ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (content == null) {
            return false;
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (state == STATE_NONE && Math.abs(dy) > touchSlop) {
                    if (dy > 0 && enableRefresh && !canScroll(content, -1, ev.getX(), ev.getY())) {
                        dragging = true;
                    } else if (dy < 0 && canLoadMore() && !canScroll(content, 1, ev.getX(), ev.getY())) {
                        dragging = true;
                    }
                    lastY = ev.getY();
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return dragging;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    // The pull follows half the finger movement with no upper limit; the library
                    // damps it along a curve and caps it at a multiple of the header height.
                    int next = spinner + (int) ((ev.getY() - lastY) / 2);
                    lastY = ev.getY();
                    if (!enableRefresh) {
                        next = Math.min(next, 0);
                    }
                    if (!canLoadMore()) {
                        next = Math.max(next, 0);
                    }
                    setSpinner(next);
                }
                return dragging;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (spinner >= headerHeight && enableRefresh) {
                        startRefresh();
                    } else if (spinner <= -footerHeight && canLoadMore()) {
                        startLoadMore(true);
                    } else {
                        animateSpinner(0);
                    }
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    /** Whether the content (or the scrolling view under the touch point inside it) can scroll. */
    private static boolean canScroll(View view, int direction, float x, float y) {
        if (view.canScrollVertically(direction)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = group.getChildCount() - 1; i >= 0; i--) {
                View child = group.getChildAt(i);
                if (child.getVisibility() != VISIBLE) {
                    continue;
                }
                float cx = x + group.getScrollX() - child.getLeft();
                float cy = y + group.getScrollY() - child.getTop();
                if (cx >= 0 && cy >= 0 && cx < child.getWidth() && cy < child.getHeight()
                        && canScroll(child, direction, cx, cy)) {
                    return true;
                }
                if (direction < 0 && child.getTop() < 0) {
                    // a collapsed bar above the content is opened before the header
                    return true;
                }
            }
        }
        return false;
    }

    private void animateSpinner(int target) {
        if (animator != null) {
            animator.cancel();
        }
        if (spinner == target) {
            return;
        }
        animator = ValueAnimator.ofInt(spinner, target);
        animator.setDuration(250);
        animator.addUpdateListener(a -> setSpinner((Integer) a.getAnimatedValue()));
        animator.start();
    }

    private void setSpinner(int value) {
        spinner = value;
        applySpinner();
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(spinner);
        }
    }
}
