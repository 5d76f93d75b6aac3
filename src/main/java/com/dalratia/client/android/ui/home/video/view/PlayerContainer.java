/*
 * Hosts a vertically paged RecyclerView of video items and a single AliListPlayer, whose one
 * PlayerSurfaceView is moved into whichever row is selected. Lists arrive through
 * firstNotifyData2Play or getDataSucess, where addPlayer registers each item with the list player
 * and hands the same list to the adapter. Pager callbacks then call startPlay, which attaches the
 * surface view to the row and asks PlayerViewNetController for play info. The controller answers
 * through the PlayerNetCallback methods: STS credentials are cached in stsInfo, play info moves
 * the list player to the item, and onPrepared starts it unless isPause or isOnBackground is set.
 * mCurrentPosition, an index into the adapter's data, is the state the current-item getters, the
 * like actions and the error paths all read; setAdapter must run before any data arrives.
 */
package com.dalratia.client.android.ui.home.video.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.aliyun.player.AliListPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorCode;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.PlayerConfig;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.StsInfo;
import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.aliyunplayer.PlayerCodeValue;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.view.LoveViewJava;
import com.dalratia.client.android.component.common.widget.PagerLayoutManager;
import com.dalratia.client.android.component.network.apis.NexusApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.IntDataResult;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.business.BusinessOrderVideoItem;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.ui.home.edit.BusinessFlowActivity;
import com.dalratia.client.android.ui.home.video.VideoQuality;
import com.dalratia.client.android.ui.home.video.adapters.VideoDetailsAdapter;
import com.dalratia.client.android.ui.home.video.callback.OnPlayerAddLikeCallBack;
import com.dalratia.client.android.ui.home.video.callback.OnShareCompleteCallBack;
import com.dalratia.client.android.ui.home.video.callback.PlayerCompleteCallBack;
import com.dalratia.client.android.ui.home.video.callback.PlayerEventCallback;
import com.dalratia.client.android.ui.home.video.callback.PlayerNetCallback;
import com.dalratia.client.android.ui.home.video.controller.PlayerViewNetController;
import com.dalratia.client.android.ui.publish.VideoPublishActivity;
import com.dalratia.client.android.utils.LoginUtils;
import com.dalratia.client.android.utils.MlDialogUtil;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements PlayerNetCallback so that the PlayerViewNetController created with this instance can
 * report like, view-info and STS results back here.
 */
public class PlayerContainer extends FrameLayout implements PlayerNetCallback {

    private static final int DEFAULT_PRELOAD_NUMBER = 2;
    /**
     * Set by setUid. The pull-to-refresh listener requests a fresh first page only when this is
     * non-empty; otherwise it just stops the spinner.
     */
    private String mCurrendUid;
    /**
     * Set true by the first-frame callback and reset to false when startPlay begins an item.
     * reload uses it to choose between simply starting the player and a full restart of the item.
     */
    private boolean isRenderingOver = false;
    /**
     * Credentials from the last getStsAuthSuccess. getPlayInfoSuccess will not move the player
     * while this is null and takes the error path instead.
     */
    private StsInfo stsInfo;
    private PlayerCompleteCallBack playerCompleteCallBack;
    private OnPlayerAddLikeCallBack playerAddLikeCallBack;
    private OnShareCompleteCallBack shareCompleteCallBack;
    private final PlayerViewNetController playerViewNetController;
    private static final String TAG = "dev@PlayerContainer";
    private VideoDetailsAdapter adapter;
    private TextureView mTextureView;
    private PlayerSurfaceView mPlayerViewContainer;
    private PagerLayoutManager pagerLayoutManager;
    /**
     * Last page number delivered by getDataSucess. getNextMoreData asks for this plus one, and
     * getNewData resets it to 1.
     */
    private int mCurrentPager = 1;
    private final int DEFAULT_PAGE_SIZE = 30;
    private AliListPlayer mListPlayer;
    /**
     * Stops onPageSelected from asking for the next page again while a request is pending.
     * getDataSucess, getDataFailed and firstNotifyData2Play clear it.
     */
    private boolean isLoadingData;
    private SwipeRefreshLayout refreshView;
    /**
     * Starts true, so onPrepared does not start playback until the host calls
     * setOnBackground(false).
     */
    private boolean isOnBackground = true;
    private boolean isPause = false;
    private LoveViewJava loveViewJava;
    private ImageView img_play;
    /**
     * Position whose playback onPageRelease stopped, or -1. onPageSelected uses it to restart a
     * page that is selected again after being released.
     */
    private int mLastStopPosition = -1;
    /**
     * Index into the adapter's data of the item being played. startPlay and onInitComplete set it,
     * and the like, follow, count and error paths read it.
     */
    private int mCurrentPosition;
    private RecyclerView recycler;
    private GestureDetector gestureDetector;
    private IPlayer.OnErrorListener onErrorListener;
    private PlayerEventCallback playerEventCallback;
    private IPlayer.OnRenderingStartListener onRenderingStartListener;
    /**
     * Allows one automatic restart after a player error. The first rendered frame sets it again,
     * so a second error before any frame goes to onErrorPlay.
     */
    private boolean retryPlay = true;


    public PlayerContainer(Context context) {
        this(context, null);
    }

