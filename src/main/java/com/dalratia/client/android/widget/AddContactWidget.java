/*
 * A settings row combining a title, content text, time range and switch, inflated from
 * layout_add_contact_item into the widget itself. Every constructor calls initView, so the child
 * views are found before any setter runs. Each setter writes to its child view and does nothing if
 * that view was not found. Click listeners go to the rl_content child instead of the whole row.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;

import com.dalratia.client.android.R;

/**
 * 个人页面添加的常用联系人信息
 */
public class AddContactWidget extends LinearLayout {


    private TextView title;

    private TextView tv_content;

    private TextView tv_time_range;
    private SwitchCompat switchCompat;
    private View rl_content;


    public AddContactWidget(Context context) {
        super(context);
        initView(context);
    }

    public AddContactWidget(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AddContactWidget(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Passing this as the root adds the layout as children of this LinearLayout, so lookups
        // search only this row.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_add_contact_item, this);
        title = view.findViewById(R.id.tv_title);
        tv_content = view.findViewById(R.id.tv_content);
        tv_time_range = view.findViewById(R.id.tv_time_range);
        switchCompat = view.findViewById(R.id.switch_view);
        rl_content = view.findViewById(R.id.rl_content);
    }

    public void setTimeRange(String time) {
        if (tv_time_range != null) {
            tv_time_range.setText(time);
        }
    }

    public void setTitle(String msg) {
        if (title != null) {
            title.setText(msg);
        }
    }

    public void setContent(String content) {
        if (tv_content != null) {
            tv_content.setText(content);
        }
    }

    /**
     * Sets the hint shown while the content is empty, not the text.
     */
    public void setContentHide(@Nullable String hint) {
        if (tv_content != null) {
            tv_content.setHint(hint);
        }
    }

    public void setChecked(boolean isChecked) {
        if (switchCompat != null) {
            switchCompat.setChecked(isChecked);
        }
    }

    public void setCheckedListener(CompoundButton.OnCheckedChangeListener listener) {
        if (switchCompat != null) {
            switchCompat.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * A listener set on this widget goes to the content area, so taps elsewhere in the row, such
     * as on the switch, do not trigger it.
     */
    @Override
    public void setOnClickListener(@Nullable OnClickListener l) {
        if (rl_content != null) {
            rl_content.setOnClickListener(l);
        }
    }
}
