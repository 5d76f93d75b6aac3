// Stand-in for com.lxj.xpopup.core.BasePopupView (XPopup API): a full-window view laid over the
// activity that holds the subclass's layout; a tap outside the layout or Back dismisses it.
package com.lxj.xpopup.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public abstract class BasePopupView extends FrameLayout {

    private static final int SHADOW_COLOR = 0x7f000000;

    protected boolean hasShadowBg = true;
    protected View atView;
    protected int offsetX;
    protected int offsetY;
    /** Holds the inflated getImplLayoutId() layout. */
    protected final FrameLayout implContainer;
    private boolean created;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
        implContainer = new FrameLayout(context);
        implContainer.setClickable(true);
        setFocusableInTouchMode(true);
    }

    public void applyOptions(boolean hasShadowBg, View atView, int offsetX, int offsetY) {
        this.hasShadowBg = hasShadowBg;
        this.atView = atView;
        this.offsetX = offsetX;
        this.offsetY = offsetY;
    }

    protected abstract int getImplLayoutId();

    /** Called once, after the layout is inflated and before the popup is first shown. */
    protected void onCreate() {
    }

    /** Places implContainer inside this full-window view. */
    protected abstract void placeContent();

    /**
     * Attaches and shows the popup at once, with no show animation, unlike XPopup, which animates
     * the popup in.
     */
    public BasePopupView show() {
        if (showing) {
            return this;
        }
        Activity activity = findActivity(getContext());
        if (activity == null || activity.isFinishing()) {
            return this;
        }
        if (!created) {
            LayoutInflater.from(getContext()).inflate(getImplLayoutId(), implContainer, true);
            addView(implContainer, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            created = true;
            onCreate();
        }
        setBackgroundColor(hasShadowBg ? SHADOW_COLOR : 0);
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        placeContent();
        showing = true;
        requestFocus();
        return this;
    }

    /**
     * Removes the view at once, unlike XPopup, which plays a dismiss animation first.
     */
    public void dismiss() {
        if (!showing) {
            return;
        }
        showing = false;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }

    /**
     * Any touch that ends on this view dismisses the popup, and this stub has no way to turn that
     * off, unlike XPopup's dismissOnTouchOutside option.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP) {
            dismiss();
        }
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
            if (event.getAction() == KeyEvent.ACTION_UP) {
                dismiss();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    /** The anchor's bounds in window coordinates: left, top, right, bottom. */
    protected int[] anchorRect() {
        int[] loc = new int[2];
        atView.getLocationInWindow(loc);
        return new int[]{loc[0], loc[1], loc[0] + atView.getWidth(), loc[1] + atView.getHeight()};
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
