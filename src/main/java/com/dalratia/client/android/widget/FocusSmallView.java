/*
 * A small follow button that draws one of three states from an integer likeCode and reports the
 * next state when clicked. setFocusView stores the code and picks the label, the left icon and the
 * background. setFocusClickListener wires the text view's click to checkToSetFocusState, which
 * maps the stored code to onAddFocus or onCancelFocus, passing the code to move to. The view never
 * changes likeCode on its own; only setFocusView does.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalratia.client.android.R;

public class FocusSmallView extends FrameLayout {
    private TextView focusView;

    /**
     * The last code passed to setFocusView, 0 until then.
     */
    private int likeCode;

    public FocusSmallView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FocusSmallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FocusSmallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.layout_small_focus_item, this);
        focusView = inflate.findViewById(R.id.focus_view);
    }

    public void setFocusText(CharSequence text) {
        if (focusView != null) {
            focusView.setText(text);
        }
    }


    public void setFocusView(int likeCode) {
        this.likeCode = likeCode;
        // Codes 1 and 2 have their own looks. Codes 0 and 3, and any unknown value through
        // default, share the first branch and look the same, though the stored code still differs.
        switch (likeCode) {
            case 0:
            case 3:
            default:
                focusView.setText("关注");
                setDrawableLeft(R.mipmap.icon_gz_add_small);
                setBackgroundResource(R.drawable.shap_focus_add);
                break;
            case 1:
                setDrawableLeft(R.mipmap.icon_gz_small);
                setBackgroundResource(R.drawable.shap_focus);
                focusView.setText("已关注");
                break;
            case 2:
                setDrawableLeft(R.mipmap.icon_gz_each_small);
                setBackgroundResource(R.drawable.shap_focus_each);
                focusView.setText("相互关注");
                break;
        }
    }

    /**
     * setCompoundDrawables draws with the bounds already set on the drawable, so they are set here
     * to its minimum size; with empty bounds the icon would not show.
     */
    private void setDrawableLeft(int res) {
        Drawable drawableLeft = getResources().getDrawable(res);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        focusView.setCompoundDrawables(drawableLeft, null, null, null);
    }

    public void setFocusClickListener(OnFocusViewFocusChangeListener listener) {
        if (focusView != null) {
            focusView.setOnClickListener(v -> checkToSetFocusState(listener));
        }
    }


    /**
     * Maps the current code to the next one: 1 cancels to 0, 2 cancels to 3, 3 adds to 2, and 0 or
     * any other code adds to 1. For example, a tap at 2 gives onCancelFocus(3), and a tap after
     * setFocusView(3) gives onAddFocus(2). listener must not be null.
     */
    public void checkToSetFocusState(OnFocusViewFocusChangeListener listener) {
        switch (likeCode) {
            case 1:
                listener.onCancelFocus(0);
                break;
            case 2:
                listener.onCancelFocus(3);
                break;
            case 3:
                listener.onAddFocus(2);
                break;
            default:
                listener.onAddFocus(1);
                break;
        }
    }

    /**
     * pos carries the target code, not a list position.
     */
    public interface OnFocusViewFocusChangeListener {
        void onAddFocus(int pos);

        void onCancelFocus(int pos);
    }
}
