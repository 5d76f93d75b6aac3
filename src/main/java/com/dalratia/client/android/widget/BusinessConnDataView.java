/*
 * A compact card showing a title, an integer count and a signed percentage change, all inflated
 * from one layout into this FrameLayout. Every constructor runs initView, so the three TextView
 * fields are bound before any setter can run, and each setter only pushes a value into one of
 * those views.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalratia.client.android.R;

public class BusinessConnDataView extends FrameLayout {
    private TextView tv_title;

    private TextView tv_num;

    private TextView tv_change;


    public BusinessConnDataView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BusinessConnDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BusinessConnDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    /**
     * Inflating with this as the parent attaches the layout's children directly under the
     * FrameLayout, so findViewById finds them. setTitle, setNum and setChange rely on these
     * lookups, while setChangeVisible checks tv_change for null first.
     */
    private void initView(Context context) {
        View.inflate(context, R.layout.layout_business_data_item, this);
        tv_title = findViewById(R.id.tv_title);
        tv_num = findViewById(R.id.tv_num);
        tv_change = findViewById(R.id.tv_change);
    }


    public void setChangeVisible(boolean visible) {
        if (tv_change != null) {
            tv_change.setVisibility(visible ? VISIBLE : GONE);
        }
    }


    public void setTitle(String title) {
        tv_title.setText(title);
    }


    public void setNum(int num) {
        tv_num.setText(String.valueOf(num));
    }

    /**
     * The selected state marks a negative change so the view can style it differently. The text is
     * the sign, then the absolute value, then a percent sign: -12 gives "-12%", 5 gives "+5%" and
     * 0 gives "+0%".
     */
    public void setChange(int change) {
        tv_change.setSelected(change < 0);
        String symbol = change < 0 ? "-" : "+";
        int abs = Math.abs(change);
        String show = symbol + abs + "%";
        tv_change.setText(show);
    }
}
