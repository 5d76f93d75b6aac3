/*
 * Shows the details of one order notice: the contact's name, sex, phone, WeChat number, location,
 * distance and remark, plus the notice's video. The notice comes either as a serialized bean in
 * the launch intent or as an id that is fetched from the server, and both paths end in showData.
 * showData starts an asynchronous video-detail request, fills the views and marks the notice read.
 * The video tile opens playback only after that request has stored videoListInfoVO, so a tap
 * before the reply arrives does nothing.
 */
package com.dalratia.client.android.ui.business.notice;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.blankj.utilcode.util.ActivityUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.ContactApi;
import com.dalratia.client.android.component.network.apis.VideoApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.VideoDetailResultInfo;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.order.OrderNoticeBean;
import com.dalratia.client.android.component.network.entities.order.OrderNoticeDetailResultInfo;
import com.dalratia.client.android.component.network.manager.TrackManager;
import com.dalratia.client.android.component.network.manager.VideoListDataHelper;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.MlDialogUtil;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends MvpBaseActivity {

    /**
     * Notice being shown; set from the intent in onCreate or from the server reply, and read by
     * every click listener installed in setViewData.
     */
    private OrderNoticeBean orderNoticeBean;
    /**
     * Only filled when no bean was passed, so initView can tell that the notice has to be fetched
     * by id.
     */
    private String noticeId;

    private SimpleToolbar toolbar;
    private View video_container;
    private View user_container;
    private ImageView video_cover;
    private TextView video_des;

    private TextView user_des;
    private ImageView user_logo;
    private TextView user_name;
    private TextView user_short;
    private TextView user_telephone;
    private TextView take_call;
    private TextView wx_num;
    private TextView wx_copy_btn;
    private TextView user_location;
    private TextView user_distance;
    private TextView tv_des;

    /**
     * Filled asynchronously by getVideoDetailData; stays null if that request fails.
     */
    private VideoListInfoVO videoListInfoVO;

    @Override
    protected int initLayout() {
        return R.layout.activity_order_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A passed bean takes priority, and the id extra is ignored when one is present. The
        // static startPage methods below write these two extra keys.
        if (getIntent().hasExtra("order_detail_data")) {
            orderNoticeBean = (OrderNoticeBean) getIntent().getSerializableExtra("order_detail_data");
        }
        if (orderNoticeBean == null && getIntent().hasExtra("order_detail_data_id")) {
            noticeId = getIntent().getStringExtra("order_detail_data_id");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        video_container = findViewById(R.id.video_container);
        user_container = findViewById(R.id.user_container);
        video_cover = findViewById(R.id.video_cover);
        video_des = findViewById(R.id.video_des);

        user_des = findViewById(R.id.user_des);
        user_logo = findViewById(R.id.user_logo);
        user_name = findViewById(R.id.user_name);
        user_short = findViewById(R.id.user_short);
        user_telephone = findViewById(R.id.user_telephone);
        take_call = findViewById(R.id.take_call);
        wx_num = findViewById(R.id.wx_num);
        wx_copy_btn = findViewById(R.id.wx_copy_btn);

        user_location = findViewById(R.id.user_location);
        user_distance = findViewById(R.id.user_distance);
        tv_des = findViewById(R.id.tv_des);
        // Fetches by id only when no bean exists. In every other case showData runs, and it does
        // nothing while the bean is null.
        if (orderNoticeBean == null && !TextUtils.isEmpty(noticeId)) {
            getNoticeDetail(noticeId);
        } else {
            showData();
        }
    }

    private void getNoticeDetail(String noticeId) {
        // On success the server's notice replaces the field and the same showData path as the
        // intent case runs. The error and finish overrides only delegate to the base callback.
        ContactApi.requestNoticeDetail(noticeId, new CommonCallback<OrderNoticeDetailResultInfo>(true, this) {
            @Override
            public void onDataSuccess(OrderNoticeDetailResultInfo info) {
                super.onDataSuccess(info);
                orderNoticeBean = info.getData();
                showData();
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }

    /**
     * Order matters only in that all three steps need the bean. The video request is fired first
     * so its reply can arrive while the views are being filled.
     */
    private void showData() {
        if (orderNoticeBean != null) {
            getVideoDetailData();
            setViewData();
            setHaveRead();
        }
    }

    /**
     * Sends the read request only for unread notices. The empty callback discards the result, so a
     * failure leaves the screen unchanged.
     */
    public void setHaveRead() {
        if (orderNoticeBean != null && orderNoticeBean.isNoRead()) {
            ContactApi.requestSetReadOneOrderNotice(orderNoticeBean.getId(), new CommonCallback<StringDataVo>() {});
        }
    }

    private void getVideoDetailData() {
        // Looks up the video for the current user and the notice's video id. The result is stored
        // for the video tile's click handler and is not drawn anywhere.
        VideoApi.getVideoDetail(UserCache.getUserId(), orderNoticeBean.getVideo_id(), new CommonCallback<VideoDetailResultInfo>(true, this) {
            @Override
            public void onDataSuccess(VideoDetailResultInfo baseResultInfo) {
                super.onDataSuccess(baseResultInfo);
                videoListInfoVO = baseResultInfo.getData();
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
            }
        });
    }

    private void setViewData() {
        // The listener is installed at once but checks videoListInfoVO at tap time, so it works
        // once the detail request above has succeeded.
        video_container.setOnClickListener(v -> {
            if (videoListInfoVO != null) {
                openVideoPlay(videoListInfoVO);
            }
        });
        user_container.setOnClickListener(v -> openUserPage(orderNoticeBean.getUid()));
        ImageLoaderManager.getInstance().loadImageNormal(this, video_cover, orderNoticeBean.getCover_url(), R.mipmap.liebian_default_holder);
        ImageLoaderManager.getInstance().loadImageCircle(this, user_logo, orderNoticeBean.getAvatar());
        video_des.setText(orderNoticeBean.getDescription());
        user_des.setText(orderNoticeBean.getNickname());
        user_name.setText(orderNoticeBean.getName());
        // Each optional field follows one pattern: text when present, otherwise the view is put in
        // its selected state. Whatever that selected state shows is left to the layout.
        if (!TextUtils.isEmpty(orderNoticeBean.getUserSex())) {
            user_short.setText(orderNoticeBean.getUserSex());
        } else {
            user_short.setSelected(true);
        }
        // The call and copy buttons are hidden when their value is empty. Their listeners are
        // still set, and they read the bean again at tap time.
        if (!TextUtils.isEmpty(orderNoticeBean.getMobile())) {
            user_telephone.setText(orderNoticeBean.getMobile());
            take_call.setVisibility(View.VISIBLE);
        } else {
            user_telephone.setSelected(true);
            take_call.setVisibility(View.GONE);
        }
        take_call.setOnClickListener(v -> {
            TrackManager.getInstance().clearAddConnRequest();
            MlDialogUtil.showCallDialog(OrderDetailActivity.this, orderNoticeBean.getMobile());
        });
        if (!TextUtils.isEmpty(orderNoticeBean.getWechat_no())) {
            wx_num.setText(orderNoticeBean.getWechat_no());
            wx_copy_btn.setVisibility(View.VISIBLE);
        } else {
            wx_num.setSelected(true);
            wx_copy_btn.setVisibility(View.GONE);
        }
        wx_copy_btn.setOnClickListener(v -> {
            MlDialogUtil.copyToText(OrderDetailActivity.this, orderNoticeBean.getWechat_no());
            showToast("已经复制微信号到剪贴版");
        });
        // Distance is shown only together with a location text and only when getDistance returns a
        // positive value. For a zero result the distance view keeps whatever the layout gives it.
        if (!TextUtils.isEmpty(orderNoticeBean.getPos())) {
            user_location.setText(orderNoticeBean.getPos());
            int distance = getDistance(orderNoticeBean);
            if (distance > 0) {
                user_distance.setText(AppUtils.formatNearDistance(distance));
            }
        } else {
            user_location.setSelected(true);
        }
        if (!TextUtils.isEmpty(orderNoticeBean.getRemark())) {
            tv_des.setText(orderNoticeBean.getRemark());
        } else {
            tv_des.setSelected(true);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns whole metres between the notice's coordinates and the current user's contact
     * address. It returns 0 when there is no cached user, when any of the four coordinates is
     * exactly 0, or when the user is not a business or shop user. For example, a line distance of
     * 1234.7 m is truncated by the int cast to 1234.
     */
    private int getDistance(OrderNoticeBean orderNoticeBean) {
        if (UserCache.getUserInfoBean() == null) {
            return 0;
        }
        if (orderNoticeBean.getLatitude() != 0 && orderNoticeBean.getLongitude() != 0 && UserCache.isBusinessOrMiShopUser() && UserCache.getUserInfoBean().getConAddress().getLatitude() != 0 && UserCache.getUserInfoBean().getConAddress().getLongitude() != 0) {
            return (int) AMapUtils.calculateLineDistance(new LatLng(orderNoticeBean.getLatitude(), orderNoticeBean.getLongitude()), new LatLng(UserCache.getUserInfoBean().getConAddress().getLatitude(), UserCache.getUserInfoBean().getConAddress().getLongitude()));
        } else {
            return 0;
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Back closes this screen and then opens the order notice list, so leaving always lands on
        // that list.
        toolbar.setLeftTitleClickListener(v -> {
            finish();
            openOrderPage();
        });
        toolbar.setRightTitleClickListener(v -> {

        });
    }

    private void openOrderPage() {
        ActivityUtils.startActivity(NoticeOrderActivity.class);
    }

    /**
     * Skips an empty uid. The last argument tells the helper whether the uid is the logged-in
     * user's own.
     */
    private void openUserPage(String targetUid) {
        if (TextUtils.isEmpty(targetUid)) {
            return;
        }
        AppUtils.checkToOpenUserPage(this, targetUid, targetUid.equals(UserCache.getUserId()));
    }

    /**
     * Wraps the single video in a list and hands the list over through the shared
     * VideoListDataHelper rather than through the intent. The bundle only carries the position
     * into that list.
     */
    private void openVideoPlay(VideoListInfoVO videoListInfoVO) {
        List<VideoListInfoVO> resultVideoList = new ArrayList<>();
        resultVideoList.add(videoListInfoVO);
        Intent intent = new Intent(this, VideoDetailsActivity.class);
        intent.putExtra("data", getBundleData(resultVideoList, new Bundle()));
        ActivityUtils.startActivity(intent);
    }

    /**
     * Position is always 0 because the list holds one item. The page tag is 10 and the page number
     * is fixed at 1.
     */
    private Bundle getBundleData(List<VideoListInfoVO> videoListInfoVOList, Bundle bundle) {
        VideoListDataHelper.getInstance().setData(videoListInfoVOList);
        int position = 0;
        bundle.putInt("position", position);
        bundle.putInt("from_page", 10);
        bundle.putInt("current_pager", 1);
        return bundle;
    }

    /**
     * A null context is ignored. The bean travels as a Serializable extra, so onCreate takes the
     * no-fetch path.
     */
    public static void startPage(Context context, OrderNoticeBean orderNoticeBean) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_detail_data", orderNoticeBean);
        context.startActivity(intent);
    }

    /**
     * A null context or an empty id is ignored, so the screen is never opened with nothing to
     * show.
     */
    public static void startPage(Context context, String noticeId) {
        if (context == null || TextUtils.isEmpty(noticeId)) {
            return;
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_detail_data_id", noticeId);
        context.startActivity(intent);
    }

    /**
     * Same as the id variant, but it adds FLAG_ACTIVITY_NEW_TASK. Android requires that flag when
     * the context passed in is not an Activity.
     */
    public static void startPageWithNewTask(Context context, String noticeId) {
        if (context == null || TextUtils.isEmpty(noticeId)) {
            return;
        }
        Intent intent = new Intent(context, OrderDetailActivity.class);
        intent.putExtra("order_detail_data_id", noticeId);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
