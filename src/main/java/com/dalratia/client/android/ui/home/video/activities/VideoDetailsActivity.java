/*
 * Runs a full-screen video details screen built as a two-page ViewPager: page 0 is a
 * PlayerParentContainer that plays a video list, and page 1 is a PlayerPersonContainer showing
 * data for the current video's author. The start position, page number and origin code (fromPage)
 * come from saved state or from the intent's "data" bundle. fromPage selects which data-holder
 * singleton supplies the list, how getPlayerData loads further pages, and which EventBus event
 * onDestroy posts back. Player callbacks for playback, likes and shares can trigger the business
 * dialog through BusinessDialogShowManager, and relation changes are pushed into both
 * UserRelationManager and the player.
 */
package com.dalratia.client.android.ui.home.video.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.jaeger.library.StatusBarUtil;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.common.utils.LBMUtils;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ScreenUtils;
import com.dalratia.client.android.component.common.utils.ViewUtils;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.OpusListVO;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.business.BusinessOrderVideoItem;
import com.dalratia.client.android.component.network.entities.business.BusinessOrderVideoList;
import com.dalratia.client.android.component.network.entities.business.BusinessRecommendVideoList;
import com.dalratia.client.android.component.network.manager.BusinessDataHelper;
import com.dalratia.client.android.component.network.manager.BusinessDialogShowManager;
import com.dalratia.client.android.component.network.manager.BusinessOrderDataHelper;
import com.dalratia.client.android.component.network.manager.BusinessRecDataHelper;
import com.dalratia.client.android.component.network.manager.UserRelationManager;
import com.dalratia.client.android.component.network.manager.VideoListDataHelper;
import com.dalratia.client.android.component.swipeback.SwipeBackLayout;
import com.dalratia.client.android.data.VideoNetDataController;
import com.dalratia.client.android.ui.business.order.BusinessOrderActivity;
import com.dalratia.client.android.ui.business.order.EventBusinessOrderData;
import com.dalratia.client.android.ui.business.rec.BusinessRecActivity;
import com.dalratia.client.android.ui.business.rec.EventBusinessRecData;
import com.dalratia.client.android.ui.home.EventMinePersonalOpusData;
import com.dalratia.client.android.ui.home.EventNearData;
import com.dalratia.client.android.ui.home.video.callback.OnPlayerAddLikeCallBack;
import com.dalratia.client.android.ui.home.video.callback.OnShareCompleteCallBack;
import com.dalratia.client.android.ui.home.video.callback.PlayerCompleteCallBack;
import com.dalratia.client.android.ui.home.video.callback.PlayerEventCallback;
import com.dalratia.client.android.ui.home.video.callback.PlayerOpusUpdateCallback;
import com.dalratia.client.android.ui.home.video.view.PlayerParentContainer;
import com.dalratia.client.android.ui.home.video.view.PlayerPersonContainer;
import com.dalratia.client.android.utils.LoginUtils;
import com.dalratia.client.android.utils.MlDialogUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Describe: 视频详情
 */
public class VideoDetailsActivity extends MvpBaseActivity implements ViewPager.OnPageChangeListener, PlayerEventCallback, PlayerOpusUpdateCallback, PlayerCompleteCallBack, OnShareCompleteCallBack, OnPlayerAddLikeCallBack {

    // 声明ViewGroup数组
    private ViewGroup[] mViewGroup;

    // 获取ViewPager控件
    private ViewPager mViewPager;
    /**
     * Page 0 view, created in initView. onDestroy sets it to null, so every callback and network
     * result checks for null before using it.
     */
    private PlayerParentContainer playerViewListContainer;
    /**
     * Page 1 view. It is refreshed with the current video's uid each time page 1 is selected.
     */
    private PlayerPersonContainer playerPersonContainer;

    /**
     * Last page index reported by onPageSelected (0 or 1). onResume and onPageScrollStateChanged
     * use it to decide whether the player should be treated as foreground.
     */
    private int positionIndex = 0;

    /**
     * Set once in initBundleData from the singleton matching fromPage, then handed to the player
     * container in initView.
     */
    private List<? extends VideoListInfoVO> videoListBeans;
    /**
     * Start index from the bundle. Once the container exists, getCurrentPlayPosition reports the
     * container's live position instead.
     */
    private int currentPosition;
    /**
     * Read from the bundle and passed to the container, then written back unchanged in
     * onSaveInstanceState.
     */
    private int currentPager;

