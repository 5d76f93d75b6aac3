/*
 * Builds a poster view showing an avatar, a shop name, an optional location row, a two-column grid
 * of cover images and a code image fetched from the network. setUserInfoBean fills the header and
 * starts a two-step chain. First it registers a share of type 3 through TrackManager, then it uses
 * the returned share id to request the code bitmap into wxCode. setData feeds the grid, and the
 * span lookup reads the same list to shape rows. layoutView measures the view to its full content
 * height, and getBitmap renders it with the configured padding.
 */
package com.dalratia.client.android.ui.share.billcard;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.apis.ShareApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.core.MLBitmapCallBack;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.coverimage.CoverImageBean;
import com.dalratia.client.android.component.network.entities.share.AddShareResult;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.manager.TrackManager;
import com.dalratia.client.android.utils.SpaceItemDecoration2;

import java.util.List;

public class MineUserShareBillView extends FrameLayout {

    private Context context;

    private ImageView userLogo;
    private TextView username;

    private View location_container;

    private TextView userLocation;

    private ImageView user_location_image;

    private RecyclerView recyclerView;

    private GridLayoutManager gridLayoutManager;

    /**
     * Shared by the adapter and the span lookup. The lookup reads this field, so it must hold the
     * list currently shown.
     */
    private List<CoverImageBean> data;

    private ImageView wxCode;
    private ShareBillImageCardAdapter adapter;
    private UserInfoBean userInfoBean;
    /**
     * Set through setPadding. It is used as the left edge in layoutView and passed to
     * loadBitmapFromView, so it must be set before either is called.
     */
    private int padding;

    public MineUserShareBillView(Context context) {
        super(context);
        initView(context);
    }

    public MineUserShareBillView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public MineUserShareBillView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_mine_share_bill_view, this);

        wxCode = findViewById(R.id.share_code_image);
        userLogo = findViewById(R.id.user_logo);
        user_location_image = findViewById(R.id.user_location_image);
        userLocation = findViewById(R.id.user_location);
        location_container = findViewById(R.id.location_container);
        username = findViewById(R.id.user_name);

        recyclerView = findViewById(R.id.recycler);

        // Two columns, so a span size of 2 fills a whole row and 1 fills half a row.
        gridLayoutManager = new GridLayoutManager(context, 2);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Traced by list size: 1 or 2 items put each item on its own full row. 3 items
                // give one full row and then two halves. 4 items give full, two halves, full. 5 or
                // more give a full first row and halves after, so 5 items make one full row and
                // two rows of two. Null data gives 2 for every position.
                if (data == null || data.size() == 1 || data.size() == 2) {
                    return 2;
                } else if (data.size() == 3) {
                    //第一个占满
                    if (position == 0) {
                        return 2;
                    }
                    return 1;
                } else if (data.size() == 4) {
                    if (position == 0 || position == 3) {
                        return 2;
                    }
                    return 1;
                }
                if (position == 0) {
                    return 2;
                }
                return 1;
            }
        });

        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.addItemDecoration(new SpaceItemDecoration2(8));
    }

    /**
     * 测量整个View，（这个方法比较重要）
     */
    public void layoutView() {
        // 最大化控件测量layout
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        // The first pass lays the view out between padding and its current width, using the screen
        // height, before measuring again.
        layout(padding, 0, getWidth(), dm.heightPixels);

        //重新测量
        int widthSpec = MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.UNSPECIFIED);
        int heightSpec = MeasureSpec.makeMeasureSpec(10000, MeasureSpec.UNSPECIFIED);
        measure(widthSpec, heightSpec);
        layout(padding, 0, getMeasuredWidth(), getMeasuredHeight());
    }

    public void setUserName(String name) {
        if (username != null) {
            username.setText(name);
        }
    }

    public void setUserAddress(String address) {
        if (userLocation != null) {
            userLocation.setText(address);
        }
    }

    public Bitmap getBitmap() {
        return ShareImageUtils.loadBitmapFromView(this, padding);
    }

    /**
     * 设置数据
     */
    public void setData(List<CoverImageBean> data) {
        // Stored before the adapter is touched so that the span lookup sees the new size. The
        // adapter is created on the first call only, and later calls replace its data through
        // setNewData.
        this.data = data;
        if (adapter == null) {
            adapter = new ShareBillImageCardAdapter(data);
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(data);
        }
    }


    /**
     * 设置 用户信息
     */
    public void setUserInfoBean(UserInfoBean userInfoBean) {
        this.userInfoBean = userInfoBean;
        // Null clears the field but leaves the current views unchanged.
        if (userInfoBean == null) {
            return;
        }

        ImageLoaderManager.getInstance().loadImageCircle(context, userLogo, userInfoBean.getAvatar());
        setUserName(userInfoBean.getShopName());

        // Connection data of type 2 supplies the location text and icon. When it or its detail is
        // missing the row is hidden, and later calls never make it visible again.
        UserConnData connData = userInfoBean.getUserConnDataByType(2);
        if (connData != null && connData.getDetail() != null) {
            setUserAddress(connData.getDetail().getPoiName());
            ImageLoaderManager.getInstance().loadImageNormalCenterInside(context, user_location_image, connData.getIcon());
        } else {
            location_container.setVisibility(GONE);
        }

        // The code image arrives asynchronously, so a bitmap captured before the request completes
        // lacks it.
        startCodeImageView(userInfoBean, wxCode, userInfoBean.getAvatar());
    }

    private void startCodeImageView(UserInfoBean bean, ImageView codeImg, String avatar) {

        // Registers a share of type 3 with the personal bill trace. A success with data yields the
        // share id used for the image request, while null data or an error shows a toast. The
        // super calls come first so that CommonCallback's own handling still runs.
        TrackManager.getInstance().addUserShare(bean, 3, TrackManager.getInstance().getPersonalShareBillTrace(bean.getUid()), new CommonCallback<AddShareResult>(true, context) {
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
        // Uses the application-wide context from BaseContext rather than the view's context.
        ToastUtils.showToastCenter(BaseContext.getContext(), "图片生成失败，请稍后再试", true);
    }

    private void getImageBitmap(Integer shareId, String avatar, ImageView codeImg) {
        // On success the response body is set straight into the code image. On error only the base
        // callback runs, so no toast is shown and the image is left as it was.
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

    public void setPadding(int padding) {
        this.padding = padding;
    }

}
