/*
 * Lets a list row be dragged sideways to uncover buttons behind it, then settle open or shut on
 * release. onInterceptTouchEvent records the down point and the start offset, and decides whether
 * to take the gesture from the row's children. onTouchEvent then moves the content view's
 * translationX and picks the end state. Opening and closing report back to SwipeRecyclerView,
 * which tracks the open row and closes it when another row is touched. setMenu runs on every bind
 * and also resets the offset.
 */
package com.example.conponent_stickyheaderrecyclerview;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

/**
 * Wraps a row's view: the right menu lies behind it and a drag to the left slides the row aside to
 * show it. Past half the menu's width on release the menu stays open; a tap on the row closes it.
 * The lists fill only right menus, so a left menu is not shown.
 */
class SwipeMenuLayout extends FrameLayout {

    private final SwipeRecyclerView owner;
    private final View content;
    private final LinearLayout rightMenuView;
    private final int touchSlop;
    /**
     * Set by the adapter wrapper right after construction; used to find the row's adapter position
     * when a menu button is tapped.
     */
    RecyclerView.ViewHolder holder;

    private float downX;
    private float downY;
    /**
     * Content offset at ACTION_DOWN. A drag adds the finger's travel to it, so a drag that starts
     * on an open row continues from minus the menu width.
     */
    private float startTranslation;
    private boolean dragging;

    SwipeMenuLayout(Context context, SwipeRecyclerView owner, View content) {
        super(context);
        this.owner = owner;
        this.content = content;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        rightMenuView = new LinearLayout(context);
        // Added before the content so FrameLayout draws it underneath; gravity END pins it to the
        // right edge, which the content uncovers when slid left.
        addView(rightMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        // The content's own height is carried over to both its frame params and the row's params,
        // so a row with a fixed height keeps it inside the wrapper.
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
    }

    /** Rebuilds the row's right menu; a null menu leaves the row without swipe. */
    void setMenu(SwipeMenu right) {
        // A recycled layout can arrive still slid from its previous row; resetting the offset here
        // keeps the new row shut.
        content.setTranslationX(0);
        rightMenuView.removeAllViews();
        if (right == null) {
            return;
        }
        List<SwipeMenuItem> items = right.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setBackground(item.getBackground());
            final int index = i;
            // Each button reports its own index in the item list, and that index is passed on in
            // SwipeMenuBridge.
            button.setOnClickListener(v -> owner.onMenuItemClick(this, index));
            rightMenuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
    }

    private int rightWidth() {
        // This is the measured width of the button strip, so it is 0 before the first layout. With
        // no buttons it is forced to 0, so a drag cannot move the row.
        return rightMenuView.getChildCount() == 0 ? 0 : rightMenuView.getWidth();
    }

    boolean isMenuOpen() {
        // Any non-zero offset counts as open, including a row in mid-drag or mid-animation.
        return content.getTranslationX() != 0;
    }

    void smoothCloseMenu() {
        content.animate().translationX(0).setDuration(200).start();
        // The list is told at once, not when the 200 ms animation ends, so its record is cleared
        // while the row is still sliding back.
        owner.onMenuClosed(this);
    }

    private void smoothOpen(float target) {
        content.animate().translationX(target).setDuration(200).start();
        owner.onMenuOpened(this);
    }

    private boolean hasMenu() {
        return rightMenuView.getChildCount() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = content.getTranslationX();
                dragging = false;
                // Touching any row first shuts the open row the list has recorded, unless it is
                // this one.
                owner.closeOtherMenu(this);
                // a tap on the slid row itself closes the menu instead of clicking the row
                return isMenuOpen() && inContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // A move is claimed only for a row with buttons, once it passes the touch slop
                // sideways and is more sideways than vertical. With slop 24, dx 30 and dy 10
                // starts a drag, while dx 30 and dy 40 is left to the list's scrolling.
                if (hasMenu() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
                        // Stops the RecyclerView and further ancestors from intercepting the rest
                        // of this gesture as a scroll.
                        parent.requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    private boolean inContent(float x) {
        float t = content.getTranslationX();
        // Bounds are shifted by the current offset. With the row slid to -300, a tap in the
        // uncovered strip on the right falls outside, so the menu buttons still get their clicks.
        return x >= content.getLeft() + t && x < content.getRight() + t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down lets later moves arrive here when no child takes the touch.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && hasMenu() && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // The offset is clamped to [-menu width, 0]. With width 300 and start 0, dx
                    // -400 gives -300 and dx +50 gives 0.
                    float t = Math.max(-rightWidth(), Math.min(0, startTranslation + dx));
                    content.setTranslationX(t);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float t = content.getTranslationX();
                    // Past half the width snaps open: with width 300, offset -160 goes to -300 and
                    // offset -140 goes back to 0. CANCEL is handled like UP.
                    if (-t > rightWidth() / 2f) {
                        smoothOpen(-rightWidth());
                    } else {
                        smoothCloseMenu();
                    }
                } else if (isMenuOpen()) {
                    smoothCloseMenu();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }
}