    /**
     * Set when saved state is applied. If initBundle runs before initIntentBundle, the intent
     * bundle is skipped once so it cannot overwrite the restored position; the flag is then
     * cleared.
     */
    private boolean isSaveRestore;
    /**
     * Lets showBusinessRecPage ignore its first call and act only from the second call onward.
     */
    private boolean isFirstNoMore = true;
    //是从哪里调过来的
    private int fromPage = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display on while this window is showing, so playback is not interrupted by the
        // screen timeout.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        // Makes the status bar transparent so video content can draw behind it.
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_video_details;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the live position rather than the initial one, so a recreated activity reopens at
        // the video being watched. The keys match those read in initBundleData.
        outState.putInt("position", getCurrentPlayPosition());
        outState.putInt("current_pager", currentPager);
        outState.putInt("from_page", fromPage);
    }

    @Override
    protected void initBundle(Bundle bundle) {
        // Marks that state came from a saved bundle before parsing it, so initIntentBundle knows
        // to skip the intent copy.
        isSaveRestore = true;
        initBundleData(bundle);
    }

    @Override
    protected void initIntentBundle(Intent intent, boolean notNull) {
        if (intent == null) {
            return;
        }
        // Only the nested "data" bundle is read; other extras are ignored.
        if (intent.getExtras() != null) {
            Bundle bundle = intent.getBundleExtra("data");
            if (!isSaveRestore) {
                initBundleData(bundle);
            }
            // Reset whether or not the intent bundle was used, so a later intent is parsed
            // normally.
            isSaveRestore = false;
        }
    }

    private void initBundleData(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        // A missing "from_page" key reads as 0 because getInt without a default returns 0. That
        // means the final else branch, VideoListDataHelper, is chosen. For example, a bundle
        // carrying from_page 9 takes its list from BusinessRecDataHelper.
        currentPosition = bundle.getInt("position", 0);
        currentPager = bundle.getInt("current_pager");
        fromPage = bundle.getInt("from_page");
        Logger.i("从哪个页面过来的：" + fromPage);
        if (fromPage == 7) {
            videoListBeans = BusinessDataHelper.getInstance().getPlayerData();
        } else if (fromPage == 8) {
            videoListBeans = BusinessOrderDataHelper.getInstance().getOrderData();
        } else if (fromPage == 9) {
            videoListBeans = BusinessRecDataHelper.getInstance().getRecData();
        } else {
            videoListBeans = VideoListDataHelper.getInstance().getData();
        }

        // With nothing to play the activity finishes. Initialisation in this method still runs to
        // its end.
        if (videoListBeans == null || videoListBeans.isEmpty()) {
            finish();
        }
    }

    /**
     * Before initView creates the container, this falls back to the start index from the bundle.
     * For example, a save before initView writes currentPosition unchanged.
     */
    private int getCurrentPlayPosition() {
        if (playerViewListContainer != null) {
            return playerViewListContainer.getCurrentPosition();
        } else {
            return currentPosition;
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Index 0 holds the player and index 1 holds the person page. The adapter's positions and
        // onKeyDown, onPageSelected and changeViewGroup all depend on this order.
        mViewGroup = new ViewGroup[2];
        playerViewListContainer = new PlayerParentContainer(this);
        // The container receives the current user id, the start index, the page number and the
        // list, and reports events back through the four callbacks set next.
        playerViewListContainer.setParamsData(UserCache.getUserId(), currentPosition, currentPager, videoListBeans);
        playerViewListContainer.setPlayerEventCallback(this);
        playerViewListContainer.setPlayerAddLikeCallBack(this);
        playerViewListContainer.setPlayerCompleteCallBack(this);
        playerViewListContainer.setShareCompleteCallBack(this);

        // fromPage is passed on so the person page knows the origin too.
        playerPersonContainer = new PlayerPersonContainer(this, fromPage);
        playerPersonContainer.setPlayerOpusUpdateCallback(this);


        mViewGroup[0] = playerViewListContainer;
        mViewGroup[1] = playerPersonContainer;

        setSwipeBackEnable(true);
        if (getSwipeBackLayout() != null) {
            getSwipeBackLayout().setEdgeTrackingEnabled(1);
            // The edge tracking zone is half the screen width. For example, a 1080 px wide screen
            // gives a 540 px zone.
            getSwipeBackLayout().setEdgeSize(ScreenUtils.getWidth(BaseContext.getContext()) / 2);
        }

        // 获取ViewPager控件
        mViewPager = findViewById(R.id.viewpager);
        // The limit equals the page count, so both prebuilt views stay attached instead of being
        // destroyed and re-added.
        mViewPager.setOffscreenPageLimit(mViewGroup.length);
        mViewPager.setCurrentItem(0);
        mViewPager.setScrollBarFadeDuration(500);
        mViewPager.addOnPageChangeListener(this);
        try {
            // The scroll speed tweak can throw; failures are only logged so that the pager setup
            // continues.
            ViewUtils.setViewPagerScrollSpeed(mViewPager);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //viewpager加载adapter
        mViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mViewGroup.length;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                Logger.i("instantiateItem:");
                container.addView(mViewGroup[position]);
                return mViewGroup[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                Logger.i("destroyItem:");
                container.removeView(mViewGroup[position]);
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }
        });

        // The listener only logs; swipe-back behaviour itself is unchanged.
        getSwipeBackLayout().addSwipeListener(new SwipeBackLayout.SwipeListener() {
            @Override
            public void onScrollStateChange(int state, float scrollPercent) {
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

    // 当前页面暂时不用
    @Override
    public void onClickActive(AddressBean addressBean) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        Logger.i("onResume");
        // Watching restarts on every resume. The player is brought to the foreground only when
        // page 0 is showing, so resuming on the person page keeps playback in the background
        // state.
        if (playerViewListContainer != null && mViewPager != null) {
            playerViewListContainer.startWatch();
            if (positionIndex == 0) {
                Logger.i("onResume");
                playerViewListContainer.setOnBackground(false);
            }
        }
    }

    @Override

    protected void onPostResume() {
        super.onPostResume();
        Logger.i("onPostResume");
    }

    @Override
    public void onContentChanged() {
        super.onContentChanged();
        Logger.i("onContentChanged");
    }

    @Override
    protected void onStop() {
        super.onStop();
        Logger.i("onStop");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops watching and marks the player as backgrounded. onResume reverses this only when
        // page 0 is showing.
        if (playerViewListContainer != null) {
            Logger.i("onPause");
            playerViewListContainer.stopWatch();
            playerViewListContainer.setOnBackground(true);
        }
    }

    public void changeViewGroup(int postion) {
        Logger.i("onClickUserInfo:1");
        if (mViewPager != null) {
            // Smooth-scrolls to the given page. Passing 1 shows the person page, which triggers
            // refreshPersonData through onPageSelected.
            mViewPager.setCurrentItem(postion, true);
        }
    }

    @Override
    protected void onDestroy() {
        Logger.i("onDestroy");
        if (playerViewListContainer != null) {
            playerViewListContainer.stopWatch();
            // The list and the current position flow back to the origin. For 0, the list is
            // written into VideoListDataHelper and EventNearData carries the position. For 2, only
            // the list is written back. For 8 and 9, the event carries the position and fromPage.
            // Any other origin posts nothing.
            if (fromPage == 0) {
                EventNearData eventData = new EventNearData();
                VideoListDataHelper.getInstance().setData(playerViewListContainer.getVideoListBeans());
                eventData.setPosition(playerViewListContainer.getCurrentPosition());
                EventBus.getDefault().post(eventData);
            } else if (fromPage == 2) {
                EventMinePersonalOpusData data = new EventMinePersonalOpusData();
                VideoListDataHelper.getInstance().setData(playerViewListContainer.getVideoListBeans());
                EventBus.getDefault().post(data);
            } else if (fromPage == 8) {
                EventBusinessOrderData data = new EventBusinessOrderData();
                data.setPosition(playerViewListContainer.getCurrentPosition());
                data.setFromPage(fromPage);
                EventBus.getDefault().post(data);
            } else if (fromPage == 9) {
                EventBusinessRecData data = new EventBusinessRecData();
                data.setPosition(playerViewListContainer.getCurrentPosition());
                data.setFromPage(fromPage);
                EventBus.getDefault().post(data);
            }
            // Nulling the container makes late network callbacks and page events skip their work
            // after destruction.
            playerViewListContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back on the person page returns to the player page and consumes the key; on page 0 the
        // default back handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && mViewPager.getCurrentItem() == 1) {
            mViewPager.setScrollBarFadeDuration(500);
            mViewPager.setCurrentItem(0, true);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int i1) {
        // While dragging from page 0 toward page 1, once the offset passes 0.15 (for example 0.2),
        // a logged-in user viewing their own video gets a broadcast and the activity finishes
        // instead of opening the person page.
        if (position == 0) {
            if (positionOffset > 0.15 && LoginUtils.notNeedLogin()) {
                if (playerViewListContainer != null) {
                    String currentUid = playerViewListContainer.getCurrentUid();
                    if (!TextUtils.isEmpty(currentUid) && currentUid.equals(UserCache.getUserId())) {
                        LBMUtils.sendBroadcast(this, new Intent("ACTION_REFRESH_MINE"));
                        finish();
                    }
                }
            }
        }
    }

    @Override
    public void onPageSelected(int position) {
        positionIndex = position;
        Logger.i("onPageSelected:" + position);
        // The person page is reloaded each time it is selected, so it always reflects the video
        // currently playing.
        if (position == 1) {
            refreshPersonData();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        Logger.i("onPageScrollStateChanged:" + state);
        // Acts only when scrolling settles (state 0, ViewPager.SCROLL_STATE_IDLE). On page 0,
        // swipe-back is enabled and the player is foregrounded. On page 1, swipe-back is disabled
        // and the player is backgrounded.
        if (positionIndex == 0) {
            if (state == 0) {
                setSwipeBackEnable(true);
                if (playerViewListContainer != null) {
                    playerViewListContainer.setOnBackground(false);
                }
            }
        } else {   //右滑第二页时
            if (state == 0) {
                setSwipeBackEnable(false);
                if (playerViewListContainer != null) {
                    playerViewListContainer.setOnBackground(true);
                }
            }
        }
    }

    /**
     * 点击了订单回调返回预订界面
     */
    @Override
    public void onClickOrder(VideoListInfoVO item) {
        // Origin 8 simply finishes. Origin 7 with a BusinessOrderVideoItem stores the item's
        // category in BusinessDataHelper and opens BusinessOrderActivity with the category id,
        // name and stored address. Other cases do nothing.
        if (fromPage == 8) {
            finish();//返回到预约界面
        } else if (fromPage == 7 && item instanceof BusinessOrderVideoItem) {  //跳转到预约界面
            BusinessOrderVideoItem orderVideoItem = (BusinessOrderVideoItem) item;
            BusinessDataHelper.getInstance().setCategoryId((orderVideoItem.getCategoryId()));
            BusinessDataHelper.getInstance().setCategoryName((orderVideoItem.getCategoryName()));
            Intent intent = new Intent(this, BusinessOrderActivity.class);
            intent.putExtra("BUSINESS_CATEGORY_ID", orderVideoItem.getCategoryId());
            intent.putExtra("BUSINESS_NAME", orderVideoItem.getCategoryName());
            intent.putExtra("BUSINESS_ADDRESS", BusinessDataHelper.getInstance().getAddressBean());
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    public void onClickUserInfo(String uid) {
        // Ignored when login is needed or the player is gone. The user's own uid broadcasts a
        // refresh and closes the screen; any other uid moves to the person page.
        if (LoginUtils.notNeedLogin() && playerViewListContainer != null) {
            if (UserCache.checkIsOwner(uid)) {
                LBMUtils.sendBroadcast(this, new Intent("ACTION_REFRESH_MINE"));
                finish();
            } else {
                changeViewGroup(1);
            }
        }
    }

    /**
     * 在允许时弹出邀约框，并在关系变化后更新
     *
     * @param itemBean
     */
    @Override
    public void onClickCallMe(VideoListInfoVO itemBean) {
        // The manager gates all dialog triggers. When allowed, the uid is recorded before the
        // dialog is shown, and a relation change reported by the dialog flows into modifyRetaince.
        if (!BusinessDialogShowManager.getInstance().isCanShowDialog()) {
            return;
        }
        BusinessDialogShowManager.getInstance().addShowUid(itemBean.getUid());
        MlDialogUtil.checkToShowBusinessDialog(this, itemBean, relation -> {
            modifyRetaince(itemBean.getUid(), relation);
        });
    }

    /**
     * 获取数据回调
     */
    @Override
    public void getPlayerData(boolean isAPpnend, int pageNum) {
        // Dispatches on fromPage. Results from every branch end in the container's
        // getNextDataSucess or getNextDataFailed, each guarded against a destroyed container.
        // Origins without a branch never answer the request.
        Logger.i("getPlayerData:isAppend:" + isAPpnend + ";panum:" + pageNum);
        CommonCallback callback = new CommonCallback<OpusListVO>() {
            @Override
            public void onDataSuccess(OpusListVO opusListVO) {
                super.onDataSuccess(opusListVO);
                // A response with no data is reported as an empty page rather than as a failure.
                if (opusListVO.getData() == null) {
                    if (playerViewListContainer != null)
                        playerViewListContainer.getNextDataSucess(isAPpnend, pageNum, new ArrayList<>());
                    return;
                }
                if (playerViewListContainer != null)
                    playerViewListContainer.getNextDataSucess(isAPpnend, pageNum, opusListVO.getData().getVideoList());
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                if (playerViewListContainer != null)
                    playerViewListContainer.getNextDataFailed(isAPpnend);
            }
        };
        if (fromPage == 2) {  // 个人中心点赞页面
            VideoNetDataController.refreshLikeOpusLists(UserCache.getUserId(), pageNum, callback);
        } else if (fromPage == 0) {
            VideoNetDataController.getPortalData(SharedHelper.getUUID(), pageNum, callback);
        } else if (fromPage == 10) {
            // Origin 10 makes no request and reports an empty appended page immediately.
            if (playerViewListContainer != null)
                playerViewListContainer.getNextDataSucess(true, pageNum, new ArrayList<>());
        } else if (fromPage == 7) {  //商业化=播放
            if (playerViewListContainer != null) {
                // Origin 7 reports an empty page with the extra false argument, then asks for the
                // recommendation page. The first such call is ignored by showBusinessRecPage.
                playerViewListContainer.getNextDataSucess(true, pageNum, new ArrayList<VideoListInfoVO>(), false);
                showBusinessRecPage(BusinessDataHelper.getInstance().getCategoryId(), BusinessDataHelper.getInstance().getCategoryName(), BusinessDataHelper.getInstance().getAddressBean());
            }
        } else if (fromPage == 8) {  // 企业预约列表
            // Page 1 maps to false and any other page to true. For example, pageNum 3 passes true
            // to the helper.
            BusinessOrderDataHelper.getInstance().requestOrderVideo(pageNum == 1 ? false : true, new CommonCallback<BusinessOrderVideoList>() {
                @Override
                public void onDataSuccess(BusinessOrderVideoList data) {
                    super.onDataSuccess(data);
                    // When the helper reports no further pages, the recommendation page is
                    // attempted before the result is delivered.
                    if (!BusinessOrderDataHelper.getInstance().checkHasMore()) {
                        showBusinessRecPage(BusinessOrderDataHelper.getInstance().getCategoryId(), BusinessOrderDataHelper.getInstance().getCategoryName(), BusinessOrderDataHelper.getInstance().getAddressBean());
                    }
                    // A non-null payload with a non-empty video list is handed to the player;
                    // otherwise an empty list goes out with the extra false argument.
                    if (data.getData() != null && data.getData().getVideoList().size() != 0) {
                        if (playerViewListContainer != null)
                            playerViewListContainer.getNextDataSucess(isAPpnend, pageNum, data.getData().getData());
                    } else {
                        if (playerViewListContainer != null)
                            playerViewListContainer.getNextDataSucess(isAPpnend, pageNum, new ArrayList<VideoListInfoVO>(), false);
                    }

                }

                @Override
                public void onDataError(int code, String message) {
                    super.onDataError(code, message);
                    if (playerViewListContainer != null)
                        playerViewListContainer.getNextDataFailed(isAPpnend);
                }
            });
        } else if (fromPage == 9) {
            // Uses the same page-number mapping as origin 8: 1 gives false, and anything else
            // gives true.
            BusinessRecDataHelper.getInstance().requestRecommendVideo(pageNum == 1 ? false : true, new CommonCallback<BusinessRecommendVideoList>() {
                @Override
                public void onDataSuccess(BusinessRecommendVideoList data) {
                    super.onDataSuccess(data);
                    if (data.getData() == null) {
                        if (playerViewListContainer != null)
                            playerViewListContainer.getNextDataSucess(isAPpnend, pageNum, new ArrayList<>());
                        return;
                    }
                    if (playerViewListContainer != null)
                        playerViewListContainer.getNextDataSucess(isAPpnend, pageNum, data.getData());
                }

                @Override
                public void onDataError(int code, String message) {
                    super.onDataError(code, message);
                    if (playerViewListContainer != null)
                        playerViewListContainer.getNextDataFailed(isAPpnend);
                }
            });
        }
    }

    /**
     * 商业化推荐页面
     *
     * @param resumeCategoryId
     * @param resumeName
     * @param resumeAddressBean
     */
    private void showBusinessRecPage(int resumeCategoryId, String resumeName, AddressBean resumeAddressBean) {
        // The first call only clears the flag. From the second call on, BusinessRecActivity opens
        // with the given category id, name and address; for origin 7, the first getPlayerData
        // request therefore opens nothing.
        if (isFirstNoMore == true) {  //第一次等待数据
            isFirstNoMore = false;
            return;
        }
        Intent intent = new Intent(this, BusinessRecActivity.class);
        intent.putExtra("BUSINESS_CATEGORY_ID", resumeCategoryId);
        intent.putExtra("BUSINESS_NAME", resumeName);
        intent.putExtra("BUSINESS_ADDRESS", resumeAddressBean);
        ActivityUtils.startActivity(intent);
    }

    /**
     * 刷新个人页数据
     */
    public void refreshPersonData() {
        if (playerPersonContainer != null && playerViewListContainer != null) {
            // Old works are cleared first, so the previous author's items are not left showing
            // while the new uid's data loads.
            playerPersonContainer.clearWorkerData();
            playerPersonContainer.refreshData(playerViewListContainer.getCurrentUid());
        }
    }

    /**
     * 个人页点赞变化，同步到播放列表
     *
     * @param dataList
     */
    @Override
    public void likeModifySynPerson(List<? extends VideoListInfoVO> dataList) {
        if (playerViewListContainer != null) {
            // Like changes made on the person page are pushed into the player list so both pages
            // agree.
            playerViewListContainer.onRefreshOldDataMayLike(dataList);
        }
    }

    /**
     * 更新人物的关系
     */
    @Override
    public void modifyRetaince(String uid, int relation) {
        // The shared manager is updated before the player, so other screens reading
        // UserRelationManager see the same relation.
        UserRelationManager.getInstance().setRelationData(uid, relation);
        if (playerViewListContainer != null) {
            playerViewListContainer.refershRelations(uid, relation);
        }
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.i("onTrimMemory :" + level);
        // Empties Glide's memory cache, then lets Glide trim further according to the system
        // level.
        Glide.get(this).clearMemory();
        Glide.get(this).trimMemory(level);
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.i("onLowMemory ");
        Glide.get(this).clearMemory();
    }

    @Override
    public void onVideoPrepared(VideoListInfoVO itemBean) {
        // Each prepared video clears all video ids recorded by the dialog manager, which resets
        // the once-per-video checks below.
        BusinessDialogShowManager.getInstance().clearAllVideo();
    }

    @Override
    public void onVideoPlayLoopStart(VideoListInfoVO itemBean) {
        // A loop start shows the dialog at most once per video id until the next onVideoPrepared
        // clears the record.
        if (isCanShow(itemBean)) {
            if (BusinessDialogShowManager.getInstance().checkHaveVideoShow(itemBean.getVideoId()) == false) {
                BusinessDialogShowManager.getInstance().addShowVideo(itemBean.getVideoId());
                onClickCallMe(itemBean);
            }
        }
    }

    @Override
    public void onVideoPlayTimeToPlay(VideoListInfoVO itemBean) {
        if (isCanShow(itemBean)) {
            // Uses a record separate from the loop-start one, so the timed trigger and the loop
            // trigger can each fire once for the same video.
            if (BusinessDialogShowManager.getInstance().checkHaveTimeVideoShow(itemBean.getVideoId()) == false) {
                BusinessDialogShowManager.getInstance().addShowTimeVideo(itemBean.getVideoId());
                onClickCallMe(itemBean);
            }
        }
    }

    /**
     * addLike点赞后回调, 判断可弹出的电话卡
     */
    @Override
    public void onAddLikeSuccess(VideoListInfoVO itemBean) {
        // No per-video record is kept here, so every successful like can try the dialog, subject
        // only to isCanShow and the manager gate in onClickCallMe.
        checkToShowBusinessDialog(itemBean);
    }

    @Override
    public void onShareFriendSuccess(VideoListInfoVO itemBean) {
        // A successful share goes through the same check as a like.
        checkToShowBusinessDialog(itemBean);
    }

    private void checkToShowBusinessDialog(VideoListInfoVO itemBean) {
        if (isCanShow(itemBean)) {
            onClickCallMe(itemBean);
        }
    }

    private boolean isCanShow(VideoListInfoVO itemBean) {
        // True when the video has a connection card or is a business video; in either case the
        // dialog may be offered.
        return (itemBean.haveConnCard() || itemBean.isBusinessVideo());
    }
}
