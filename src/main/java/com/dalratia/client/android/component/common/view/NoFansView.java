/*
 * RelativeLayout that inflates the no-fans layout and lets callers switch its message between two
 * string resources.
 */
package com.dalratia.client.android.component.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalratia.client.android.component.common.R;

public class NoFansView extends RelativeLayout {
    private TextView tv_content;

    /**
     * Each constructor calls initView itself rather than chaining, so any added constructor must
     * do the same or tv_content stays null.
     */
    public NoFansView(Context context) {
        super(context);
        initView(context);
    }

    public NoFansView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public NoFansView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_no_fans, this);
        tv_content = findViewById(R.id.tv_content);
    }

    /**
     * True shows no_fans and false shows no_floow. Until this is called, the text is whatever the
     * layout defines.
     */
    public void showType(boolean isFans) {
        if (isFans) {
            tv_content.setText(R.string.no_fans);
        } else {
            tv_content.setText(R.string.no_floow);
        }
    }
}
