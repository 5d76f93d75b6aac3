package com.dalratia.client.android.component.common.view;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dalratia.client.android.component.common.R;

/**
 * Card for a WeChat mini-program share: the video cover with the sharer's avatar and name. It is
 * sized in its constructor (at most 300x240 dp, WeChat's 5:4) so it can be drawn to a bitmap
 * without being on screen.
 */
public class WXShareView extends RelativeLayout {

    private final ImageView imageView;
    private final ImageView avatarImageView;
    private final TextView userName;

    public WXShareView(Activity activity) {
        super(activity);
        LayoutInflater.from(activity).inflate(R.layout.layout_wx_share, this);
        imageView = findViewById(R.id.share_cover);
        avatarImageView = findViewById(R.id.share_avatar);
        userName = findViewById(R.id.share_user_name);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int widthSpec = View.MeasureSpec.makeMeasureSpec((int) (300 * metrics.density), View.MeasureSpec.AT_MOST);
        int heightSpec = View.MeasureSpec.makeMeasureSpec((int) (240 * metrics.density), View.MeasureSpec.AT_MOST);
        measure(widthSpec, heightSpec);
        layout(0, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public ImageView getImageView() {
        return imageView;
    }

    public ImageView getAvatarImageView() {
        return avatarImageView;
    }

    public void setUserName(String name) {
        userName.setText(name);
    }
}
