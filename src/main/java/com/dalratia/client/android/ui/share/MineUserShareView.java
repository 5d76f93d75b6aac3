/*
 * Inflates the personal home page share card in the constructor but leaves sizing to layoutView,
 * which getBitmap does not call itself. layoutView lays the view out at screen size, measures it
 * against 354dp by 304dp hints, then lays it out again at its measured size, giving the capture
 * its bounds.
 */
package com.dalratia.client.android.ui.share;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;

//我的主页分享
public class MineUserShareView extends FrameLayout {
    private Context context;
    private ImageView userLogo;
    private ImageView cover;
    private TextView username;
    private TextView des;

    public MineUserShareView(Context context) {
        super(context);
        initView(context);
    }

    public MineUserShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineUserShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Kept so layoutView can cast it to Activity for the screen metrics; a non-Activity
        // context makes layoutView throw ClassCastException.
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_mine_user_share, this);
    }

    public void layoutView() {
        //先按屏幕尺寸布局，再按固定尺寸测量布局
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        layout(0, 0, displaysMetrics.widthPixels, displaysMetrics.heightPixels);
        // In UNSPECIFIED mode the children set the size; at density 2 the hints are 708 by 608 px.
        measure(MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(354), MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(304), MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }




    //截取视图生成图片
    public Bitmap getBitmap() {
        return ShareImageUtils.loadBitmapFromView(this);
    }


}
