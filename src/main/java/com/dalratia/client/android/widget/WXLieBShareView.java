/*
 * Builds a share card holding a QR image, an avatar and a user name, and lays it out by itself so
 * it has a size without being attached to a window. The constructor measures and lays it out once
 * and turns on the drawing cache, so the rendered card can be read as a bitmap. Callers then fill
 * in the image, avatar and name. Only a Context constructor exists, so the view cannot be inflated
 * from XML.
 */
package com.dalratia.client.android.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.dalratia.client.android.R;

public class WXLieBShareView extends RelativeLayout {

    private ImageView imageView;

    ImageView ivAvatar;

    TextView tvUsername;

    public WXLieBShareView(Context context) {
        super(context);

        LayoutInflater.from(context).inflate(R.layout.layout_wx_lie_bian_share, this);
        imageView = findViewById(R.id.user_logo2);
        ivAvatar = findViewById(R.id.user_logo);
        tvUsername = findViewById(R.id.user_name);


        setDrawingCacheEnabled(true);
        DisplayMetrics outMetrics = new DisplayMetrics();
        // The context must be an Activity, since its display metrics give the full screen size for
        // the first layout pass.
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        layout(0, 0, outMetrics.widthPixels, outMetrics.heightPixels);
        // AT_MOST caps the card at 300 by 240 dp, and the second layout then sizes it to what
        // measure chose.
        int widthSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(300),
                View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec(DensityUtil.dp2px(240),
                View.MeasureSpec.AT_MOST);
        measure(widthSpec, heightSpec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setImageBitmap(Bitmap qrCard) {
        if (imageView != null) {
            imageView.setImageBitmap(qrCard);
        }
    }

    /**
     * Returned so callers can load the avatar themselves, because the view has no setter for it.
     */
    public ImageView getIvAvatar() {
        return ivAvatar;
    }

    public void setTvUsername(String tvUsername) {
        this.tvUsername.setText(tvUsername);
    }
}
