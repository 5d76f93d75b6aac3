/*
 * A follow button configured by XML attributes, which supply the icons, backgrounds, text color
 * and text size. setFocusView chooses among these by an integer state code, and code 9 turns the
 * button into an edit-info action. initAttr must run before initView, because initView applies the
 * default background, text size and color read there. A click does not change the code;
 * checkToSetFocusState only reports the requested change, and the caller shows the result by
 * calling setFocusView again.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.dalratia.client.android.R;

public class NewFocusView extends FrameLayout {

    private TextView focusView;

    private int likeCode;

    private float title_text_size;
    /**
     * Read once from attributes and reused on every state change. An absent attribute leaves its
     * field null.
     */
    private Drawable default_icon, add_icon, focus_icon, focus_each_icon;
    private int default_textColor;
    private Drawable default_Background, add_Background, focus_Background, focus_each_Background;

    public NewFocusView(@NonNull Context context) {
        // This constructor skips initAttr, so when initView applies the fields every drawable is
        // still null, and the text color and text size are still 0.
        super(context);
        initView(context);
    }

    public NewFocusView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initAttr(context, attrs);
        initView(context);
    }

    public NewFocusView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initAttr(context, attrs);
        initView(context);
    }

    private void initAttr(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.NewFocusView);

        //默认左侧按钮
        default_icon = typedArray.getDrawable(3);
        //默认关注按钮
        add_icon = typedArray.getDrawable(1);
        //已关注
        focus_icon = typedArray.getDrawable(8);
        //互相关注
        focus_each_icon = typedArray.getDrawable(7);

        //文字颜色
        default_textColor = typedArray.getColor(4,
                getResources().getColor(R.color.white));

        //默认背景
        default_Background = typedArray.getDrawable(2);
        //默认关注背景
        add_Background = typedArray.getDrawable(0);
        //已关注背景
        focus_Background = typedArray.getDrawable(5);
        //互相关注背景
        focus_each_Background = typedArray.getDrawable(6);


        // getDimensionPixelSize returns 0 when the attribute is absent, and initView treats 0 as
        // keeping the layout's own size.
        title_text_size = typedArray.getDimensionPixelSize(9, 0);

        // The TypedArray is released for reuse here, so every read must come before this line.
        typedArray.recycle();
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_new_focus_item, this);
        focusView = rootView.findViewById(R.id.focus_view);

        setBackground(default_Background);

        if (title_text_size != 0) {
            // The stored size is already in pixels, so COMPLEX_UNIT_PX stops it from being scaled
            // a second time.
            focusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, title_text_size);
        }
        focusView.setTextColor(default_textColor);
    }

    /**
     * Overrides only the label. The next setFocusView call replaces it with that state's fixed
     * text.
     */
    public void setFocusText(CharSequence s) {
        if (focusView != null) {
            focusView.setText(s);
        }
    }

    public void setFocusView(int likeCode) {
        this.likeCode = likeCode;
        // Code 9 removes the left icon and uses the default background. Codes 0 and 3 and any
        // unlisted value share the add look.
        switch (likeCode) {
            //已关注
            case 1:
                setDrawableLeft(focus_icon);
                setBackground(focus_Background);
                focusView.setText("已关注");
                break;
            //相互关注
            case 2:
                setDrawableLeft(focus_each_icon);
                setBackground(focus_each_Background);
                focusView.setText("相互关注");
                break;
            case 9:
                clearDrawable();
                setBackground(default_Background);
                focusView.setText("编辑资料");
                break;
            case 0:
            case 3:
            default:
                focusView.setText("关注");
                setDrawableLeft(add_icon);
                setBackground(add_Background);
                break;
        }
    }

    private void setDrawableLeft(Drawable drawable) {
        // The same Drawable instances are reused across state changes, so their bounds are set
        // again on each call before setCompoundDrawables draws with them.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        focusView.setCompoundDrawables(drawable, null, null, null);
    }

    private void clearDrawable() {
        focusView.setCompoundDrawables(null, null, null, null);
    }

    public void setFocusClickListener(final OnFocusViewFocusChangeListener clickListener) {
        if (focusView != null) {
            focusView.setOnClickListener(v -> checkToSetFocusState(clickListener));
        }
    }

    public void checkToSetFocusState(OnFocusViewFocusChangeListener clickListener) {
        //0 未关注 1 已关注 2 相互关注 9编辑资料
        switch (this.likeCode) {
            case 1:
                clickListener.onCancelFocus(0);
                break;
            case 2:
                clickListener.onCancelFocus(3);
                break;
            case 3:
                clickListener.onAddFocus(2);
                break;
            case 9:
                clickListener.onEditInfo();
                break;
            default:
                clickListener.onAddFocus(1);
                break;
        }
    }

    public interface OnFocusViewFocusChangeListener {
        //type 1 为关注 2 为相互关注
        void onAddFocus(int type);

        //type 0 为取消关注 3 为取消相互关注
        void onCancelFocus(int type);

        //点击编辑资料按钮
        void onEditInfo();
    }
}
