/*
 * A follow-state button whose setFocusView stores an integer state code and shows a matching left
 * icon, background and label. A click turns the stored code into an add-follow or cancel-follow
 * callback on the given listener. The view never changes its own code on click, so the display
 * only changes when the caller calls setFocusView again. Before the first setFocusView call,
 * likeCode is 0, so a click requests onAddFocus(1).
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

import com.dalratia.client.android.R;

public class FocusView extends FrameLayout {
    private TextView focusView;
    private int likeCode;

    public FocusView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public FocusView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FocusView(@NonNull Context context, @androidx.annotation.Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.layout_ddz_focus_item, this);
        focusView = rootView.findViewById(R.id.focus_view);
    }

    public void setFocusView(int likeCode) {
        this.likeCode = likeCode;
        // Codes 0 and 3 and any unlisted value all get the plain follow look. Code 3 differs only
        // in what a click reports.
        switch (likeCode) {
            //已关注
            case 1:
                setDrawableLeft(R.mipmap.icon_gz);
                setBackgroundResource(R.drawable.shap_focus);
                focusView.setText("已关注");
                break;
            //相互关注
            case 2:
                setDrawableLeft(R.mipmap.icon_gz_each);
                setBackgroundResource(R.drawable.shap_focus_each);
                focusView.setText("相互关注");
                break;
            case 0:
            case 3:
            default:
                focusView.setText("关注");
                setDrawableLeft(R.mipmap.icon_gz_add);
                setBackgroundResource(R.drawable.shap_focus_add);
                break;
        }
    }

    private void setDrawableLeft(int resId) {
        Drawable drawable = getResources().getDrawable(resId);
        // setCompoundDrawables draws with the drawable's own bounds, so they are first set to its
        // minimum size.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        focusView.setCompoundDrawables(drawable, null, null, null);
    }

    public void setFocusClickListener(final OnFocusViewFocusChangeListener clickListener) {
        if (focusView != null) {
            // The lambda captures the listener instead of storing it, and a later call replaces
            // the click handler. If inflation left focusView null, nothing is attached.
            focusView.setOnClickListener(v -> checkToSetFocusState(clickListener));
        }
    }

    public void checkToSetFocusState(OnFocusViewFocusChangeListener clickListener) {
        //0 未关注 1 已关注 2 相互关注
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
    }
}
