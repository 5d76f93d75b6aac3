/*
 * Builder-style holder for one swipe-menu button: each setter stores its value and returns this
 * for chaining, and package-private getters hand the values back within the package.
 */
package com.example.conponent_stickyheaderrecyclerview;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

/**
 * One button of a swipe menu: background, text, text colour and size in pixels.
 */
public class SwipeMenuItem {

    private final Context context;
    private Drawable background;
    private String text;
    private int textColor;
    /**
     * Sizes in pixels; both stay 0, as does the text colour, until set.
     */
    private int width;
    private int height;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackground(int resId) {
        // The drawable is looked up at once from the constructor's context, not when the button is
        // drawn.
        this.background = ContextCompat.getDrawable(context, resId);
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    Drawable getBackground() {
        return background;
    }

    String getText() {
        return text;
    }

    int getTextColor() {
        return textColor;
    }

    int getWidth() {
        return width;
    }

    int getHeight() {
        return height;
    }
}
