/*
 * Hosts a swipe-to-dismiss, keep-screen-on video player list built from the list held by the
 * VideoListDataHelper singleton, and turns player events into dialogs, navigation and paging
 * requests. Position, page, uid and origin page come from the bundle given to initBundle or from
 * the intent's "data" bundle; the isSaveRestore flag makes the first win when initBundle runs
 * before initIntentBundle. initView passes these values to a PlayerParentContainer, and the
 * lifecycle callbacks start and stop watching on it. onDestroy writes the container's list back to
 * the helper and posts an EventBus event chosen by fromPage.
 */
package com.dalratia.client.android.ui.home.video.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ScreenUtils;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.OpusListVO;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.manager.BusinessDialogShowManager;
import com.dalratia.client.android.component.network.manager.VideoListDataHelper;
import com.dalratia.client.android.component.swipeback.SwipeBackLayout;
import com.dalratia.client.android.data.VideoNetDataController;
import com.dalratia.client.android.ui.home.EventMinePersonalOpusData;
import com.dalratia.client.android.ui.home.EventPersonalOpusData;
import com.dalratia.client.android.ui.home.video.callback.OnPlayerAddLikeCallBack;
import com.dalratia.client.android.ui.home.video.callback.OnShareCompleteCallBack;
import com.dalratia.client.android.ui.home.video.callback.PlayerCompleteCallBack;
import com.dalratia.client.android.ui.home.video.callback.PlayerEventCallback;
import com.dalratia.client.android.ui.home.video.view.PlayerParentContainer;
import com.dalratia.client.android.utils.MlDialogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class VideoDetailsSimpleActivity extends MvpBaseActivity implements PlayerEventCallback ,
        PlayerCompleteCallBack, OnShareCompleteCallBack, OnPlayerAddLikeCallBack {

    private String uid;
    private int currentPager;
    private int currentPosition;
    /**
     * Filled from the VideoListDataHelper singleton rather than from the bundle, so only the
     * indices and uid travel through bundles.
     */
    List<? extends VideoListInfoVO> videoListBeans;
    /**
     * A value of 2 makes onClickUserInfo finish and onDestroy post EventMinePersonalOpusData; any
     * other value opens PersonalActivity and posts EventPersonalOpusData. initBundleData
     * overwrites it with getInt("from_page"), which yields 0 when the key is missing, so the
     * default 2 holds only if no bundle was read.
     */
    private int fromPage = 2;
    /**
     * Set by initBundle so the next intent bundle does not overwrite the values it read; cleared
     * again after one initIntentBundle call that has extras.
     */
    private boolean isSaveRestore;
    /**
     * 视频数据的container
     */
    private PlayerParentContainer playerViewListContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the container's live position, so a restore reopens the video the user had reached
        // rather than the one the screen first opened with.
        outState.putInt("position", getCurrentPlayPosition());
        outState.putInt("current_pager", currentPager);
        outState.putInt("from_page", fromPage);
        outState.putString("current_uid", uid);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        isSaveRestore = true;
        initBundleData(bundle);
    }

    @Override
    protected void initIntentBundle(Intent intent, boolean isNewIntent) {
        if (intent == null) {
            return;
        }
        // The flag is reset only inside this branch, so an intent without extras leaves it set for
        // a later call.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getBundleExtra("data");
            if (!isSaveRestore) {
                initBundleData(bundle);
            }
            isSaveRestore = false;
        }
    }

    private void initBundleData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // Missing keys give position 0, page 0, a null uid and fromPage 0.
        this.currentPosition = bundle.getInt("position", 0);
        this.currentPager = bundle.getInt("current_pager");
        this.uid = bundle.getString("current_uid");
        this.fromPage = bundle.getInt("from_page");
        Logger.i("从哪个页面过来的：" + fromPage);
        this.videoListBeans = VideoListDataHelper.getInstance().getData();
        // With no shared list there is nothing to play, so the screen asks to close.
        if (this.videoListBeans == null || this.videoListBeans.isEmpty()) {
            finish();
        }
    }

    private int getCurrentPlayPosition() {
        if (playerViewListContainer != null) {
            return playerViewListContainer.getCurrentPosition();
        }
        return currentPosition;
    }

    @Override
    protected void initView() {
        super.initView();
        setSwipeBackEnable(true);
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEdgeTrackingEnabled(1);
            // The edge size is half the screen width, so a swipe-back can begin anywhere within
            // that distance of the tracked edge.
            getSwipeBackLayout().setEdgeSize(ScreenUtils.getWidth(BaseContext.getContext()) / 2);
        }
        playerViewListContainer = new PlayerParentContainer(this);
        // Receives the values read by initBundleData; if no bundle was read, these are a null uid,
        // position 0 and page 0, with a null list.
        playerViewListContainer.setParamsData(uid, currentPosition, currentPager, videoListBeans);
        playerViewListContainer.setPlayerEventCallback(this);
        playerViewListContainer.setShareCompleteCallBack(this);
        playerViewListContainer.setPlayerCompleteCallBack(this);
        playerViewListContainer.setPlayerAddLikeCallBack(this);
        FrameLayout frameLayout = findViewById(R.id.container);
        frameLayout.addView(playerViewListContainer);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The listener only logs scroll state, edge touches and threshold crossings.
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
                Logger.i("onScrollStateChange:state" + state + ";scrollPercent:" + scrollPercent);
            }

            @Override
            public void onEdgeTouch(int edgeFlag) {
                Logger.i("onEdgeTouch:edgeFlag" + edgeFlag);
            }

            @Override
            public void onScrollOverThreshold() {
                Logger.i("onScrollOverThreshold");
            }
        });
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_video_details_simple;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (playerViewListContainer != null) {
            // Pairs with onStop: resume starts watching and clears the background flag, stop
            // reverses both.
            playerViewListContainer.startWatch();
            playerViewListContainer.setOnBackground(false);
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (playerViewListContainer != null) {
            playerViewListContainer.stopWatch();
            playerViewListContainer.setOnBackground(true);
        }
    }

    @Override
    protected void onDestroy() {
        if (playerViewListContainer != null) {
            playerViewListContainer.stopWatch();
            if (fromPage == 2) {
                EventMinePersonalOpusData personalOpusData = new EventMinePersonalOpusData();
                // Writing the container's list back lets the calling screen see videos that were
                // paged in here, before the event tells it to refresh.
                VideoListDataHelper.getInstance().setData(playerViewListContainer.getVideoListBeans());
                EventBus.getDefault().post(personalOpusData);
            } else {
                EventPersonalOpusData personalOpusData = new EventPersonalOpusData();
                VideoListDataHelper.getInstance().setData(playerViewListContainer.getVideoListBeans());
                EventBus.getDefault().post(personalOpusData);
            }
            // Once this is null, late network callbacks in getPlayerData and the dialog callback
            // in onClickCallMe find it null and do nothing.
            playerViewListContainer = null;
        }
        super.onDestroy();
    }

    /**
     * 点击详情块
     */
    @Override
    public void onClickUserInfo(String uid) {
        // With fromPage 2 the click only closes this screen instead of opening a new
        // PersonalActivity for the uid.
        if (fromPage == 2) {
            finish();
        } else {
            Intent intent = new Intent(this, PersonalActivity.class);
            intent.putExtra("current_uid", uid);
            ActivityUtils.startActivity(intent);
        }
    }

    /**
     * 点击联电通话
     */
    @Override
    public void onClickCallMe(final VideoListInfoVO videoListInfoVO) {
        // The manager decides globally whether any business dialog may show; if not, nothing is
        // recorded.
        if (!BusinessDialogShowManager.getInstance().isCanShowDialog()) {
            return;
        }
        // The uid is recorded before the dialog is requested, so it is recorded even if
        // MlDialogUtil then shows nothing.
        BusinessDialogShowManager.getInstance().addShowUid(videoListInfoVO.getUid());
        MlDialogUtil.checkToShowBusinessDialog(this, videoListInfoVO,
                relation -> {
                    if (playerViewListContainer != null) {
                        // The relation returned from the dialog is pushed back to the container
                        // for this video's uid.
                        playerViewListContainer.refershRelations(videoListInfoVO.getUid(), relation);
                    }
                });
    }

    @Override
    public void onClickActive(AddressBean addressBean) {
    }

    @Override
    public void onClickOrder(VideoListInfoVO videoListInfoVO) {

    }

    @Override
    public void getPlayerData(boolean isRefresh, int pageNum) {
        if (playerViewListContainer != null) {
            // Pages by the container's current uid rather than the uid field.
            VideoNetDataController.refreshDataByOpus(playerViewListContainer.getCurrentUid(), pageNum, new CommonCallback<OpusListVO>() {
                @Override
                public void onDataSuccess(OpusListVO opusListVO) {
                    super.onDataSuccess(opusListVO);
                    // A response without data counts as a failure, the same as onDataError, so the
                    // container sees a failed load for this isRefresh either way.
                    if (opusListVO.getData() == null) {
                        // Each path checks the container again because the activity may have been
                        // destroyed before the response arrived.
                        if (VideoDetailsSimpleActivity.this.playerViewListContainer != null) {
                            VideoDetailsSimpleActivity.this.playerViewListContainer.getNextDataFailed(isRefresh);
                        }
                        return;
                    }
                    if (VideoDetailsSimpleActivity.this.playerViewListContainer != null) {
                        VideoDetailsSimpleActivity.this.playerViewListContainer.getNextDataSucess(isRefresh, pageNum, opusListVO.getData().getVideoList());
                    }
                }

                @Override
                public void onDataError(int code, String msg) {
                    super.onDataError(code, msg);
                    if (VideoDetailsSimpleActivity.this.playerViewListContainer != null) {
                        VideoDetailsSimpleActivity.this.playerViewListContainer.getNextDataFailed(isRefresh);
                    }
                }
            });
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // Drops Glide's in-memory cache, then trims by the level the system reported.
        Glide.get(this).clearMemory();
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Glide.get(this).clearMemory();
    }

    @Override
    public void onVideoPrepared(VideoListInfoVO videoListInfoVO) {
        BusinessDialogShowManager.getInstance().clearAllVideo();
    }

    /**
     * 视频循环播放
     */
    @Override
    public void onVideoPlayLoopStart(VideoListInfoVO videoListInfoVO) {
        if (isCanShow(videoListInfoVO)) {
            // The per-video loop record allows one automatic dialog per videoId until it is
            // cleared; the id is marked before onClickCallMe, which may still refuse through
            // isCanShowDialog.
            if (!BusinessDialogShowManager.getInstance().checkHaveVideoShow(videoListInfoVO.getVideoId())) {
                BusinessDialogShowManager.getInstance().addShowVideo(videoListInfoVO.getVideoId());
                onClickCallMe(videoListInfoVO);
            }
        }
    }

    /**
     * 播放到指定时间
     */
    @Override
    public void onVideoPlayTimeToPlay(VideoListInfoVO videoListInfoVO) {
        if (isCanShow(videoListInfoVO)) {
            // Uses a separate timed record from the loop check, so looping and reaching the play
            // time can each trigger a dialog for the same video.
            if (!BusinessDialogShowManager.getInstance().checkHaveTimeVideoShow(videoListInfoVO.getVideoId())) {
                BusinessDialogShowManager.getInstance().addShowTimeVideo(videoListInfoVO.getVideoId());
                onClickCallMe(videoListInfoVO);
            }
        }
    }

    @Override
    public void onAddLikeSuccess(VideoListInfoVO videoListInfoVO) {
        // Likes and shares skip the per-video records, so every successful like or share of an
        // eligible video asks for the dialog again.
        checkToShowBusinessDialog(videoListInfoVO);
    }

    @Override
    public void onShareFriendSuccess(VideoListInfoVO videoListInfoVO) {
        checkToShowBusinessDialog(videoListInfoVO);
    }

    private void checkToShowBusinessDialog(VideoListInfoVO videoListInfoVO) {
        if (isCanShow(videoListInfoVO)) {
            onClickCallMe(videoListInfoVO);
        }
    }

    private boolean isCanShow(VideoListInfoVO videoListInfoVO) {
        // A video qualifies if it has a connection card or is a business video; either one is
        // enough.
        return videoListInfoVO.haveConnCard() || videoListInfoVO.isBusinessVideo();
    }
}
