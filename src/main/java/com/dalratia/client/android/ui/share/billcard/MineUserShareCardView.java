/*
 * Renders a share card with an avatar, a shop name and a code image fetched from the network.
 * initView inflates the layout and then calls the overridable intiChildView to bind the child
 * views. setUserInfoBean runs setViewData, which sets the name, starts the code-image chain and
 * loads the avatar. The chain registers a share of type 2 with the card trace and then requests
 * the code bitmap using the returned share id. getBitmap renders the view as it is currently laid
 * out, with no padding.
 */
package com.dalratia.client.android.ui.share.billcard;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.apis.ShareApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.core.MLBitmapCallBack;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.share.AddShareResult;
import com.dalratia.client.android.component.network.manager.TrackManager;

/**
 * Package-private fields that are bound by intiChildView.
 */
public class MineUserShareCardView extends FrameLayout {

    protected Context context;

    ImageView userLogo;
    TextView userName;
    ImageView codeImg;

    private UserInfoBean userInfo;

    public MineUserShareCardView(Context context) {
        super(context);
        initView(context);
    }

    public MineUserShareCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineUserShareCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_mine_share_view, this);

        intiChildView();
    }

    protected void intiChildView() {
        userLogo = findViewById(R.id.share_video_image);
        codeImg = findViewById(R.id.share_code_image);
        userName = findViewById(R.id.share_user_name);
    }

    /**
     * There is no measuring step here, so the view must already be laid out, for example by
     * sitting in an activity layout.
     */
    public Bitmap getBitmap() {
        return ShareImageUtils.loadBitmapFromView(this);
    }

    public void setUserInfoBean(UserInfoBean userInfo) {
        this.userInfo = userInfo;
        // Null leaves the previously shown name and images in place.
        if (userInfo == null) {
            return;
        }
        setViewData();
    }

    private void setViewData() {
        userName.setText(userInfo.getShopName());
        // Both the code request and the avatar load are asynchronous, so neither blocks the other.
        startCodeImageView(userInfo, codeImg, userInfo.getAvatar());
        ImageLoaderManager.getInstance().loadImageCircle(context, userLogo, userInfo.getAvatar());
    }


    private void startCodeImageView(UserInfoBean bean, ImageView codeImg, String avatar) {

        // Each call registers a new type 2 share. ShareCardActivity records type 2 with the same
        // trace on save and share as well.
        TrackManager.getInstance().addUserShare(bean, 2, TrackManager.getInstance().getShareCardTrace(bean.getUid()), new CommonCallback<AddShareResult>(true, context) {
            @Override
            public void onDataSuccess(AddShareResult data) {
                super.onDataSuccess(data);
                if (data.getData() != null) {
                    getImageBitmap(data.getData().getId(), avatar, codeImg);
                } else {
                    onImageLoadError();
                }
            }

            @Override
            public void onDataError(int errorCode, String message) {
                super.onDataError(errorCode, message);
                onImageLoadError();
            }
        });
    }

    private void onImageLoadError() {
        ToastUtils.showToastCenter(BaseContext.getContext(), "图片生成失败，请稍后再试", true);
    }

    private void getImageBitmap(Integer shareId, String avatar, ImageView codeImg) {
        // On error only the base callback runs, and no toast is shown for a failed image request.
        ShareApi.requestSmallShareUserData(shareId, avatar, new MLBitmapCallBack<Bitmap>() {
            @Override
            public void onSuccess(com.lzy.okgo.model.Response<Bitmap> response) {
                codeImg.setImageBitmap(response.body());
            }

            @Override
            public void onError(com.lzy.okgo.model.Response<Bitmap> response) {
                super.onError(response);
            }
        });
    }
}
