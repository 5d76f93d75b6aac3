/*
 * Fills a video share poster that shows a landscape or a portrait cover block, the caption, the
 * author and a mini-program code fetched over the network; getBitmap captures it. setVideoView
 * drives everything: it sets the caption and picks the orientation block. It takes the name and
 * avatar from UserCache when the video is the current user's own, and otherwise from the video. It
 * then starts the share registration with TrackManager. The id in that reply is sent with the
 * avatar to ShareApi, and the returned bitmap goes into codeImage.
 */
package com.dalratia.client.android.ui.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.lzy.okgo.model.Response;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.apis.ShareApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.core.MLBitmapCallBack;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.share.AddShareResult;
import com.dalratia.client.android.component.network.manager.TrackManager;
import com.dalratia.client.android.widget.RatioLayout;

public class MineUserShareVideoView extends FrameLayout {

    //横竖屏展示

    private View ll_vertical;
    private View ll_horizontal;
    private RatioLayout rl_vertical;
    private RatioLayout rl_horizontal;

    private ImageView coverVertical;
    private ImageView coverHorizontal;

    private ImageView codeImage;
    private TextView username;
    private TextView shareDes;

    protected Context context;


    private int cornerPixel;

    public MineUserShareVideoView(Context context) {
        super(context);
        initView(context);
    }

    public MineUserShareVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineUserShareVideoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * Runs from every constructor; it inflates the poster layout and reads the corner size before
     * initChildView looks up the children.
     */
    protected void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_share_video_bill_view, this);
        cornerPixel = context.getResources().getDimensionPixelSize(R.dimen.share_image_corner_10);
        initChildView();
    }

    protected void initChildView() {
        ll_vertical = findViewById(R.id.ll_vertical);
        ll_horizontal = findViewById(R.id.ll_horizontal);

        rl_vertical = findViewById(R.id.rl_vertical);
        rl_horizontal = findViewById(R.id.rl_horizontal);

        coverVertical = findViewById(R.id.iv_photo);
        coverHorizontal = findViewById(R.id.iv_photo_horizontal);


        codeImage = findViewById(R.id.share_code_image);
        username = findViewById(R.id.share_user_name);
        shareDes = findViewById(R.id.tv_des);
    }


    public void setVideoView(VideoListInfoVO videoListInfoVO) {
        // A null video leaves the poster unchanged and sends no request.
        if (videoListInfoVO == null) {
            return;
        }
        setShareTitle(videoListInfoVO.getDescription());
        setImageView(videoListInfoVO.isHorizontal(), videoListInfoVO.getCoverUrl(), videoListInfoVO.getRatioData());
        // Own videos take the shop name and avatar from UserCache instead of the video's nickname
        // and avatar, and that same avatar goes into the code request.
        if (videoListInfoVO.isUserOwnerVideo()) {
            setUserView(UserCache.getShopName());
            startCodeImageView(videoListInfoVO, UserCache.getAvatar());
        } else {
            setUserView(videoListInfoVO.getNickName());
            startCodeImageView(videoListInfoVO, videoListInfoVO.getAvatar());
        }
    }


    protected void setUserView(String name) {
        // For example, a name "Vlog" shows as "@ Vlog"; a null name would show as "@ null" through
        // string concatenation.
        username.setText("@ " + name);
    }

    protected void setImageView(boolean horizontal, String cover, float ratio) {
        if (horizontal) {
            // A ratio of exactly 0 falls back to 1.777 for the landscape block; any other value is
            // passed straight to RatioLayout.
            if (ratio != 0) {
                rl_horizontal.setRatio(ratio);
            } else {
                rl_horizontal.setRatio(1.777f);
            }
            // Text colours change with the block: dark here, white in the portrait branch.
            username.setTextColor(ContextCompat.getColor(context, R.color.c_0E0E0E));
            shareDes.setTextColor(ContextCompat.getColor(context, R.color.c_1B1B1B));
            // Only the block of the other orientation is hidden; the chosen block's visibility is
            // not touched.
            ll_vertical.setVisibility(View.GONE);
            ImageLoaderManager.getInstance().loadImageWithCorner(context, coverHorizontal, cover, 0f, true, true, true, true);
        } else {
            if (ratio != 0) {
                rl_vertical.setRatio(ratio);
            } else {
                // Portrait fallback when the ratio is 0; the cover then loads into coverVertical
                // rather than coverHorizontal.
                rl_vertical.setRatio(0.563f);
            }
            shareDes.setTextColor(ContextCompat.getColor(context, R.color.white));
            username.setTextColor(ContextCompat.getColor(context, R.color.white));
            ll_horizontal.setVisibility(View.GONE);
            ImageLoaderManager.getInstance().loadImageWithCorner(context, coverVertical, cover, 0f, true, true, true, true);
        }
    }


    protected void setShareTitle(String content) {
        shareDes.setText(content);
    }


    public Bitmap getBitmap() {
        // Captures whatever is shown at call time; codeImage is filled only after both network
        // calls succeed, so a capture before then lacks the code.
        return ShareImageUtils.loadBitmapFromView(this);
    }

    //小程序二维码
    protected void startCodeImageView(VideoListInfoVO videoListInfoVO, String avatar) {
        // The trace is built from the video id and sent with the share record; no code image is
        // requested until this record is created.
        TrackManager.getInstance().addUserShare(videoListInfoVO, 1, TrackManager.getInstance().getVideoShareBillTrace(videoListInfoVO.getVideoId())
                , new CommonCallback<AddShareResult>(true, context) {
                    @Override
                    public void onDataSuccess(AddShareResult addShareResult) {
                        super.onDataSuccess(addShareResult);
                        // A reply without data has no share id to request a code with, so it is
                        // reported like a failed request.
                        if (addShareResult.getData() != null) {
                            getCodeImage(addShareResult.getData().getId(), avatar);
                        } else {
                            onLoadImageError();
                        }
                    }

                    @Override
                    public void onDataError(int httpStartCode, String msg) {
                        super.onDataError(httpStartCode, msg);
                        onLoadImageError();
                    }
                });
    }

    //加载错误
    private void onLoadImageError() {
        ToastUtils.showToastCenter(BaseContext.getContext(), "图片生成失败，请稍后再试", true);
    }

    //获取二维码
    private void getCodeImage(Integer id, String avatar) {
        ShareApi.requestSmallShareData(id, avatar, new MLBitmapCallBack<Bitmap>() {
            @Override
            public void onSuccess(Response<Bitmap> response) {
                // On success the bitmap body goes straight into codeImage; onError only defers to
                // the base callback, so this view shows no toast of its own.
                codeImage.setImageBitmap(response.body());
            }

            @Override
            public void onError(Response<Bitmap> response) {
                super.onError(response);
            }
        });
    }


}
