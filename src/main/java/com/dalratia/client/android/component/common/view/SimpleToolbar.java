/*
 * A Toolbar holding left, middle and right TextViews that it configures from custom XML
 * attributes. The constructor reads the attributes into fields through initAttr, then inflates and
 * adds the toolbar layout. onFinishInflate binds the three TextViews and applies the stored text,
 * colors, sizes, drawables, right background and right dimensions. The public setters dereference
 * those bound TextView fields, so calling them before onFinishInflate has run throws
 * NullPointerException.
 */
package com.dalratia.client.android.component.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dalratia.client.android.component.common.R;

public class SimpleToolbar extends Toolbar {

    private TextView mTxtLeftTitle;
    private TextView mTxtMiddleTitle;
    private TextView mTxtRightTitle;
    private String left_text;
    private String middle_text;
    private String right_text;
    private int rightTextWidth;

    private Drawable rightEndResId;

    private int leftTextColorResId;
    private int middlTextColorResId;

    
    private int rightTextColorResId;

    private Drawable rightBackgroundId;
    /**
     * Pixel sizes read from the attributes; 0 means the attribute was absent, and the layout's own
     * text size is then kept.
     */
    private float left_text_size;
    private float right_text_size;
    private float middle_text_size;
    private Drawable rightStartResId;
    private Drawable leftResId;
    private Drawable middleResId;
    private int rightTextHeight;

    public SimpleToolbar(Context context) {
        this(context, null);
    }

