/*
 * A header with three tab areas and a search box, inflated once and wired so that each tap goes to
 * a single OnHeaderClickListener. Each tap first passes through FastClickUtil.isFastClick() and is
 * dropped when that returns true. It is then ignored if no listener is set. The listener is read
 * at tap time, so it may be installed after construction. Callers set the tab labels, reach the
 * two icons directly, and move the bold-plus-underline highlight between the first two tabs. The
 * business tab gets no highlight here.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.FastClickUtil;

public class HomeHeaderLayout extends FrameLayout {
    /**
     * Labels of the three tabs. The text setters below skip the call when a lookup returned null.
     */
    private TextView live, hb, business;
    private ImageView hbIcon, businessIcon;

    private View liveLine, hbLine;
    private View live_container, hb_container, business_container;
    private RelativeLayout searchImage;

    private OnHeaderClickListener clickListener;

    public interface OnHeaderClickListener {
        void onLifeClick(View view);

        void onActiveClick(View view);

        void onBusinessClick(View view);

        void onSearchClick(View view);
    }

    public HomeHeaderLayout(@NonNull Context context) {
        super(context);
        initView(context);
    }

    public HomeHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public HomeHeaderLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.layout_home_header, this);
        live = view.findViewById(R.id.head_live);
        hb = view.findViewById(R.id.head_hb);
        business = view.findViewById(R.id.head_business);

        hbIcon = view.findViewById(R.id.near_icon_left);
        businessIcon = view.findViewById(R.id.near_icon_right);

        liveLine = view.findViewById(R.id.head_live_line);
        hbLine = view.findViewById(R.id.head_hb_line);

        live_container = view.findViewById(R.id.live_container);
        hb_container = view.findViewById(R.id.hb_container);
        business_container = view.findViewById(R.id.business_container);

        searchImage = view.findViewById(R.id.search_text);

        // live_container maps to onLifeClick and hb_container to onActiveClick. The View passed on
        // is the tapped container, not its label.
        live_container.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) return;
            if (null != clickListener) {
                clickListener.onLifeClick(v);
            }
        });

        hb_container.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) return;
            if (null != clickListener) {
                clickListener.onActiveClick(v);
            }
        });

        business_container.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) return;
            if (null != clickListener) {
                clickListener.onBusinessClick(v);
            }
        });

        searchImage.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) return;
            if (null != clickListener) {
                clickListener.onSearchClick(v);
            }
        });
    }

    public void setLifeText(CharSequence lifeText) {
        if (live != null) {
            live.setText(lifeText);
        }
    }

    public void setHbText(CharSequence hbText) {
        if (hb != null) {
            hb.setText(hbText);
        }
    }

    public void setBusinessText(CharSequence businessText) {
        if (business != null) {
            business.setText(businessText);
        }
    }

    /**
     * Exposed so callers can set these images themselves. No other method here touches the two
     * icons.
     */
    public ImageView getHbIcon() {
        return hbIcon;
    }

    public ImageView getBusinessIcon() {
        return businessIcon;
    }

    /**
     * Each select method sets all four properties, so calling them in any order leaves exactly one
     * of the two tabs bold and underlined. Both assume initView found live, hb and both line
     * views.
     */
    public void setOnLifeSelect() {
        live.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setLiveLineVisible(VISIBLE);
        hb.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        setHbLineVisible(INVISIBLE);
    }

    public void setOnActiveSelect() {
        live.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        setLiveLineVisible(INVISIBLE);
        hb.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
        setHbLineVisible(VISIBLE);
    }

    private void setLiveLineVisible(int visibility) {
        liveLine.setVisibility(visibility);
    }

    private void setHbLineVisible(int visibility) {
        hbLine.setVisibility(visibility);
    }

    /**
     * Replaces any earlier listener. Passing null turns every tap into a no-op once the fast-click
     * check passes.
     */
    public void setOnHeaderClickListener(OnHeaderClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
