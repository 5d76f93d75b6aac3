/*
 * A Toolbar that carries its own left, middle and right text views from toolbar_person and lets
 * callers set their text, colour, icons and click listeners. The constructor adds the inflated
 * layout, and onFinishInflate looks up the three text views that every setter relies on. Setters
 * that take text or a background leave the current value in place when given an empty value or
 * null.
 */
package com.dalratia.client.android.component.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalratia.client.android.component.common.R;

public class PersonToolbar extends Toolbar {
    private TextView mTxtLeftTitle;
    private TextView mTxtMiddleTitle;
    private TextView mTxtRightTitle;

    public PersonToolbar(Context context) {
        this(context, null);
    }

    public PersonToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PersonToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // With a null root the XML root's layout attributes are not applied, and addView then
        // gives the layout default Toolbar layout params.
        View view = LayoutInflater.from(context).inflate(R.layout.toolbar_person, null);
        addView(view);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mTxtLeftTitle = findViewById(R.id.tv_left);
        mTxtMiddleTitle = findViewById(R.id.tv_middle);
        mTxtRightTitle = findViewById(R.id.tv_right);
    }


    public void setMiddleTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            // The Toolbar's built-in title is replaced with a blank so that only the middle text
            // view shows a title, and an empty or null title leaves both as they were.
            setTitle(" ");
            mTxtMiddleTitle.setText(title);
        }
    }

    public void setMainTitleColor(int color) {
        // Any non-zero value is used as given; zero falls back to
        // R.color.black.
        if (color != 0) {
            mTxtMiddleTitle.setTextColor(color);
        } else {
            mTxtMiddleTitle.setTextColor(getResources().getColor(R.color.black));
        }
    }

    public void setLeftTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTxtLeftTitle.setText(title);
        }
    }

    public void setLeftTitleColor(int color) {
        mTxtLeftTitle.setTextColor(color);
    }

    public void setLeftTitleDrawable(Drawable drawable) {
        if (drawable != null) {
            // setCompoundDrawables draws using the drawable's existing bounds, so the bounds are
            // set to its minimum size first; passing null clears any icon.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTxtLeftTitle.setCompoundDrawables(drawable, null, null, null);
        } else {
            mTxtLeftTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setLeftTitleClickListener(OnClickListener listener) {
        mTxtLeftTitle.setOnClickListener(listener);
    }

    public void setRightTitleText(String title) {
        if (!TextUtils.isEmpty(title)) {
            mTxtRightTitle.setText(title);
        }
    }

    public void setRightTitleColor(int color) {
        mTxtRightTitle.setTextColor(color);
    }

    public void setRightTitleDrawable(Drawable drawable) {
        // As with the left title, the bounds are set before the icon is attached and null clears
        // it.
        if (drawable != null) {
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            mTxtRightTitle.setCompoundDrawables(drawable, null, null, null);
        } else {
            mTxtRightTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setRightBackground(Drawable drawable) {
        // A null drawable is ignored, so this method cannot clear an existing background.
        if (drawable != null) {
            mTxtRightTitle.setBackground(drawable);
        }
    }

    public void setRightTitleClickListener(OnClickListener listener) {
        mTxtRightTitle.setOnClickListener(listener);
    }
}
