package com.dalratia.client.android.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dalratia.client.android.R;

public class BottomBarTab extends RelativeLayout {

    private int mTabPosition = -1;

    private Context mContext;
    private ImageView mIcon;
    private TextView mTvTitle;
    private TextView mTvUnreadCount;
    private int icon_selected;  //选中状态的
    private int icon_unSelected;//未选中的


    public BottomBarTab(Context context, int topDrawableSelect, int topDrawableUnSelect, boolean isSelected, CharSequence barTitle) {
        this(context, null, topDrawableSelect, topDrawableUnSelect, isSelected, barTitle);
    }

    public BottomBarTab(Context context, @Nullable AttributeSet attrs,int topDrawableSelect, int topDrawableUnSelect, boolean isSelected, CharSequence barTitle) {
        this(context, attrs, 0, topDrawableSelect, topDrawableUnSelect, isSelected, barTitle);
    }

    public BottomBarTab(Context context, @Nullable AttributeSet attrs,int defStyleAttr, int topDrawableSelect, int topDrawableUnSelect, boolean isSelected, CharSequence barTitle) {
        super(context, attrs, defStyleAttr);
        init(context, topDrawableSelect, topDrawableUnSelect, isSelected, barTitle);
    }

    private void init(Context context, int topDrawableSelect, int topDrawableUnSelect, boolean isSelected, CharSequence barTitle) {
        mContext = context;
        this.icon_selected = topDrawableSelect;
        this.icon_unSelected = topDrawableUnSelect;

        TypedArray a = mContext.obtainStyledAttributes(new int[]{R.attr.selectableItemBackgroundBorderless});
        Drawable d = a.getDrawable(0);
        setBackgroundDrawable(d);
        a.recycle();

        LinearLayout llContainer = new LinearLayout(mContext);
        llContainer.setOrientation(LinearLayout.VERTICAL);
        llContainer.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams lp1 = new LinearLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        lp1.gravity = Gravity.CENTER;
        llContainer.setLayoutParams(lp1);

        mIcon = new ImageView(mContext);
        int dimension = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(dimension, dimension);

        if (isSelected) {
            mIcon.setImageResource(topDrawableSelect);
        } else {
            mIcon.setImageResource(topDrawableUnSelect);
        }

        mIcon.setLayoutParams(lp);
        llContainer.addView(mIcon);



        mTvTitle = new TextView(mContext);
        mTvTitle.setText(barTitle);
        LinearLayout.LayoutParams lp2 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);

        lp2.topMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 2,
                getResources().getDisplayMetrics());

        mTvTitle.setTextSize(8);
        mTvTitle.setTextColor(ContextCompat.getColor(mContext, R.color.c_5d5d5d));

        mTvTitle.setLayoutParams(lp2);
        llContainer.addView(mTvTitle);


        addView(llContainer);


        int unreadMargin = dip2px(context, 20);
        int unreadPadding = dip2px(context, 5);

        mTvUnreadCount = new TextView(mContext);
        mTvUnreadCount.setMinWidth(unreadMargin);
        mTvUnreadCount.setTextColor(Color.WHITE);
        mTvUnreadCount.setPadding(unreadPadding, 0, unreadPadding, 0);
        mTvUnreadCount.setGravity(Gravity.CENTER);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, unreadMargin);
        params.gravity = Gravity.CENTER;
        params.leftMargin = dip2px(context, 17);
        params.bottomMargin = dip2px(context, 14);
        mTvUnreadCount.setLayoutParams(params);
        mTvUnreadCount.setVisibility(GONE);
        addView(mTvUnreadCount);
    }

    public void setIcon_selected(int topDrawableSelect) {
        this.icon_selected = topDrawableSelect;
    }

    public void setIcon_unSelected(int topDrawableUnSelect) {
        this.icon_unSelected = topDrawableUnSelect;
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        if (selected) {
            mIcon.setImageResource(icon_selected);
        } else {
            mIcon.setImageResource(icon_unSelected);
        }
    }

    public void setTabPosition(int tabPosition) {
        mTabPosition = tabPosition;
        if (tabPosition == 0) {
            setSelected(true);
        }
    }

    public int getTabPosition() {
        return mTabPosition;
    }

    public void setUnreadCount(int unreadCount) {
        if (unreadCount <= 0) {
            mTvUnreadCount.setText(String.valueOf(0));
            mTvUnreadCount.setVisibility(View.GONE);
        } else {
            mTvUnreadCount.setVisibility(View.VISIBLE);
            if (unreadCount > 99) {
                mTvUnreadCount.setText("99+");
            } else {
                mTvUnreadCount.setText(String.valueOf(unreadCount));
            }
        }
    }

    public int getUnreadCount() {
        if (TextUtils.isEmpty(mTvUnreadCount.getText())) {
            return 0;
        } else {
            if (mTvUnreadCount.getText().toString().equals("99+")) {
                return 99;
            }
        }

        try {
            return Integer.valueOf(mTvUnreadCount.getText().toString());
        } catch (Exception ignored) {
        }
        return 0;
    }

    private int dip2px(Context mContext, float dipValue) {
        return (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dipValue,
                mContext.getResources().getDisplayMetrics());
    }
}
