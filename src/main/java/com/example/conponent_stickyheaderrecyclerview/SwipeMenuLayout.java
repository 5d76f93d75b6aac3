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
 * Wraps a row's view: the menus lie behind it and a horizontal drag slides the row aside to show
 * them. Past half a menu's width on release the menu stays open; a tap on the row closes it.
 */
class SwipeMenuLayout extends FrameLayout {

    private final SwipeRecyclerView owner;
    private final View content;
    private final LinearLayout leftMenuView;
    private final LinearLayout rightMenuView;
    private final int touchSlop;
    RecyclerView.ViewHolder holder;

    private float downX;
    private float downY;
    private float startTranslation;
    private boolean dragging;

    SwipeMenuLayout(Context context, SwipeRecyclerView owner, View content) {
        super(context);
        this.owner = owner;
        this.content = content;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        leftMenuView = new LinearLayout(context);
        rightMenuView = new LinearLayout(context);
        addView(leftMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.START));
        addView(rightMenuView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT, Gravity.END));
        ViewGroup.LayoutParams lp = content.getLayoutParams();
        int height = lp != null ? lp.height : LayoutParams.WRAP_CONTENT;
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
        setLayoutParams(new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT,
                lp != null ? lp.height : LayoutParams.WRAP_CONTENT));
    }

    /** Rebuilds both menus for the row; null menus leave the row without swipe. */
    void setMenus(SwipeMenu left, SwipeMenu right) {
        content.setTranslationX(0);
        fill(leftMenuView, left, SwipeRecyclerView.LEFT_DIRECTION);
        fill(rightMenuView, right, SwipeRecyclerView.RIGHT_DIRECTION);
    }

    private void fill(LinearLayout menuView, SwipeMenu menu, int direction) {
        menuView.removeAllViews();
        if (menu == null) {
            return;
        }
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            TextView button = new TextView(getContext());
            button.setGravity(Gravity.CENTER);
            button.setText(item.getText());
            button.setTextColor(item.getTextColor());
            button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            button.setBackground(item.getBackground());
            final int index = i;
            button.setOnClickListener(v -> owner.onMenuItemClick(this, direction, index));
            menuView.addView(button, new LinearLayout.LayoutParams(item.getWidth(), item.getHeight()));
        }
    }

    private int leftWidth() {
        return leftMenuView.getChildCount() == 0 ? 0 : leftMenuView.getWidth();
    }

    private int rightWidth() {
        return rightMenuView.getChildCount() == 0 ? 0 : rightMenuView.getWidth();
    }

    boolean isMenuOpen() {
        return content.getTranslationX() != 0;
    }

    void smoothCloseMenu() {
        content.animate().translationX(0).setDuration(200).start();
        owner.onMenuClosed(this);
    }

    private void smoothOpen(float target) {
        content.animate().translationX(target).setDuration(200).start();
        owner.onMenuOpened(this);
    }

    private boolean hasMenu() {
        return leftMenuView.getChildCount() > 0 || rightMenuView.getChildCount() > 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                startTranslation = content.getTranslationX();
                dragging = false;
                owner.closeOtherMenu(this);
                // a tap on the slid row itself closes the menu instead of clicking the row
                return isMenuOpen() && inContent(ev.getX());
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (hasMenu() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    ViewParent parent = getParent();
                    if (parent != null) {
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
        return x >= content.getLeft() + t && x < content.getRight() + t;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging && hasMenu() && Math.abs(dx) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    float t = Math.max(-rightWidth(), Math.min(leftWidth(), startTranslation + dx));
                    content.setTranslationX(t);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    float t = content.getTranslationX();
                    if (t < 0 && -t > rightWidth() / 2f) {
                        smoothOpen(-rightWidth());
                    } else if (t > 0 && t > leftWidth() / 2f) {
                        smoothOpen(leftWidth());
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
