/*
 * A status picker used when location failed, with a home row and a public row. changeStatus
 * highlights one row, dims the other, and records the chosen label that getStatus returns; isOpen
 * makes the same choice inverted. getStatus returns null until one of them has been called, and
 * setHomeLocation has no effect here.
 */
package com.dalratia.client.android.module.publish.location;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;

import com.dalratia.client.android.module.publish.R;

/**
 * 定位失败
 */
public class ChooseStatusNoLocationView extends RelativeLayout implements ChooseStatusImpl {

    private RelativeLayout rl_home;
    private RelativeLayout rl_open;

    /**
     * Label of the current choice, set only by changeStatus.
     */
    private String result;

    public ChooseStatusNoLocationView(Context context) {
        this(context, null);
    }

    public ChooseStatusNoLocationView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChooseStatusNoLocationView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    @Override
    public void changeStatus(boolean isHome) {
        if (isHome) {
            // 选择家
            result = "家";
            rl_home.setBackgroundResource(R.drawable.shape_choosestatus_sel);
            rl_open.setBackgroundResource(R.drawable.shape_choosestatus_unsel);
        } else {
            result = "公开";
            rl_home.setBackgroundResource(R.drawable.shape_choosestatus_unsel);
            rl_open.setBackgroundResource(R.drawable.shape_choosestatus_sel);
        }
    }

    private void init(Context context) {
        // Inflation must come before the lookups below, whose rows changeStatus later restyles.
        LayoutInflater.from(context).inflate(R.layout.layout_choose_status_no_location, this);
        rl_home = findViewById(R.id.rl_home_no);
        rl_open = findViewById(R.id.rl_open);

    }

    @Override
    public String getStatus() {
        return result;
    }

    @Override
    public void isOpen(boolean isOpen) {
        // isOpen(true) selects the public row and isOpen(false) the home row.
        changeStatus(!isOpen);
    }

    @Override
    public void setHomeLocation(String content) {

    }

}
