/*
 * Inflates a QR share card with a user name and a cover image and gives it fixed bounds in the
 * constructor, so getBitmap has a size to capture without a parent layout pass. The caller fills
 * the cover through getCover and the name through setUserName.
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

public class MineUserQRShareView extends FrameLayout {
    private Context context;
    private ImageView cover;
    private TextView username;

    public MineUserQRShareView(Context context) {
        super(context);
        initView(context);
    }

    public MineUserQRShareView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineUserQRShareView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_qr_share, this);
        //先按屏幕尺寸布局，再按固定尺寸测量布局
        DisplayMetrics displaysMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displaysMetrics);
        // The card is 480dp tall by 375dp wide; at density 2 the measure hints become 960 by 750
        // px.
        float height = DensityUtil.dp2px(480);
        float width = DensityUtil.dp2px(375);
        // Needs an Activity context, since context is cast to Activity above to read the screen
        // metrics.
        layout(0, 0, displaysMetrics.widthPixels, displaysMetrics.heightPixels);
        measure(MeasureSpec.makeMeasureSpec((int) width, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec((int) height, MeasureSpec.UNSPECIFIED));
        // Final bounds come from the measured size, which in UNSPECIFIED mode can differ from the
        // hints.
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
        cover = findViewById(R.id.share_imageView);
        username = findViewById(R.id.user_name);

    }

    public void setUserName(String name) {
        // Does nothing if the layout has no user_name view.
        if (username != null) {
            username.setText(name);
        }
    }


    public ImageView getCover() {
        return cover;
    }


    //截取视图生成图片
    public Bitmap getBitmap() {
        return ShareImageUtils.loadBitmapFromView(this);
    }
}
