/*
 * Keeps the clear icon in the right compound-drawable slot in step with focus and text:
 * construction, the text watcher and focus changes each call updateClearIcon, and onTouchEvent
 * reads that slot to decide whether a lift-up near the right edge is a tap on the icon. The icon
 * is sized from the text size once, in init, so later text-size changes leave its size unchanged.
 */
package com.dalratia.client.android.component.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.Rect;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.content.ContextCompat;

/**
 * Text field with a clear icon at its end while it has focus and text. Tapping the icon empties
 * the field and calls ClearCallback.clear(); any touch-down on the field calls onTouchDown().
 */
public class EditTextWithDel extends AppCompatEditText {

    private Drawable clearIcon;
    private ClearCallback callback;

    public EditTextWithDel(Context context) {
        super(context);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public EditTextWithDel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        clearIcon = ContextCompat.getDrawable(getContext(), android.R.drawable.ic_menu_close_clear_cancel);
        // The icon is a square 1.2 times the text size, so 40 px text gives a 48 px icon;
        // setCompoundDrawables draws with the bounds already set, which is why they are set here.
        int size = (int) (getTextSize() * 1.2f);
        clearIcon.setBounds(0, 0, size, size);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                updateClearIcon();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        updateClearIcon();
    }

    public void setCallback(ClearCallback callback) {
        this.callback = callback;
    }

    @Override
    protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        updateClearIcon();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reported for every down, whether or not it lands on the icon, before any hit test.
        if (event.getAction() == MotionEvent.ACTION_DOWN && callback != null) {
            callback.onTouchDown();
        }
        // The icon counts as hit when x is at or past width minus right padding minus icon width:
        // width 600, padding 20 and a 48 px icon give x >= 532. A hit returns true without passing
        // the up event to the base class.
        if (event.getAction() == MotionEvent.ACTION_UP && isClearIconShown()
                && event.getX() >= getWidth() - getPaddingRight() - clearIcon.getBounds().width()) {
            setText("");
            if (callback != null) {
                callback.clear();
            }
            return true;
        }
        return super.onTouchEvent(event);
    }

    private boolean isClearIconShown() {
        // Index 2 is the right slot, which only updateClearIcon fills with the icon.
        return getCompoundDrawables()[2] != null;
    }

    private void updateClearIcon() {
        if (clearIcon == null) {
            return;
        }
        boolean show = hasFocus() && getText() != null && getText().length() > 0;
        Drawable[] drawables = getCompoundDrawables();
        // The left, top and bottom drawables are passed back unchanged, so only the right slot is
        // swapped.
        setCompoundDrawables(drawables[0], drawables[1], show ? clearIcon : null, drawables[3]);
    }

    public interface ClearCallback {
        void clear();

        void onTouchDown();
    }
}
