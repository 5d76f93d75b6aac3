/*
 * A centred invitation dialog showing an avatar and a username, whose confirm button opens
 * BusinessManagerActivity for businessId and then dismisses. The four-argument constructor stores
 * the data. onCreate binds the views, sets the click handler and then fills the views through
 * checkToLoadImage and checkToUserTitle, each of which skips when its value or its view is
 * missing. setBusinessId can change the target up to the moment of the tap, because the handler
 * reads the field only when it is clicked.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.ui.business.manager.BusinessManagerActivity;

public class CustomInvitePopupView extends CenterPopupView {

    private String avatar;
    private Long businessId;

    private Context mContext;
    private ImageView userLogo;
    private TextView tv_content;
    private String username;


    /**
     * Leaves mContext, avatar, username and businessId null, so the image and name steps both
     * skip.
     */
    public CustomInvitePopupView(@NonNull Context context) {
        super(context);
    }

    /**
     * The primitive long is boxed into the Long field.
     */
    public CustomInvitePopupView(@NonNull Context mContext, String avatar, String username, long businessId) {
        super(mContext);
        this.mContext = mContext;
        this.avatar = avatar;
        this.username = username;
        this.businessId = businessId;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            BusinessManagerActivity.startPage(mContext, businessId);
            dismiss();
        });
        userLogo=findViewById(R.id.user_logo);
        tv_content=findViewById(R.id.tv_content);
        checkToLoadImage();
        checkToUserTitle();
        // Asks for a fresh layout pass after the name and image have been set.
        requestLayout();
    }

    public void setBusinessId(Long businessId) {
        this.businessId = businessId;
    }

    private void checkToUserTitle() {
        if (username != null && tv_content != null) {
            tv_content.setText(username);
        }
    }

    private void checkToLoadImage() {
        if (userLogo != null && avatar != null) {
            ImageLoaderManager.getInstance().loadImageCircle(mContext, userLogo, avatar);
        }
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.popup_group_invite;
    }
}