    public SimpleToolbar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SimpleToolbar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attributes are read before the TextViews exist, so they are only stored in fields
        // here and applied later in onFinishInflate.
        initAttr(context, attrs);
        //加载布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.toolbar_common,null);
        addView(view);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SimpleToolBarStyle);

        left_text = typedArray.getString(R.styleable.SimpleToolBarStyle_title_left_text);
        middle_text = typedArray.getString(R.styleable.SimpleToolBarStyle_title_middle_text);
        right_text = typedArray.getString(R.styleable.SimpleToolBarStyle_title_right_text);

        leftResId = typedArray.getDrawable(R.styleable.SimpleToolBarStyle_title_left_icon);
        middleResId = typedArray.getDrawable(R.styleable.SimpleToolBarStyle_title_left_icon);
        rightEndResId = typedArray.getDrawable(R.styleable.SimpleToolBarStyle_title_right_icon);
        rightStartResId = typedArray.getDrawable(R.styleable.SimpleToolBarStyle_title_right_start_icon);

        // These fields hold resolved color ints, not resource ids; black is the fallback when an
        // attribute is missing.
        leftTextColorResId = typedArray.getColor(R.styleable.SimpleToolBarStyle_title_left_textColor,getResources().getColor(R.color.black));
        middlTextColorResId = typedArray.getColor(R.styleable.SimpleToolBarStyle_title_middle_textColor,getResources().getColor(R.color.black));
        rightTextColorResId = typedArray.getColor(R.styleable.SimpleToolBarStyle_title_right_textColor,getResources().getColor(R.color.black));
        rightBackgroundId = typedArray.getDrawable(R.styleable.SimpleToolBarStyle_title_right_Background);

        // getDimensionPixelSize already converts dp or sp to pixels and returns the default 0 when
        // the attribute is absent.
        left_text_size = typedArray.getDimensionPixelSize(R.styleable.SimpleToolBarStyle_title_left_text_size,0);
        right_text_size = typedArray.getDimensionPixelSize(R.styleable.SimpleToolBarStyle_title_right_text_size,0);
        middle_text_size = typedArray.getDimensionPixelSize(R.styleable.SimpleToolBarStyle_title_middle_text_size,0);
        rightTextHeight = typedArray.getDimensionPixelSize(R.styleable.SimpleToolBarStyle_title_right_text_height,0);
        rightTextWidth = typedArray.getDimensionPixelSize(R.styleable.SimpleToolBarStyle_title_right_text_width,0);
        typedArray.recycle();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // The layout was added in the constructor, so these lookups find its views; a missing id
        // would make the next lines throw NullPointerException.
        mTxtLeftTitle = findViewById(R.id.tv_left);
        mTxtMiddleTitle = findViewById(R.id.tv_middle);
        mTxtRightTitle = findViewById(R.id.tv_right);
        // All three titles are limited to one line and a maximum width in ems, but only the left
        // and right titles get an end ellipsis.
        mTxtLeftTitle.setMaxLines(1);
        mTxtLeftTitle.setMaxEms(8);
        mTxtLeftTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTxtMiddleTitle.setMaxLines(1);
        mTxtMiddleTitle.setMaxEms(6);
        mTxtRightTitle.setMaxLines(1);
        mTxtRightTitle.setMaxEms(6);
        mTxtRightTitle.setEllipsize(TextUtils.TruncateAt.END);
        mTxtLeftTitle.setTypeface(Typeface.DEFAULT);
        mTxtRightTitle.setTypeface(Typeface.DEFAULT);
        // The text setters ignore null or empty values, so a title whose attribute is missing
        // keeps whatever text the layout defines.
        setTextSize();
        setLeftTitleText(left_text);
        setLeftTitleColor(leftTextColorResId);
        setLeftTitleDrawable(leftResId);
        setMiddleTitle(middle_text);
        setMainTitleColor(middlTextColorResId);
        setRightTitleText(right_text);
        setRightTitleColor(rightTextColorResId);
        setRightTitleEndDrawable(rightEndResId);
        // Both right-drawable setters replace all four compound slots. This call runs last only
        // when a start icon is given, so then it decides the result.
        if (rightStartResId != null) {
            setRightTitleStartDrawable(rightStartResId);
        }
        setRightBackground(rightBackgroundId);
        // Width and height are applied last so they override whatever size the layout gave the
        // right title.
        setRightTitleSize();
    }

    /**
     * Only nonzero values replace the existing params. For example, a title_right_text_width of
     * 40dp on a density-2 screen arrives as 80 px and sets the width, while a height of 0 keeps
     * the layout's height.
     */
    private void setRightTitleSize() {
        ViewGroup.LayoutParams layoutParams = mTxtRightTitle.getLayoutParams();
        if (rightTextWidth != 0) {
            layoutParams.width = rightTextWidth;
        }
        if (rightTextHeight != 0) {
            layoutParams.height = rightTextHeight;
        }
        // Setting the mutated params back is what makes the view request a new layout.
        mTxtRightTitle.setLayoutParams(layoutParams);
    }

    private void setTextSize() {
        if (left_text_size != 0) {
            // COMPLEX_UNIT_PX is used because the sizes are already in pixels; the default sp unit
            // would scale them a second time.
            mTxtLeftTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,left_text_size);
        }
        if (right_text_size != 0) {
            mTxtRightTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,right_text_size);
        }

        if (middle_text_size != 0) {
            mTxtMiddleTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX,middle_text_size);
        }
    }

    /**
     * Null or empty text is ignored. The Toolbar's built-in title is set to a single space so it
     * shows no visible text beside the custom middle view.
     */
    public void setMiddleTitle(String message) {
        if (!TextUtils.isEmpty(message)) {
            setTitle(" ");
            mTxtMiddleTitle.setText(message);
        }
    }

    public void setMainTitleColor(int colorId) {
        // opaque ARGB colors are negative ints, so only 0 means "unset"
        if (colorId != 0) {
            mTxtMiddleTitle.setTextColor(colorId);
        } else {
            mTxtMiddleTitle.setTextColor(getResources().getColor(R.color.black));
        }
    }

    /**
     * The drawable goes in the end slot of the middle title. setCompoundDrawables draws using the
     * drawable's own bounds, so they are set to its minimum size first; otherwise it could draw at
     * zero size.
     */
    public void setMiddleTitleDrawable(Drawable left) {
        if (left != null) {
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            mTxtMiddleTitle.setCompoundDrawables(null, null, left, null);
        } else {
            mTxtMiddleTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setMiddleTitleClickListener(View.OnClickListener onClickListener) {
        mTxtMiddleTitle.setOnClickListener(onClickListener);
    }

    /**
     * Because empty text is ignored, passing "" cannot clear the left title.
     */
    public void setLeftTitleText(String message) {
        if (!TextUtils.isEmpty(message)) {
            mTxtLeftTitle.setText(message);
        }
    }

    /**
     * The color is used as given with no fallback, so 0 makes the text fully transparent, unlike
     * setMainTitleColor.
     */
    public void setLeftTitleColor(int colorId) {
        mTxtLeftTitle.setTextColor(colorId);
    }

    public void setLeftTitleDrawable(Drawable left) {
        if (left != null) {
            left.setBounds(0, 0, left.getMinimumWidth(), left.getMinimumHeight());
            mTxtLeftTitle.setCompoundDrawables(left, null, null, null);
        } else {
            mTxtLeftTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    public void setLeftTitleClickListener(View.OnClickListener onClickListener) {
        mTxtLeftTitle.setOnClickListener(onClickListener);
    }

    public void setRightTitleText(String message) {
        if (!TextUtils.isEmpty(message)) {
            mTxtRightTitle.setText(message);
        }
    }

    public void setRightTitleColor(int colorId) {
        mTxtRightTitle.setTextColor(colorId);
    }

    /**
     * This replaces all four compound slots, so any start icon set before is removed.
     */
    public void setRightTitleEndDrawable(Drawable right) {
        if (right != null) {
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            mTxtRightTitle.setCompoundDrawables(null, null, right, null);
        } else {
            mTxtRightTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * The zero drawable padding and the 12 px left padding are applied only when a drawable is
     * given, and neither branch nor the end setter resets them.
     */
    public void setRightTitleStartDrawable(Drawable right) {
        if (right != null) {
            right.setBounds(0, 0, right.getMinimumWidth(), right.getMinimumHeight());
            mTxtRightTitle.setCompoundDrawables(right, null, null, null);
            mTxtRightTitle.setCompoundDrawablePadding(0);
            mTxtRightTitle.setPadding(12, 0, 0, 0);
        } else {
            mTxtRightTitle.setCompoundDrawables(null, null, null, null);
        }
    }

    /**
     * A null background leaves the current one in place, so this method cannot clear it.
     */
    public void setRightBackground(Drawable background) {
        if (background != null) {
            mTxtRightTitle.setBackground(background);
        }
    }


    public void setRightTitleClickListener(View.OnClickListener onClickListener) {
        mTxtRightTitle.setOnClickListener(onClickListener);
    }

    /**
     * Returns the TextView itself, so callers can change properties that the setters do not cover.
     */
    public TextView getRightTitleText() {
        return mTxtRightTitle;
    }

    public TextView getMiddleTitleText() {
        return mTxtMiddleTitle;
    }

}