    public PlayerContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The order matters. The controller exists before any callback can reach it, initPlayer builds
     * the shared player view and the list player, and initView must run before initListener
     * because the listeners are attached to refreshView and pagerLayoutManager created there.
     */
    public PlayerContainer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.playerViewNetController = new PlayerViewNetController(this);
        initPlayer(context);
        initView(context);
        initListener();
    }

    public void setOnErrorListener(IPlayer.OnErrorListener onErrorListener) {
        this.onErrorListener = onErrorListener;
    }

    public void setPlayerEventCallback(PlayerEventCallback playerEventCallback) {
        this.playerEventCallback = playerEventCallback;
    }

    public void setOnRenderingStartListener(IPlayer.OnRenderingStartListener onRenderingStartListener) {
        this.onRenderingStartListener = onRenderingStartListener;
    }

    private void initView(Context context) {
        // attachToRoot is true, so the returned view is this container and the lookups below
        // search the inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_video_container, this, true);
        recycler = view.findViewById(R.id.recycler);
        refreshView = view.findViewById(R.id.refresh_view);
        refreshView.setColorSchemeColors(Color.parseColor("#FF2DD574"));
        recycler.setHasFixedSize(true);
        // The pager layout manager delivers the onInitComplete, onPageSelected and onPageRelease
        // callbacks registered in initListener, which drive all playback changes while scrolling.
        pagerLayoutManager = new PagerLayoutManager(context);
        pagerLayoutManager.setItemPrefetchEnabled(true);
        recycler.setLayoutManager(pagerLayoutManager);
    }

    public void setUid(String uid) {
        this.mCurrendUid = uid;

    }

    /**
     * Creates the adapter once and reuses it on later calls. It must run before setItemListener,
     * which returns early with no adapter, and before data arrives, since addPlayer skips the
     * adapter while it is null.
     */
    public void setAdapter() {
        if (adapter == null) {
            adapter = new VideoDetailsAdapter();
            adapter.bindToRecyclerView(recycler);
        }
        recycler.setAdapter(adapter);
    }

    public void setItemListener() {
        if (adapter == null) {
            return;
        }
        // A single listener dispatches on the clicked child's id. Apart from the follow request,
        // which receives the adapter position, the actions work on the item at mCurrentPosition.
        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (playerViewNetController == null) {
                return;
            }

            // Rapid repeated taps are dropped for every child except ll_star, which skips the
            // fast-click check.
            if (FastClickUtil.isFastClick() && view.getId() != R.id.ll_star) {
                return;
            }


            // No action is taken when mCurrentPosition does not point into the data.
            VideoListInfoVO vo = getCurrentVideo();
            if (vo == null) {
                return;
            }

            // Returns without acting when LoginUtils.notNeedLogin() is false.
            if (!LoginUtils.notNeedLogin()) {
                return;
            }

            // Except for the user-info clicks and the removal of a like, each action below
            // requires status 6 on the item.
            switch (view.getId()) {
                case R.id.iv_user_cover:
                case R.id.tv_user_name:
                    if (playerEventCallback != null) {
                        playerEventCallback.onClickUserInfo(vo.getUid());
                    }
                    break;
                case R.id.rl_invite:
                    //召唤ta
                    if (vo.getStatus() == 6) {
                        BusinessFlowActivity.startPage(getContext(), getCurrentVideo());
                    }
                    break;
                case R.id.ll_business_home_container:
                case R.id.ll_location:
                    if (vo.getStatus() == 6) {
                        if (view.getId() == R.id.ll_business_home_container) {
                            if (playerEventCallback != null) {
                                playerEventCallback.onClickCallMe(vo);
                            }
                        } else {
                            if (playerEventCallback != null) {
                                playerEventCallback.onClickActive(vo.getAddressBean());
                            }
                        }
                    }
                    break;

                case R.id.iv_user_floow:
                    //关注
                    if (vo.getStatus() == 6) {
                        int relationCode = vo.getRelationCode();
                        // Only relation codes 0 and 3 send a follow request. After success,
                        // resetAddFocusView updates the row with the new status derived from that
                        // code.
                        if (relationCode == 0 || relationCode == 3) {
                            putSubscribe(vo, position, relationCode);
                        }
                    }
                    break;

                case R.id.tv_business_order:
                    //订购
                    if (vo.getStatus() == 6) {
                        if (vo instanceof BusinessOrderVideoItem) {
                            if (playerEventCallback != null) {
                                playerEventCallback.onClickOrder(vo);
                            }
                        }
                    }
                    break;

                case R.id.ll_star:
                    //喜欢
                    boolean likeAdded = currentIsLikeAdded();
                    // Removing an existing like is allowed at any status. Adding one needs status
                    // 6.
                    if (!likeAdded && vo.getStatus() != 6) {
                        return;
                    }
                    //是否需要刷新我的
                    ConstantCache.isNeedRefreshMine = true;
                    // The item's current like flag chooses remove or add. The controller reports
                    // back through removeLikeSuccess or addLikeSuccess, which update the adapter
                    // at the reported position.
                    if (likeAdded) {
                        playerViewNetController.removeLike(vo.getVideoId(), getCurrentPosition(), true);
                    } else {
                        playerViewNetController.addLike(vo.getUid(), vo.getVideoId(), getCurrentPosition(), true);
                    }
                    break;

                case R.id.ll_share_wx:
                    //分享微信
                    if (vo.getStatus() == 6) {
                        MlDialogUtil.showWxOpenPopup((Activity) getContext(), vo.getVideoId());
                    }
                    break;

                case R.id.ll_share_friend:
                    //分享朋友圈
                    if (vo.getStatus() == 6) {
                        // Both share entries open the same popup with the video id, and the cast
                        // requires the context to be an Activity.
                        MlDialogUtil.showWxOpenPopup((Activity) getContext(), vo.getVideoId());
                    }
                    break;

                case R.id.ll_repeat: {
                    //搬过来
                    if (vo.getStatus() == 6) {
                        onRepeatClick(view, getCurrentVideo());
                    }
                    break;
                }
            }
        });
    }

    /**
     * Opens VideoPublishActivity with the given item. The clicked view is not used.
     */
    private void onRepeatClick(View view, VideoListInfoVO vo) {
        VideoPublishActivity.startPage(getContext(), vo);
    }

    /**
     * Uses the item's description, or the configured share title when the item is null or its
     * description is empty.
     */
    private String getShareText(VideoListInfoVO vo) {
        if (vo == null || TextUtils.isEmpty(vo.getDescription())) {
            return ConfigDataManager.getInstance().getShareTitle();
        }

        return vo.getDescription();
    }


    /**
     * 关注
     *
     * @param vo
     * @param followPosition
     */
    private void putSubscribe(VideoListInfoVO vo, int followPosition, int relationCode) {
        // A null item shows the retry toast and sends no request.
        if (vo == null) {
            ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
            return;
        }
        // On success the row's follow state is updated through resetAddFocusView. On error only a
        // retry toast appears, and the row stays as it was.
        NexusApi.putSubscribe(vo.getUid(), new CommonCallback<IntDataResult>(true, getContext()) {
            @Override
            public void onDataSuccess(IntDataResult result) {
                super.onDataSuccess(result);
                resetAddFocusView(vo, followPosition, relationCode);
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
            }
        });
    }


    /**
     * Maps the relation code the follow was sent from to the new status passed to the adapter: 0
     * becomes 1 and 3 becomes 2. Any other code leaves the row unchanged.
     */
    private void resetAddFocusView(VideoListInfoVO vo, int followPosition, int relationCode) {
        if (adapter == null) {
            return;
        }
        if (relationCode == 0) {
            adapter.resetFloowStatus(vo.getUid(), followPosition, 1);
        } else if (relationCode == 3) {
            adapter.resetFloowStatus(vo.getUid(), followPosition, 2);
        }
    }

    private void initListener() {

        // Pulling to refresh asks the host for page 1 through getNewData. With no uid set, it only
        // ends the refresh animation.
        refreshView.setOnRefreshListener(() -> {
            if (TextUtils.isEmpty(mCurrendUid)) {
                loadRefreshAnimFinish();
            } else {
                getNewData();
            }
        });

        pagerLayoutManager.setOnViewPagerListener(new PagerLayoutManager.OnViewPagerListener() {
            @Override
            public void onInitComplete() {

                // -1 means no item is visible, in which case the previous mCurrentPosition is
                // kept.
                int position = pagerLayoutManager.findFirstVisibleItemPosition();
                if (position != -1) {
                    mCurrentPosition = position;
                }
                mLastStopPosition = -1;
                // The first playback begins by fetching STS credentials. getStsAuthSuccess stores
                // them and calls startPlay for this position.
                getStsAuth(getCurrentPlayerVideoId(), mCurrentPosition);
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                Logger.i("释放资源= " + mCurrentPosition);
                Glide.get(getContext()).clearMemory();
                // Only releasing the page that is playing stops the player. The row's thumbnail is
                // shown again because the player clears its frame on stop (mClearFrameWhenStop).
                if (mCurrentPosition == position) {
                    mLastStopPosition = position;
                    stopPlay();
                    BaseViewHolder baseViewHolder = (BaseViewHolder) recycler.findViewHolderForLayoutPosition(position);
                    if (baseViewHolder != null) {
                        baseViewHolder.getView(R.id.img_thumb).setVisibility(VISIBLE);
                    }
                }
            }

            @Override
            public void onPageSelected(int position, boolean isScrollDown) {

                Logger.d("视频已选择= " + mCurrentPosition + "  position=" + position + "  isLoadingData=" + isLoadingData);

                // 剩余条目不足时加载下一页
                if (adapter.getItemCount() - position < 2 && !isLoadingData) {
                    // Reached when fewer than two items remain from the selected position. For
                    // example, with 30 items, position 28 gives 2 and is skipped, while position
                    // 29 gives 1 and requests page mCurrentPager + 1.
                    getNextMoreData();
                }

                // Selecting the page already playing is ignored unless onPageRelease stopped it.
                // For example, with current 3 and last stop -1, selecting 3 returns; after page 3
                // was released (last stop 3), selecting 3 again restarts it.
                if (mCurrentPosition == position && mLastStopPosition != position) {
                    return;
                }
                startPlay(position);
            }

            @Override
            public void onScrollStateDragSettling() {
            }

            @Override
            public void onScrollStateIdle() {
                // Starting the player when scrolling settles also clears isPause, so a pause made
                // before the scroll does not survive it.
                resumePlay();
            }
        });
    }


    private void initPlayer(Context context) {
        Logger.d("initPlayer::");
        // One PlayerSurfaceView holds the TextureView, play icon and love view. startPlay moves
        // this single view into the selected row and stopPlay removes it.
        mPlayerViewContainer = new PlayerSurfaceView(getContext());
        mTextureView = mPlayerViewContainer.findViewById(R.id.video_textureview);
        img_play = mPlayerViewContainer.findViewById(R.id.img_play);
        loveViewJava = mPlayerViewContainer.findViewById(R.id.custom_loveview);
        img_play.setOnClickListener(v -> onPauseClick());
        loveViewJava.setOnSimpleClickListener(v -> pausePlay());
        // A double tap only adds a like and never removes one. It needs login and status 6, and
        // the single-tap listener above pauses instead.
        loveViewJava.setOnDoubleClickListener(view -> {
            if (!LoginUtils.notNeedLogin() || playerViewNetController == null) {
                return;
            }
            if (getCurrentVideo().getStatus() != 6) {
                return;
            }
            playerViewNetController.addLike(getCurrentVideoUserId(), getCurrentVideoId(), getCurrentPosition(), true);
        });
        // onDown returns true so the detector keeps receiving the gesture and can confirm single
        // taps. A confirmed tap toggles pause only while the container is shown.
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShown()) {
                    onPauseClick();
                }
                return true;
            }

            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }
        });
        // The touch listener returns the detector's result, so touches the detector consumes are
        // not passed on to the view itself.
        mPlayerViewContainer.setOnTouchListener((view, motionEvent) -> gestureDetector.onTouchEvent(motionEvent));
        mTextureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            // Held across callbacks so the Surface wrapping the texture can be released when the
            // texture is replaced or destroyed.
            private Surface surface;

            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
                Logger.d("onSurfaceTextureAvailable::");
                // The previous Surface is released before a new one wraps the fresh texture, so
                // only one is alive at a time.
                if (surface != null) {
                    surface.release();
                }
                surface = new Surface(surfaceTexture);
                // mListPlayer is assigned further down in this method, hence the null check. When
                // present, the player is bound to the new surface and redraws so the current frame
                // appears on it.
                if (mListPlayer != null) {
                    mListPlayer.setSurface(surface);
                    mListPlayer.redraw();
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {
                Logger.d("onSurfaceTextureSizeChanged::");
                if (mListPlayer != null) {
                    mListPlayer.redraw();
                }
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                Logger.d("onSurfaceTextureDestroyed::");
                // The player is detached before the Surface is released, so it never renders into
                // a released Surface. Returning true lets the TextureView release the
                // SurfaceTexture itself.
                if (mListPlayer != null) {
                    mListPlayer.setSurface(null);
                }
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

            }
        });
        // 创建播放器
        mListPlayer = AliPlayerFactory.createAliListPlayer(context);
        // The config is read, changed and written back with setConfig. The player also loops, does
        // not auto-play and preloads one item, so each start goes through onPrepared below.
        PlayerConfig config = mListPlayer.getConfig();
        // 停止时清空画面
        config.mClearFrameWhenStop = true;
        // 设置网络重试次数
        config.mNetworkRetryCount = 2;
        // 设置网络超时 单位ms
        config.mNetworkTimeout = 30000;
        // 设置网络最大延迟
        config.mMaxDelayTime = 5000;
        // 设置UA
        config.mUserAgent = "milin-android";
        mListPlayer.setConfig(config);
        // 循环播放
        mListPlayer.setLoop(true);
        // 默认不自动播放
        mListPlayer.setAutoPlay(false);
        // 播放器缓存数1
        mListPlayer.setPreloadCount(1);
        // 播放完成
        mListPlayer.setOnCompletionListener(() -> {
            Logger.d("onCompletion");
        });
        // 播放信息监听
        mListPlayer.setOnInfoListener(bean -> {
            // Because looping is on, LoopingStart marks the end of one full play. The callback
            // gets the item, a completion is reported and another view is counted.
            if (bean.getCode() == InfoCode.LoopingStart) {
                //循环播放回调
                VideoListInfoVO vo = getCurrentVideo();
                if (playerCompleteCallBack != null) {
                    playerCompleteCallBack.onVideoPlayLoopStart(vo);
                }
                //完成播放
                videoPlayComplete(vo);
                //播放视频量+1
                viewPlayerCount(vo);
            } else if (bean.getCode() == InfoCode.CurrentPosition) {
                //播放进度回调
                long extraValue = bean.getExtraValue();
                // extraValue carries the playback position in milliseconds, matched against the
                // configured card time.
                checkToShowTimeCard(extraValue);
            }
        });
        // 清晰度切换监听
        mListPlayer.setOnTrackChangedListener(new IPlayer.OnTrackChangedListener() {
            @Override
            public void onChangedSuccess(TrackInfo trackInfo) {
                Logger.d("onChangedSuccess:" + trackInfo.getDescription() + ";" + trackInfo.getVodPlayUrl());
            }

            @Override
            public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {
                Logger.d("onChangedFail:" + trackInfo.getDescription() + ";" + trackInfo.getVodPlayUrl() + ";" + errorInfo.getCode() + ";" + errorInfo.getMsg());
            }
        });
        // 状态改变事件
        mListPlayer.setOnStateChangedListener(newState -> {
            Logger.i("播放器状态：" + newState);
        });
        // The playback definition is set here, and onPrepared looks for the track with this same
        // definition to choose the scale mode.
        mListPlayer.setDefinition(VideoQuality.PLAY.getValue());
        // 准备完成
        mListPlayer.setOnPreparedListener(() -> {
            PlayerCompleteCallBack playerCallBack = this.playerCompleteCallBack;
            if (playerCallBack != null) {
                playerCallBack.onVideoPrepared(getCurrentVideo());
            }
            Logger.d("onPrepared:");
            // Only the first track whose definition equals VideoQuality.PLAY sets the scale mode.
            // If none matches, the earlier mode stays.
            for (TrackInfo trackInfo : mListPlayer.getMediaInfo().getTrackInfos()) {
                if (!trackInfo.getVodDefinition().equals(VideoQuality.PLAY.getValue())) {
                    continue;
                }
                // 窄长的竖屏视频铺满，其他等比适配
                float showRatio = (float) trackInfo.getVideoWidth() / (float) trackInfo.getVideoHeight();
                // Width divided by height picks the mode. A 720x1280 video gives 0.5625, below
                // 0.60, so it fills the view; a 1280x720 video gives 1.78 and fits.
                if (showRatio < 0.60f) {
                    mListPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FILL);
                } else {
                    mListPlayer.setScaleMode(IPlayer.ScaleMode.SCALE_ASPECT_FIT);
                }
                break;
            }
            // A prepared item is left unstarted while paused or in the background. resumePlay or
            // setOnBackground(false) starts it later.
            if (isPause || isOnBackground) {
                return;
            }
            mListPlayer.start();
        });

        // 首帧渲染
        mListPlayer.setOnRenderingStartListener(() -> {
            Logger.d("onRenderingStart:");
            isRenderingOver = true;
            // The thumbnail stays visible until the first frame renders, then it is hidden for the
            // row at mCurrentPosition.
            BaseViewHolder baseViewHolder = (BaseViewHolder) recycler.findViewHolderForLayoutPosition(mCurrentPosition);
            if (baseViewHolder != null) {
                baseViewHolder.getView(R.id.img_thumb).setVisibility(GONE);
            }
            // Re-arms the single automatic retry used by the error listener below.
            retryPlay = true;
            setProgressing(false);
            if (onRenderingStartListener != null) {
                onRenderingStartListener.onRenderingStart();
            }
        });
        // 缓冲监听
        mListPlayer.setOnLoadingStatusListener(new IPlayer.OnLoadingStatusListener() {
            @Override
            public void onLoadingBegin() {
                Logger.d("onLoadingBegin:");
                setProgressing(true);
            }

            @Override
            public void onLoadingProgress(int percent, float kbps) {
                Logger.d("onLoadingProgress:" + percent + ";" + kbps);
            }

            @Override
            public void onLoadingEnd() {
                Logger.d("onLoadingEnd:");
                setProgressing(false);
            }
        });
        // 播放错误监听
        mListPlayer.setOnErrorListener(bean -> {
            Logger.e("onError:" + bean.getCode() + ";" + bean.getMsg());
            // The first error since the last rendered frame restarts the current item once through
            // startPlay. A further error before any frame renders goes to onErrorPlay.
            if (retryPlay) {
                retryPlay = false;
                Logger.i("尝试播放");
                startPlay(getCurrentPosition());
            } else {
                onErrorPlay(bean);
            }
        });
    }

    /**
     * Fires onVideoPlayTimeToPlay when a reported position falls in a 520 ms window that starts at
     * the configured time. A negative time turns this off.
     */
    private void checkToShowTimeCard(long extraValue) {
        long openTime = ConstantCache.getOpenCardTime();
        if (openTime < 0) {
            return;
        }
        // For example, with an open time of 5000, positions 5000 to 5519 fire and 5520 does not.
        // Each position report inside the window fires again.
        if (extraValue >= openTime && extraValue < openTime + 520) {
            if (playerCompleteCallBack != null) {
                playerCompleteCallBack.onVideoPlayTimeToPlay(getCurrentVideo());
            }
        }
    }

    /**
     * Without an adapter or an error listener this returns before touching anything, so the error
     * is dropped. Otherwise the refresh and progress states are ended first.
     */
    private void onErrorPlay(ErrorInfo bean) {
        if (adapter == null || onErrorListener == null) {
            return;
        }
        loadRefreshAnimFinish();
        setProgressing(false);
        if (bean != null) {
            // Signature and token errors mean the STS credentials are rejected, so fresh ones are
            // fetched and playback restarts. Other non-null error codes, apart from not-found, are
            // passed to the external listener.
            if (bean.getCode() == ErrorCode.ERROR_SERVER_POP_SIGNATURE_NOT_MATCH ||
                    bean.getCode() == ErrorCode.ERROR_SERVER_POP_SECURITYTOKEN_MISMATCH_ACCESSKEY ||
                    bean.getCode() == ErrorCode.ERROR_SERVER_POP_SECURITYTOKEN_MAILFORMED ||
                    bean.getCode() == ErrorCode.ERROR_SERVER_POP_ACCESSKEYID_NOT_FOUND ||
                    bean.getCode() == ErrorCode.ERROR_SERVER_MPS_SIGNATURE_CHECK_FAILED ||
                    bean.getCode() == ErrorCode.ERROR_SERVER_POP_SIGNATUREANONCE_USED) {
                getStsAuth(getCurrentPlayerVideoId(), getCurrentPosition());
            } else if (bean.getCode() == ErrorCode.ERROR_SERVER_VOD_INVALIDVIDEO_NOTFOUND) {
                //资源不存在问题
                ToastUtils.show(BaseContext.getContext(), PlayerCodeValue.getMsg(bean.getCode()));
                // Not-found shows a toast and the adapter's error layout at the current row
                // instead of calling the listener.
                adapter.showErrorLayout(getCurrentPosition(), BaseContext.getString(R.string.video_is_no_exits), true);
            } else {
                onErrorListener.onError(bean);
            }
        } else {
            // A null error is passed on as is. The network failure callbacks in this class all
            // arrive here with null.
            onErrorListener.onError(bean);
        }

    }

    /**
     * The host drives lifecycle through this method. The flag also gates onPrepared, so an item
     * that finishes preparing in the background is not started.
     */
    public void setOnBackground(boolean onBackground) {
        Logger.d("setOnBackground:" + onBackground);
        this.isOnBackground = onBackground;
        if (onBackground) {
            pausePlay();
        } else {
            resumePlay();
        }
    }

    /**
     * These overrides only log the event. Playback state here is changed by setOnBackground and
     * the pager callbacks, not by window or visibility changes.
     */
    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        Logger.d("onWindowVisibilityChanged:" + visibility);
    }

    @Override
    protected void onDisplayHint(int hint) {
        super.onDisplayHint(hint);
        Logger.d("onDisplayHint:" + hint);
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        Logger.d("onVisibilityChanged:" + visibility);
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
        Logger.d("onWindowFocusChanged:" + hasWindowFocus);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Logger.d("onAttachedToWindow:");
    }

    public void onPauseClick() {
        Logger.d("onPauseClick:isPause:" + isPause);
        if (isPause) {
            resumePlay();
        } else {
            pausePlay();
        }
    }

    /**
     * Marks the state paused and shows the play icon with the icon_try_play background. onPrepared
     * then leaves a newly prepared item unstarted.
     */
    private void pausePlay() {
        Logger.d("pausePlay:");
        if (mListPlayer == null) {
            return;
        }
        isPause = true;
        if (img_play != null) {
            img_play.setVisibility(VISIBLE);
            img_play.setBackgroundResource(R.mipmap.icon_try_play);
        }
        mListPlayer.pause();
    }

    /**
     * Restarts the current item through startPlay, which fetches its play info again rather than
     * resuming the player.
     */
    public void retryPlay() {
        Logger.d("retryPlay:");
        startPlay(getCurrentPosition());
    }

    /**
     * If a frame has already rendered, starting the player is enough; otherwise the item is
     * reloaded from scratch. Without a player it goes to the error path with null.
     */
    public void reload() {
        Logger.d("reload:");

        if (mListPlayer != null) {
            if (isRenderingOver) {
                mListPlayer.start();
            } else {
                retryPlay();
            }
        } else {
            onErrorPlay(null);
        }


    }

    /**
     * Clears isPause, hides the play icon, sets its pause background and starts the player.
     */
    private void resumePlay() {
        Logger.d("resumePlay:");
        if (mListPlayer == null) {
            return;
        }
        isPause = false;
        img_play.setVisibility(GONE);
        img_play.setBackgroundResource(R.mipmap.icon_pause_normal);
        mListPlayer.start();
    }

    /**
     * Detaches the shared player view from its row, stops the player and unbinds its surface.
     * startPlay reattaches the view for the next item.
     */
    public void stopPlay() {
        Logger.d("stopPlay:");
        if (mPlayerViewContainer != null && mListPlayer != null) {
            ViewParent viewParent = mPlayerViewContainer.getParent();
            // The view is removed only when its parent is a FrameLayout.
            if (viewParent != null && viewParent instanceof FrameLayout) {
                ((FrameLayout) viewParent).removeView(mPlayerViewContainer);
            }
            mListPlayer.stop();
            mListPlayer.setSurface(null);
        }
    }

    public void loadRefreshAnimFinish() {
        Logger.d("loadRefreshAnimFinish:");
        if (refreshView != null && refreshView.isRefreshing()) {
            refreshView.setRefreshing(false);
        }
    }

    /**
     * Only logs the requested state; it changes no view.
     */
    public void setProgressing(boolean isProgressing) {
        Logger.d("setProgressing:show:" + isProgressing);

    }

    /**
     * Each call builds its own stream from a single value, so calls do not cancel or merge with
     * one another. The selection work runs on the main thread through observeOn.
     */
    public void startPlay(int position) {
        if (adapter == null || img_play == null || recycler == null) {
            return;
        }
        Logger.d("选中新位置：" + position);
        Observable.just(position)
                .debounce(1000, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe((index) -> {
                    Logger.d("当前选中播放位置：" + String.valueOf(index));
                    // The index is clamped into the data range. For example, -2 becomes 0, and
                    // with 10 items an index of 12 becomes 9.
                    if (index < 0) {
                        index = 0;
                    }
                    int size = adapter.getData().size();
                    if (size <= index) {
                        index = size - 1;
                    }
                    // Set before the status checks, so the getters and the error layout refer to
                    // the selected item even when it cannot be played.
                    mCurrentPosition = index;
                    VideoListInfoVO vo = adapter.getData().get(index);
                    if (vo != null) {
                        Logger.d("startPlay:vid:" + vo.getVideoId() + ";position=" + String.valueOf(index));
                        // Only status 6 items are attached to the player and played. Every other
                        // status shows a message in the row through getPlayInfoFailed.
                        if (vo.getStatus() == 6) {
                            img_play.setVisibility(GONE);
                            isPause = false;
                            isRenderingOver = false;
                            BaseViewHolder baseViewHolder = (BaseViewHolder) recycler
                                    .findViewHolderForLayoutPosition(index);
                            // The shared view is removed from its previous row before it is added
                            // to the new one, since a view can have only one parent.
                            ViewParent viewParent = mPlayerViewContainer.getParent();
                            if (viewParent instanceof FrameLayout) {
                                ((FrameLayout) viewParent).removeView(mPlayerViewContainer);
                                Logger.i("删除了上一个视频页面，当前页面是" + String.valueOf(index));
                            }
                            if (baseViewHolder != null) {
                                Logger.i("添加了新的视频页面：" + String.valueOf(index));
                                ViewGroup rootView = baseViewHolder.getView(R.id.root_view);
                                // Index 0 places the player view beneath the row's other children
                                // in drawing order. If the holder is not laid out yet, nothing is
                                // attached, but the info request below still goes out.
                                rootView.addView(mPlayerViewContainer, 0);
                            }
                            setProgressing(true);
                            if (playerViewNetController != null) {
                                // The controller answers with getPlayInfoSuccess, which moves the
                                // list player to this item, or with a failure callback.
                                playerViewNetController.getVideoInfo(vo.getPlayerVideoId(), vo.getVideoId(), index);
                            }
                            viewPlayerCount(vo);
                        } else if (vo.getStatus() == 9) {
                            getPlayInfoFailed(BaseContext.getString(R.string.video_is_delete), index);
                        } else if (vo.getStatus() == 8) {
                            // For status 8 the owner sees the examine_pass message and other users
                            // see video_is_delete.
                            if (vo.getUid().equals(UserCache.getUserId())) {
                                getPlayInfoFailed(BaseContext.getString(R.string.examine_pass), index);
                            } else {
                                getPlayInfoFailed(BaseContext.getString(R.string.video_is_delete), index);
                            }
                        } else if (vo.getStatus() == 5) {
                            getPlayInfoFailed(BaseContext.getString(R.string.transcoding_failed), index);
                        } else {
                            getPlayInfoFailed(BaseContext.getString(R.string.examine_pass), index);
                        }
                    } else {
                        // A null item at the index goes to the error path with null.
                        onErrorPlay(null);
                    }
                });

    }

    /**
     * Reports a view through the controller, tagged with the current position. It runs on each
     * startPlay and on each loop.
     */
    private void viewPlayerCount(VideoListInfoVO vo) {
        if (vo == null) {
            return;
        }

        playerViewNetController.viewCount(vo.getUid(), vo.getVideoId(), getCurrentPosition());
    }

    /**
     * Reports a completed view through the controller. It is called on each loop start.
     */
    private void videoPlayComplete(VideoListInfoVO vo) {
        if (vo == null) {
            return;
        }
        playerViewNetController.viewComplete(vo.getVideoId());
    }


    /**
     * The controller answers with getStsAuthSuccess, which stores the credentials and calls
     * startPlay, or with getStsAuthFailed.
     */
    private void getStsAuth(String vid, int startPlayPosition) {
        setProgressing(true);
        if (null != playerViewNetController) {
            playerViewNetController.getStsAuth(vid, startPlayPosition);
        }

    }


    /**
     * Pauses and then releases the player when the view leaves the window. Any exception is
     * printed, so the detach itself does not fail here.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        Logger.d("onDetachedFromWindow::");
        try {
            if (mListPlayer != null) {
                mListPlayer.pause();
                mListPlayer.release();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * These current-item getters return null, or false, when there is no adapter, the data is
     * empty, or mCurrentPosition is past the end.
     */
    public String getCurrentVideoId() {
        Logger.d("getCurrentVideoId::");
        if (adapter != null && adapter.getData().size() > 0 && mCurrentPosition < adapter.getData().size()) {
            return adapter.getData().get(mCurrentPosition).getVideoId();
        }
        return null;
    }

    public String getCurrentPlayerVideoId() {
        Logger.d("getCurrentVideoId::");
        if (adapter != null && adapter.getData().size() > 0 && mCurrentPosition < adapter.getData().size()) {
            return adapter.getData().get(mCurrentPosition).getPlayerVideoId();
        }
        return null;
    }

    public String getCurrentVideoUserId() {
        Logger.d("getCurrentVideoUserId::");
        if (adapter != null && adapter.getData().size() > 0 && mCurrentPosition < adapter.getData().size()) {
            return adapter.getData().get(mCurrentPosition).getUid();
        }
        return null;
    }

    public boolean currentIsLikeAdded() {
        Logger.d("currentIsLikeAdded::");
        if (adapter != null && adapter.getData().size() > 0 && mCurrentPosition < adapter.getData().size()) {
            return adapter.getData().get(mCurrentPosition).isUserLike();
        }
        return false;
    }

    public int getCurrentPosition() {
        return mCurrentPosition;
    }

    /**
     * Updates the like state in the adapter at the position the controller reports.
     */
    @Override
    public void removeLikeSuccess(String videoId, int position) {
        Logger.d("removeLikeSuccess:vid:" + videoId + ";position=" + position);
        if (adapter != null) {
            adapter.setLikeLoadNewData(videoId, position, false);
        }

    }

    @Override
    public void removeLikeFailed(String vid, int position) {
        Logger.e("removeLikeFailed::");
    }

    /**
     * Besides updating the adapter, a successful add notifies the like callback with the item at
     * mCurrentPosition.
     */
    @Override
    public void addLikeSuccess(String videoId, int position) {
        Logger.d("addLikeSuccess:vid:" + videoId + ";position=" + position);
        if (adapter != null) {
            adapter.setLikeLoadNewData(videoId, position, true);
        }
        if (playerAddLikeCallBack != null) {
            playerAddLikeCallBack.onAddLikeSuccess(getCurrentVideo());
        }
    }

    @Override
    public void addLikeFailed(String vid, int position) {
        Logger.e("addLikeFailed:vid:" + vid + ";position=" + position);
    }

    /**
     * Also used by startPlay for items that cannot be played: it ends the refresh and progress
     * states and shows the message in the adapter's error layout at the index.
     */
    @Override
    public void getPlayInfoFailed(String message, int index) {
        loadRefreshAnimFinish();
        setProgressing(false);
        if (adapter != null) {
            adapter.showErrorLayout(index, message, true);
        }
    }

    @Override
    public void getPlayInfoError(int position) {
        onErrorPlay(null);
    }

    /**
     * Without a player or credentials this goes to the error path. Otherwise the list player's
     * move is chosen by the distance from mCurrentPosition.
     */
    @Override
    public void getPlayInfoSuccess(String playerVideoId, String videoId, int startPlayPosition) {
        if (mListPlayer == null || stsInfo == null) {
            onErrorPlay(null);
            return;
        }
        // For example, with current 4, start 5 uses moveToNext, start 3 uses moveToPrev, and start
        // 4 or 7 uses moveTo with videoId, the key addPlayer registered each item under.
        if (startPlayPosition - mCurrentPosition == 1) {
            Logger.d("getStsAuthSuccess:moveToNext:" + playerVideoId + ";position=" + startPlayPosition);
            mListPlayer.moveToNext(stsInfo);
        } else if (startPlayPosition - mCurrentPosition == -1) {
            Logger.d("getStsAuthSuccess:moveToPrev:" + playerVideoId + ";position=" + startPlayPosition);
            mListPlayer.moveToPrev(stsInfo);
        } else {
            Logger.d("getStsAuthSuccess:moveTo:" + playerVideoId + ";position=" + startPlayPosition);
            mListPlayer.moveTo(videoId, stsInfo);
        }
    }


    /**
     * Stores the credentials for later play-info moves, then starts playback at the requested
     * position.
     */
    @Override
    public void getStsAuthSuccess(StsInfo stsInfo, String vid, int startPlayPosition) {
        this.stsInfo = stsInfo;
        startPlay(startPlayPosition);
        Logger.i("onInitComplete mCurrentPosition= " + mCurrentPosition + ";position:" + startPlayPosition);

    }

    @Override
    public void getStsAuthFailed(String vid, int position) {
        Logger.e("获取sts失败:" + vid + ";位置：" + position);
        onErrorPlay(null);
    }

    /**
     * Passes the list to the adapter to update its existing items; the list player is not changed.
     */
    public void onRefreshOldDataMayLike(List<? extends VideoListInfoVO> data) {
        Logger.d("onRefreshOldDataMayLike:" + data.size());
        if (adapter != null) {
            adapter.onUpdateOldData(data);
        }
    }

    public String getCurrentUid() {
        VideoListInfoVO vo = getCurrentVideo();
        if (vo != null) {
            return vo.getUid();
        }
        return null;
    }

    /**
     * Unlike the other getters, this one also rejects a negative mCurrentPosition.
     */
    public VideoListInfoVO getCurrentVideo() {
        if (adapter != null && mCurrentPosition >= 0 && adapter.getData().size() > mCurrentPosition) {

            return adapter.getData().get(mCurrentPosition);
        }
        return null;
    }

    public List<VideoListInfoVO> getVideoListBeans() {

        if (adapter != null) {
            Logger.d("getVideoListBeans:");
            return adapter.getData();
        }
        return null;
    }

    /**
     * 移除不显示的视频
     *
     * @param list
     */
    private void clearNotShowVideo(List<VideoListInfoVO> list) {
        // Removes, in place, every item whose source equals 1000000.
        Iterator<VideoListInfoVO> iterator = list.iterator();
        while (iterator.hasNext()) {
            VideoListInfoVO vo = iterator.next();
            if (vo.getSource() == 1000000L) {
                iterator.remove();
            }
        }
    }

    /**
     * Stops playback and removes the item at mCurrentPosition from the adapter's list.
     * mCurrentPosition itself is not changed here.
     */
    public void removeCurrentPlayVideo() {
        stopPlay();
        int index = mCurrentPosition;
        // When the last of at least two items is removed, the list first scrolls back one. For
        // example, with 5 items and index 4 it scrolls to 3, then removes index 4.
        if (index == adapter.getData().size() - 1 && adapter.getData().size() >= 2) {
            recycler.scrollToPosition(index - 1);
        }
        adapter.getData().remove(index);
        adapter.notifyDataSetChanged();
    }

    public void initCurrentPager(int currentPager) {
        Logger.d("initCurrentPager:pager:" + currentPager);
        this.mCurrentPager = currentPager;
    }

    /**
     * Keeps the list player's items in step with the adapter: replace clears and refills both, and
     * append adds to both. Each item is registered with playerVideoId as vid and videoId as its
     * key.
     */
    private void addPlayer(boolean isMoreData, List<? extends VideoListInfoVO> data, boolean toShowEmpty) {

        Logger.d("addPlayer:isAppend:" + isMoreData);
        if (mListPlayer != null) {
            // In replace mode the player is cleared even when data is null.
            if (!isMoreData) {
                mListPlayer.clear();
            }
            if (data != null) {
                for (VideoListInfoVO vo : data) {
                    mListPlayer.addVid(vo.getPlayerVideoId(), vo.getVideoId());
                }
            }
        }

        if (adapter != null) {
            // An empty or null append adds nothing, and shows the last-video toast only when
            // toShowEmpty is set.
            if (isMoreData) {
                if (data != null && data.size() != 0) {
                    adapter.addMoreData(data);
                } else if (toShowEmpty) {
                    //当获取不到更多数据时提示到最后一个了
                    ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.is_last_video));
                }
            } else {
                adapter.refreshData(data);
            }

        }
    }


    /**
     * 首次设置数据并定位到要播放的位置
     *
     * @param data
     * @param position
     */
    public void firstNotifyData2Play(List<? extends VideoListInfoVO> data, int position) {
        // Clamps the requested position into the list, sets mCurrentPosition, fills the player and
        // adapter in replace mode, then scrolls to the resulting row.
        Logger.d("firstNotifyData2Play:position:" + position);
        if (data == null) {
            return;
        }
        //防止selectPosition位置比数据多
        int length = data.size();
        if (position < 0) {
            position = 0;
        }
        if (length <= position) {
            position = length - 1;
        }
        //统计position之前不计入位置的条目数
        int deleteSize = 0;
        // Counts the items before position whose source is 10000. For example, with 6 items,
        // position 4, and items 1 and 3 matching, deleteSize is 2.
        for (int i = 0; i < length; i++) {
            VideoListInfoVO vo = data.get(i);
            if (i < position && vo.getSource() == 10000L) {
                deleteSize++;
            }
        }

        // In that example mCurrentPosition becomes 4 - 2 = 2, while the full list of 6 is still
        // passed to addPlayer.
        mCurrentPosition = position - deleteSize;
        isLoadingData = false;
        loadRefreshAnimFinish();
        addPlayer(false, data, true);
        recycler.scrollToPosition(mCurrentPosition);
    }


    /**
     * Requests page 1 in replace mode, and resets mCurrentPager before the reply arrives.
     */
    private void getNewData() {
        Logger.d("getNewData::");
        isLoadingData = true;
        int pageNum = 1;
        mCurrentPager = pageNum;
        if (playerEventCallback != null) {
            playerEventCallback.getPlayerData(false, pageNum);
        }
    }

    /**
     * Requests mCurrentPager + 1 in append mode. mCurrentPager only changes when getDataSucess
     * stores the page number that actually arrived.
     */
    private void getNextMoreData() {
        setProgressing(true);
        Logger.d("getNextMoreData::");
        isLoadingData = true;
        int pageNum = mCurrentPager + 1;
        if (playerEventCallback != null) {
            playerEventCallback.getPlayerData(true, pageNum);
        }
    }

    /**
     * The host's success hook: stores the page, ends the loading states and hands the list to
     * addPlayer, with isFirst deciding whether an empty append shows the last-video toast.
     */
    public void getDataSucess(boolean isAppend, int pageNo, List data, boolean isFirst) {
        Logger.d("getDataSucess:isAppend:" + isAppend + ";pageNum=" + pageNo);
        this.mCurrentPager = pageNo;
        isLoadingData = false;
        loadRefreshAnimFinish();
        setProgressing(false);
        addPlayer(isAppend, data, isFirst);


    }

    /**
     * Ends the loading states so the next page can be requested again. The toast appears only when
     * isShow is true.
     */
    public void getDataFailed(boolean isShow) {
        Logger.e("getDataFailed::");
        isLoadingData = false;
        setProgressing(false);
        loadRefreshAnimFinish();
        if (isShow) {
            ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
        }
    }

    /**
     * Passes a relation change for uid to the adapter, together with the current position.
     */
    public void refershRelations(String uid, int relationCode) {
        if (adapter != null) {
            adapter.resetFloowStatusForBack(uid, getCurrentPosition(), relationCode);
        }
    }

    public void setPlayerAddLikeCallBack(OnPlayerAddLikeCallBack callBack) {
        this.playerAddLikeCallBack = callBack;
    }

    public void setPlayerCompleteCallBack(PlayerCompleteCallBack callBack) {
        this.playerCompleteCallBack = callBack;
    }

    public void setShareCompleteCallBack(OnShareCompleteCallBack shareCompleteCallBack) {
        this.shareCompleteCallBack = shareCompleteCallBack;
    }
}
