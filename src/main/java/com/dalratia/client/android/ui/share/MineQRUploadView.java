/*
 * Inflates an upload card and sizes it by hand in the constructor, so it has bounds without
 * waiting for a parent layout pass. getCover exposes the image for the caller to fill, and
 * getBitmap captures the whole view.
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

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;

public class MineQRUploadView extends FrameLayout {
    private ImageView cover;


    public MineQRUploadView(Context context) {
        super(context);
        initView(context);
    }

    public MineQRUploadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineQRUploadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_qr_upload, this);
        //先按屏幕尺寸布局，再按固定尺寸测量布局
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        // The screen metrics come from casting context to Activity, so this view must be built
        // with an Activity context.
        layout(0, 0, displaysMetrics.widthPixels, displaysMetrics.heightPixels);
        // UNSPECIFIED mode lets the children report their own size, so 250dp by 200dp are only
        // hints; at density 3 they are 750 by 600 px.
        measure(MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(250), MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(200), MeasureSpec.UNSPECIFIED));
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // Looked up after the manual layout; the image is exposed only through getCover.
        cover = findViewById(R.id.share_imageView);
    }


    public ImageView getCover() {
        return cover;
    }


    //截取视图生成图片
    public Bitmap getBitmap() {
        return ShareImageUtils.loadBitmapFromView(this);
    }

}
