/*
 * A ranked-item row with a title, an optional description, an integer count, a signed percentage
 * change and an image, inflated into this FrameLayout. All three constructors bind the five child
 * views through initView, and each public setter updates one of them. BusinessRelationDataView
 * holds three of these rows and drives them through setTitle, setNum, setChange and
 * setChangeVisible.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalratia.client.android.R;

public class BusinessRankDataView extends FrameLayout {
    private TextView tv_title;

    private TextView tv_des;
    private TextView tv_num;

    private TextView tv_change;

    /**
     * Despite the tv_ prefix this is an ImageView, and setImageRowVisible ties its visibility to
     * the row's enabled state.
     */
    private ImageView tv_image_row;


    public BusinessRankDataView(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public BusinessRankDataView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public BusinessRankDataView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View.inflate(context, R.layout.layout_business_data_order_item, this);
        tv_title = findViewById(R.id.tv_title);
        tv_des = findViewById(R.id.tv_des);
        tv_num = findViewById(R.id.tv_num);
        tv_change = findViewById(R.id.tv_change);
        tv_image_row = findViewById(R.id.tv_image_row);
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
     * Uses the same format as the connection card: the view is selected when the value is
     * negative, and the text reads "-7%" for -7 and "+0%" for zero.
     */
    public void setChange(int change) {
        tv_change.setSelected(change < 0);
        String symbol = change < 0 ? "-" : "+";
        int abs = Math.abs(change);
        String show = symbol + abs + "%";
        tv_change.setText(show);
    }


    /**
     * INVISIBLE rather than GONE keeps the image's space, so the row layout does not shift. The
     * whole row is also disabled whenever the image is hidden, so the row's enabled state always
     * follows the image.
     */
    public void setImageRowVisible(boolean visible) {
        tv_image_row.setVisibility(visible ? VISIBLE : INVISIBLE);
        setEnabled(visible);
    }


    public void setTvDesText(String des) {
        tv_des.setText(des);
    }

    /**
     * GONE removes the description from layout entirely, unlike the image, which only turns
     * invisible.
     */
    public void setTvDesVisible(boolean visible) {
        tv_des.setVisibility(visible ? VISIBLE : GONE);
    }
}
