/*
 * Drives a user profile screen inside a given root layout: it fills the header from a user-info
 * request and pages two three-column video grids, one for the user's works and one for liked
 * videos. Pull-to-refresh runs scrollAndGetData, then getData, then refresBasicUserInfo. That
 * method requests the user info, resets paging for the current tab and, in the request's onFinish,
 * asks for that tab's list. The two list callbacks either replace or append adapter data, steered
 * by the shared fields mCurrentPage, the page numbers, the append flags and isDownRefresh. Clicks
 * and results are handed to PersonalDataCallback.
 */
package com.dalratia.client.android.ui.home.video.controller;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.google.android.material.appbar.AppBarLayout;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.FileUtils;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.PersonToolbar;
import com.dalratia.client.android.component.common.view.RotatingCircleView;
import com.dalratia.client.android.component.common.widget.EmptyDataRecycleView;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.MineDataVO;
import com.dalratia.client.android.component.network.entities.OpusListVO;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.component.network.manager.TrackManager;
import com.dalratia.client.android.component.network.utils.GsonHelper;
import com.dalratia.client.android.component.upload.PublishCacheData;
import com.dalratia.client.android.component.upload.UploadManager;
import com.dalratia.client.android.data.PublishManager;
import com.dalratia.client.android.data.VideoNetDataController;
import com.dalratia.client.android.ui.home.ContactAdapter;
import com.dalratia.client.android.ui.home.QRAdapter;
import com.dalratia.client.android.ui.home.edit.EditUserInfoActivity;
import com.dalratia.client.android.ui.home.my.OpusAdapter;
import com.dalratia.client.android.ui.home.my.OpusPraiseAdapter;
import com.dalratia.client.android.ui.home.video.callback.PersonalDataCallback;
import com.dalratia.client.android.ui.relation.RelationActivity;
import com.dalratia.client.android.ui.web.WebDescriptionActivity;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.MlDialogUtil;
import com.dalratia.client.android.utils.SpaceItemDecoration2;
import com.dalratia.client.android.widget.OpusStatuView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PersonalDataController {

    private final int DEFAULT_SIZE = 3;

    private Context context;

    private AppBarLayout appBarLayout;
    private PersonToolbar toolbar;
    private RefreshLayout refresh_layout;

    private OpusStatuView opusStatuView;

    private RotatingCircleView iv_conver;
    private TextView tv_name;
    private TextView tv_fans;
    private View stars_notice;
    private TextView tv_come;
    private TextView tv_follow;
    private View ll_come;
    private View ll_fans;
    private View ll_fllow;
    private ContactAdapter contactAdapter;
    private QRAdapter qrAdapter;
    private RecyclerView contact_recycler;
    private OpusAdapter opusAdapterWorker;
    /**
     * One-based page index of the works list. Load-more increments it before the request,
     * refresBasicUserInfo resets it to 1 while the WORK tab is current, and a failed load-more
     * decrements it, so a retry asks for the same page again.
     */
    private int pageNumWorker = 1;
    private EmptyDataRecycleView recycleViewWorker;
    private OpusPraiseAdapter opusAdapterPraise;
    private EmptyDataRecycleView recycleViewPraise;
    /**
     * Page index of the liked list, kept by the same rules as pageNumWorker but only while the
     * PRAISE tab is current.
     */
    private int pageNumPraise = 1;
    private View businessLayout;
    private TextView user_des;
    private View user_des_container;
    private View businessQrLayout;
    private RecyclerView businessQrRecycler;
    private View iv_address_share;
    /**
     * Uid whose profile and lists are requested. When it is empty, getData shows the empty state
     * and load-more finishes at once without a request.
     */
    private String mCurrendUid;

    /**
     * User info from the last successful load, or from the cached JSON fallback. It is null before
     * the first load and after showUserInfoEmpty, and while it is null the share, name, fans and
     * follows click handlers do nothing.
     */
    public UserInfoBean mDataInfo;
    /**
     * Selects which grid is visible and which list getOpusList and load-more act on.
     */
    public enum CurrentPage {
        WORK, PRAISE
    }

    private PersonalDataCallback personalDataCallback;
    /**
     * Local copy of the fan count, so opFansCount can change the displayed number without
     * refetching. It is reloaded from mDataInfo on each info load.
     */
    private long fanSum;
    private ImageView header_image;
    /**
     * Whether the profile belongs to the signed-in user. It decides the cached-JSON fallback when
     * the info request fails, and which empty or error UI the list callbacks show.
     */
    private boolean isUserRoot = false;
    private CurrentPage mCurrentPage = CurrentPage.WORK;

    /**
     * 默认为非自己
     * @param isRoot 是否为自己
     * @param view 根布局
     * @param callback 数据回调
     */
    public PersonalDataController(boolean isRoot, ViewGroup view, int uiStyle, PersonalDataCallback callback){
        // With a null root every view field stays null and no listener is registered.
        if(view == null){
            return;
        }
        context = view.getContext();
        this.isUserRoot = isRoot;
        this.personalDataCallback = callback;
        // initView must run first, because initListener attaches listeners to the views and
        // adapters it creates.
        initView(view);
        initListener();
    }

    private void initView(View view) {
        appBarLayout = view.findViewById(R.id.app_bar);
        toolbar = view.findViewById(R.id.mytoolbar);
        opusStatuView = view.findViewById(R.id.view_opus_status);
        refresh_layout = view.findViewById(R.id.refresh_layout);
        // The same color is used for the header spinner and for every state of the footer balls.
        int color = Color.parseColor("#FF2DD574");
        MaterialHeader header = new MaterialHeader(view.getContext());
        header.setColorSchemeColors(color);
        refresh_layout.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(view.getContext());
        footer.setNormalColor(color);
        footer.setAnimatingColor(color);
        footer.setIndicatorColor(color);
        refresh_layout.setRefreshFooter(footer);
        refresh_layout.setEnableRefresh(true);
        // Lets the refresh layout take part in nested scrolling with the collapsing app bar in the
        // coordinator layout.
        refresh_layout.setEnableNestedScroll(true);

        iv_conver = view.findViewById(R.id.iv_conver);
        header_image = view.findViewById(R.id.header_image);
        tv_name = view.findViewById(R.id.tv_name);
        tv_fans = view.findViewById(R.id.tv_fans);
        tv_follow = view.findViewById(R.id.tv_follow);
        ll_fans = view.findViewById(R.id.ll_fans);
        ll_fllow = view.findViewById(R.id.ll_floow);

        stars_notice = view.findViewById(R.id.stars_notice);
        tv_come = view.findViewById(R.id.tv_come);
        ll_come = view.findViewById(R.id.ll_come);

        businessLayout = view.findViewById(R.id.user_business_container);
        contact_recycler = view.findViewById(R.id.contact_recycler);
        contact_recycler.setLayoutManager(new LinearLayoutManager(view.getContext()));

        recycleViewWorker = view.findViewById(R.id.recycle_view_work);
        recycleViewPraise = view.findViewById(R.id.recycle_view_praise);
        //二维码
        businessQrLayout = view.findViewById(R.id.user_qr_container);
        businessQrRecycler = view.findViewById(R.id.qr_recycler);
        // The QR codes are laid out four per row.
        businessQrRecycler.setLayoutManager(new GridLayoutManager(view.getContext(), 4));

        user_des = view.findViewById(R.id.user_des);
        user_des_container = view.findViewById(R.id.user_des_container);

        //载入作品
        GridLayoutManager layoutManager = new GridLayoutManager(view.getContext(), 3);
        SpaceItemDecoration2 itemDecoration = new SpaceItemDecoration2(4);
        opusAdapterWorker = new OpusAdapter(R.layout.adapter_mine_play);
        recycleViewWorker.addItemDecoration(itemDecoration);
        recycleViewWorker.setLayoutManager(layoutManager);
        recycleViewWorker.setAdapter(opusAdapterWorker);
        // Binding the adapter to its RecyclerView lets getViewByPosition find item child views
        // later, which addNewTask relies on.
        opusAdapterWorker.bindToRecyclerView(recycleViewWorker);

        //赞和喜欢
        GridLayoutManager layoutManager1 = new GridLayoutManager(view.getContext(), 3);
        // The liked grid gets its own decoration and layout manager, because a LayoutManager
        // instance cannot be attached to two RecyclerViews.
        SpaceItemDecoration2 itemDecoration1 = new SpaceItemDecoration2(4);
        opusAdapterPraise = new OpusPraiseAdapter();
        recycleViewPraise.addItemDecoration(itemDecoration1);
        recycleViewPraise.setLayoutManager(layoutManager1);
        recycleViewPraise.setAdapter(opusAdapterPraise);
        opusAdapterPraise.bindToRecyclerView(recycleViewPraise);

        //分享信息
        initUserShare(view);
    }

    private void initUserShare(View view) {
        iv_address_share = view.findViewById(R.id.iv_address_share);
        // Tapping the share icon opens the popup for the loaded user.
        iv_address_share.setOnClickListener(v -> openCardPage());
    }

    private void openCardPage() {
        // Before any user info has loaded, the tap is ignored. The cast below requires the root
        // view's context to be an Activity, otherwise it throws ClassCastException.
        if (mDataInfo == null) {
            return;
        }
        MlDialogUtil.showWxUserOpenPopup((Activity)context, mDataInfo.getUid());
    }

    public void setWorkerRecycleViewEmpty(View view){
        // Only the works grid receives an external empty view. The liked grid reports empty or
        // error states through opusStatuView.
        if(recycleViewWorker != null){
            recycleViewWorker.setEmptyView(view);
        }
    }

    public void setOnItemLongClickListener(BaseQuickAdapter.OnItemLongClickListener listener){
        // Replaces the works adapter's long-click handler. The liked adapter is not affected.
        if(opusAdapterWorker != null){
            opusAdapterWorker.setOnItemLongClickListener(listener);
        }
    }

    public void setOnIteChildClickListener(BaseQuickAdapter.OnItemChildClickListener listener){
        // Replaces the works adapter's child-click handler only.
        if(opusAdapterWorker != null){
            opusAdapterWorker.setOnItemChildClickListener(listener);
        }
    }

    private void initListener() {
        tv_name.setOnClickListener(v -> {
            // The edit page opens only when the loaded data marks the profile as the user's own.
            // This checks isMine, not isUserRoot.
            if (mDataInfo != null && mDataInfo.isMine()) {
                EditUserInfoActivity.startPage(context);
            }
        });
        iv_conver.setOnClickListener(v -> {
            if(personalDataCallback != null) {
                personalDataCallback.onClickEditLayout();
            }
        });
        // The reload button on the status view triggers autoRefresh, which fires the refresh
        // listener below just as a pull would.
        opusStatuView.setReloadCallback(this::autoRefreshMineData);
        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            // Starts as expanded and flips only when a threshold is crossed, so each callback
            // fires once per transition instead of on every offset change.
            boolean mIsAppbarExpand = true;
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                float totalScrollRange = appBarLayout.getTotalScrollRange();
                // Fraction of the app bar still visible, since the offset runs from 0 when
                // expanded to minus the total range when collapsed. Example with a range of 400:
                // offset -380 gives 20/400 = 0.05, below 0.1, so the bar counts as collapsed and
                // the toolbar shows. Offset -300 gives 0.25, above 0.2, so it counts as expanded
                // again.
                final double scrollRange = ((i + totalScrollRange) * 1.0f / totalScrollRange);
                if (scrollRange < 0.1 && mIsAppbarExpand) {
                    mIsAppbarExpand = false;
                    toolbar.setVisibility(View.VISIBLE);
                    if(personalDataCallback != null) {
                        personalDataCallback.onShowBackView(false);
                    }
                }
                // Using 0.2 here rather than 0.1 leaves a gap between the two thresholds, so small
                // scrolls near one threshold do not make the toolbar flicker.
                if(scrollRange > 0.2 && !mIsAppbarExpand){
                    mIsAppbarExpand = true;
                    toolbar.setVisibility(View.INVISIBLE);
                    if(personalDataCallback != null) {
                        personalDataCallback.onShowBackView(true);
                    }
                }
            }
        });
        refresh_layout.setOnRefreshListener(refreshLayout -> {
            // A pull marks isDownRefresh so the list callbacks scroll the grid back to the top.
            // The flag is cleared in their onFinish.
            isDownRefresh = true;
            scrollAndGetData();
        });
        refresh_layout.setOnLoadMoreListener(refreshLayout -> {
            // Without a uid there is nothing to page, so the footer is stopped immediately.
            if(TextUtils.isEmpty(mCurrendUid)){
                refresh_layout.finishLoadMore();
                return;
            }
            // Only the current tab's page number advances, and its append flag makes the callback
            // add the results instead of replacing the list.
            if(mCurrentPage == CurrentPage.WORK) {
                pageNumWorker += 1;
                isAppendWorker = true;
            }else{
                pageNumPraise += 1;
                isAppendPraise = true;
            }
            getOpusList(mCurrentPage);
        });

        opusAdapterWorker.setOnItemClickListener((adapter, view, position) -> {
            // A rapid second tap is ignored.
            if (FastClickUtil.isFastClick()){
                return;
            }
            if(adapter != null && adapter.getData().size() > 0){
                // The adapter data is copied into a new ArrayList, so the receiver gets a snapshot
                // whose structure later adapter changes do not alter.
                ArrayList<VideoListInfoVO> dataList = new ArrayList<>(adapter.getData());
                if(personalDataCallback != null) {
                    // false marks the works list. The current page number and the adapter itself
                    // are passed along with the tapped position.
                    personalDataCallback.onItemVideoSkipPlay(false, dataList, position, pageNumWorker, opusAdapterWorker);
                }
            }
        });
        opusAdapterPraise.setOnItemClickListener((adapter, view, position) -> {
            if (FastClickUtil.isFastClick()){
                return;
            }
            if(adapter != null && adapter.getData().size() > 0){
                ArrayList<VideoListInfoVO> dataList = new ArrayList<>(adapter.getData());
                if(personalDataCallback != null) {
                    // true marks the liked list and passes its own page number and adapter.
                    personalDataCallback.onItemVideoSkipPlay(true, dataList, position, pageNumPraise, opusAdapterPraise);
                }
            }
        });

        ll_fans.setOnClickListener(v -> {
            if(mDataInfo != null) {
                // Opens the relation page with tab argument 0. The follows row below passes 1.
                RelationActivity.startPage(v.getContext(), mDataInfo, 0);
            }
        });

        ll_fllow.setOnClickListener(v -> {
            if(mDataInfo != null) {
                // Marks the follow notice as read and hides the dot that startGetMineInfo shows on
                // the user's own profile while hasShowFollowNotice() is false.
                if(!UserCache.hasShowFollowNotice()) {
                    UserCache.setHasReadNoticeFollow(true);
                    stars_notice.setVisibility(View.GONE);
                }
                RelationActivity.startPage(v.getContext(), mDataInfo, 1);
            }
        });
    }

    public void changePager(CurrentPage currentPage){
        // The visible grid and title switch first. autoRefresh then reloads the info and the first
        // page of the new tab through the refresh listener.
        currentPagerLayoutChange(currentPage);
        autoRefreshMineData();
    }

    private void currentPagerLayoutChange(CurrentPage currentPage){
        // This field decides which list every later request and load-more targets, so it is set
        // before anything else.
        this.mCurrentPage = currentPage;
        boolean isPraise = currentPage == CurrentPage.PRAISE;
        recycleViewPraise.setVisibility(isPraise ? View.VISIBLE : View.GONE);
        recycleViewWorker.setVisibility(!isPraise ? View.VISIBLE : View.GONE);
        if(personalDataCallback != null) {
            // Any empty tip left over from the previous tab is hidden.
            personalDataCallback.onShowEmptyTip(false);
        }
        setWorkData(isPraise);
    }

    public void setWorkData(boolean isPraise) {
        // Sets the toolbar's middle title to the liked count or the works count. It does nothing
        // until user info has loaded.
        UserInfoBean bean = mDataInfo;
        if(bean == null) {
            return;
        }
        if (isPraise) {
            toolbar.setMiddleTitle(bean.getPraiseSum());
        } else {
            toolbar.setMiddleTitle(bean.getOpusSum());
        }
    }

    public void opFansCount(boolean opusFlag) {
        // Changes the displayed count by one without touching mDataInfo. Example: fanSum 9 with
        // true becomes 10 and is shown formatted, and with false becomes 8. The method does
        // nothing while no info is loaded.
        if(tv_fans != null && mDataInfo != null) {
            if(opusFlag) {
                fanSum += 1;
            } else {
                fanSum -= 1;
            }
            tv_fans.setText("" + AppUtils.formatNum("" + fanSum, false));
        }
    }

    public void refreshMineData(String uid) {
        // Same loading path as getData, but without collapsing the toolbar or scrolling the app
        // bar.
        this.mCurrendUid = uid;
        if (!TextUtils.isEmpty(mCurrendUid)) {
            refresBasicUserInfo(true);
        } else {
            showUserInfoEmpty();
        }
    }

    public void clearWorkerData() {
        // Empties the works grid in place, including any upload placeholder items.
        if (opusAdapterWorker != null) {
            opusAdapterWorker.getData().clear();
            opusAdapterWorker.notifyDataSetChanged();
        }
    }

    public void getPersonalDataForUid(String userUid) {
        // Switches to another user and reloads everything with the header expanded.
        this.mCurrendUid = userUid;
        scrollAndGetData();
    }

    public void scrollAndGetData() {
        // The toolbar is hidden because the app bar is about to be fully expanded.
        if(toolbar != null) {
            toolbar.setVisibility(View.INVISIBLE);
        }

        scrollToTop();
        getData();
    }

    /**
     * 自动刷新
     */
    public void autoRefreshMineData() {
        // autoRefresh shows the header animation and triggers the OnRefreshListener, which sets
        // isDownRefresh and reloads.
        if (refresh_layout != null) {
            refresh_layout.autoRefresh();
        }
    }

    public void getData() {
        // Loads only when a uid is set. Otherwise the header is reset to the empty state.
        if (!TextUtils.isEmpty(mCurrendUid)) {
            refresBasicUserInfo(true);
        } else {
            showUserInfoEmpty();
        }
    }

    public void refresBasicUserInfo(boolean isRefreshOpus){
        if(!TextUtils.isEmpty(mCurrendUid)) {
            // The request is asynchronous, so the page reset and layout change after it run before
            // any of these callbacks. When onFinish requests the list, it therefore sees page 1
            // and append false for the current tab.
            UserApi.userInfo(mCurrendUid, new CommonCallback<MineDataVO>() {
                @Override
                public void onDataSuccess(MineDataVO mineDataVO) {
                    super.onDataSuccess(mineDataVO);
                    // A response with no data leaves the header as it was and does not show the
                    // empty state.
                    if (mineDataVO.getData() != null) {
                        startGetMineInfo(mineDataVO.getData());
                    }
                }

                @Override
                public void onDataError(int errorCode, String message) {
                    super.onDataError(errorCode, message);

                    // On failure, only the user's own profile falls back to the user-info JSON
                    // stored in SharedHelper. A missing cache or a null parse result shows the
                    // empty state, and other users' profiles always show it.
                    if (isUserRoot){
                        String text = SharedHelper.getUserInfo();
                        if (!TextUtils.isEmpty(text)) {
                            UserInfoBean userInfoBean = GsonHelper.getGson().fromJson(text, UserInfoBean.class);
                            if (userInfoBean != null) {
                                startGetMineInfo(userInfoBean);
                            } else {
                                showUserInfoEmpty();
                            }
                        } else {
                            showUserInfoEmpty();
                        }
                    }else {
                        showUserInfoEmpty();
                    }
                }

                @Override
                public void onFinish() {
                    super.onFinish();
                    // Requesting the list from here places it after the user-info response has
                    // been handled.
                    if(isRefreshOpus){
                        getOpusList(mCurrentPage);
                    }
                }
            });
            // Only the current tab's paging is reset. The other tab keeps its page number until it
            // becomes current and reloads.
            if(mCurrentPage == CurrentPage.WORK){
                pageNumWorker = 1;
                isAppendWorker = false;
            }else{
                pageNumPraise = 1;
                isAppendPraise = false;
            }
            // At this point mDataInfo still holds the previous user's data, so the toolbar title
            // shows the old count until the response arrives.
            currentPagerLayoutChange(mCurrentPage);
        }else{
            showUserInfoEmpty();
            // With an empty uid the list is still requested when asked, using that empty uid.
            if(isRefreshOpus) {
                getOpusList(mCurrentPage);
            }
        }
    }

    /**
     * 收缩到顶
     */
    public void scrollToTop(){
        // The cast requires the app bar's parent to be a CoordinatorLayout.
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        CoordinatorLayout.Behavior behavior = layoutParams.getBehavior();
        // Only the standard AppBarLayout.Behavior is moved. Any other behavior leaves the bar
        // where it is.
        if ( behavior instanceof AppBarLayout.Behavior){
            AppBarLayout.Behavior appBarLayoutBehavior = (AppBarLayout.Behavior) behavior;
            appBarLayoutBehavior.setTopAndBottomOffset(0);//0完全展开
        }
    }

    public void showUserInfoEmpty() {
        // Clears the loaded user and resets the header widgets to defaults. The grids' contents
        // are left as they are.
        mDataInfo = null;
        iv_conver.setImageResource(R.mipmap.icon_header_default);
        businessLayout.setVisibility(View.GONE);
        businessQrLayout.setVisibility(View.GONE);
        tv_name.setText("");
        tv_fans.setText("0");
        tv_follow.setText("0");
        toolbar.setMiddleTitle("作品");
        toolbar.setVisibility(View.INVISIBLE);
        if(personalDataCallback != null) {
            personalDataCallback.onShowEmptyView();
        }
    }

    private void startGetMineInfo(UserInfoBean info) {
        // The argument is stored before the null check, so a null argument also clears mDataInfo.
        mDataInfo = info;
        if (mDataInfo == null) {
            return;
        }
        // The avatar is loaded only when a URL is present. Otherwise the previous image stays.
        if (!TextUtils.isEmpty(mDataInfo.getAvatar())) {
            ImageLoaderManager.getInstance().loadImageNormal(context, iv_conver, mDataInfo.getAvatar(), R.mipmap.icon_header_default);
        }
        tv_name.setText(mDataInfo.getShopName());
        if(mDataInfo.isMine()) {
            // Only the user's own profile shows the edit icon after the name. Passing nulls to
            // setCompoundDrawables removes any icon left from an earlier load.
            tv_name.setCompoundDrawablesWithIntrinsicBounds(null, null, context.getDrawable(R.mipmap.icon_mine_name_edit), null);
        } else {
            tv_name.setCompoundDrawables(null, null, null, null);
        }

        // The title shows the liked count on the PRAISE tab and the works count otherwise.
        setWorkData(mCurrentPage !=CurrentPage.WORK);
        fanSum = mDataInfo.getFanSum();
        tv_fans.setText(String.format("%s", AppUtils.formatNum("" + fanSum, false)));
        tv_follow.setText(String.format("%s", AppUtils.formatNum("" + mDataInfo.getStarSum(), false)));
        // The follow notice dot is updated only on the user's own profile. For other users it
        // keeps whatever visibility it had.
        if(mDataInfo.isMine()) {
            stars_notice.setVisibility(UserCache.hasShowFollowNotice() ? View.GONE : View.VISIBLE);
        }

        long favouritTimes = mDataInfo.getTotalView();
        // The visits row shows only for a positive total. Example: 0 hides it, 1500 shows
        // AppUtils.formatCome(1500).
        if(favouritTimes > 0) {
            ll_come.setVisibility(View.VISIBLE);
            long comeSum = mDataInfo.getTotalView();
            tv_come.setText(AppUtils.formatCome(comeSum));
        }else{
            ll_come.setVisibility(View.GONE);
        }
        setContactView(mDataInfo);
        if(TextUtils.isEmpty(mDataInfo.getMemo())) {
            user_des_container.setVisibility(View.GONE);
        } else {
            user_des_container.setVisibility(View.VISIBLE);
            user_des.setText(mDataInfo.getMemo());
        }
        setQrView(mDataInfo);
        // The callbacks run in a fixed order: the refreshed info first, then the address, and
        // after that the header background is loaded.
        if(personalDataCallback != null) {
            personalDataCallback.onUserInfoRefreshFinish(mDataInfo);
        }

        AddressBean addressBean = mDataInfo.getAddress();
        if(personalDataCallback != null) {
            personalDataCallback.setAddress(addressBean);
        }
        setHeardImage();
        //埋点（目標頁面）
        if(mDataInfo != null && !mDataInfo.isMine()) {
            TrackManager.getInstance().addPage(this.mDataInfo);
        }

    }

    public String getHeaderImageUrl() {
        // Uses the profile's own head picture when it has one, otherwise the URL from
        // ConfigDataManager, which may itself be null.
        String headerImage = null;
        if(mDataInfo != null && !TextUtils.isEmpty(mDataInfo.getHeadPicUrl())) {
            headerImage = mDataInfo.getHeadPicUrl();
        } else {
            headerImage = ConfigDataManager.getInstance().getHeaderUrl();
        }

        return headerImage;
    }

    public String getUserLogoImageUrl() {
        // Returns the avatar URL, or an empty string when there is none. It never returns null.
        String headerImage = "";
        if(mDataInfo != null && !TextUtils.isEmpty(mDataInfo.getAvatar())) {
            headerImage = mDataInfo.getAvatar();
        }

        return headerImage;
    }

    public ImageView getHeader_image() {
        return header_image;
    }

    private void setHeardImage() {
        String imageUrl = getHeaderImageUrl();
        // Nothing is loaded when neither the profile nor the config supplies a URL. bg_mine_top
        // serves as the placeholder.
        if(!TextUtils.isEmpty(imageUrl)) {
            ImageLoaderManager.getInstance().loadImageNormal(context, header_image, imageUrl, R.mipmap.bg_mine_top);
        }
    }

    private void setQrView(UserInfoBean bean) {
        if (bean == null) {
            businessQrLayout.setVisibility(View.GONE);
            return;
        }
        // The QR section uses the connection list without address entries and is hidden when that
        // list is null or empty.
        List<UserConnData> userConnDataList = bean.getUserConnDataListNoAddress();
        if (userConnDataList != null && !userConnDataList.isEmpty()) {
            businessQrLayout.setVisibility(View.VISIBLE);
            setQrData(userConnDataList);
        } else {
            businessQrLayout.setVisibility(View.GONE);
        }
    }

    private void setQrData(List<UserConnData> userConnDatas) {
        // The adapter and its click listener are created on the first call. Later calls only swap
        // the data through setNewData.
        if (qrAdapter == null) {
            qrAdapter = new QRAdapter(userConnDatas, context);
            qrAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                // Only taps on the qr_text child view open the popup.
                if (view.getId() == R.id.qr_text) {
                    onContactItemClick(qrAdapter.getItem(position));
                }
            });
            businessQrRecycler.setAdapter(qrAdapter);
        } else {
            qrAdapter.setNewData(userConnDatas);
        }
    }

    private void setContactView(UserInfoBean bean) {
        if (bean == null) {
            businessLayout.setVisibility(View.GONE);
            return;
        }
        // The contact section lists getHeaderConnData and is hidden when that list is null or
        // empty.
        List<UserConnData> userConnDatas = bean.getHeaderConnData();
        if (userConnDatas != null && !userConnDatas.isEmpty()) {
            businessLayout.setVisibility(View.VISIBLE);
            if (contactAdapter == null) {
                // The isMine flag is fixed when the adapter is created. Later loads only replace
                // the data, so the flag keeps the first user's value.
                contactAdapter = new ContactAdapter(userConnDatas, context, bean.isMine());
                contactAdapter.setOnItemChildClickListener((adapter, view, position) -> {
                    if (FastClickUtil.isFastClick()) {
                        return;
                    }
                    // Rapid repeat taps are dropped, and only the address child view reacts.
                    if (view.getId() == R.id.fl_user_address) {
                        onContactAddressItemClick(contactAdapter.getItem(position));
                    }
                });
                contact_recycler.setAdapter(contactAdapter);
            } else {
                contactAdapter.setNewData(userConnDatas);
            }
        } else {
            businessLayout.setVisibility(View.GONE);
        }
    }

    private void onContactAddressItemClick(UserConnData item) {
        // Opens the same popup as the share icon, but for the tapped item's uid.
        MlDialogUtil.showWxUserOpenPopup((Activity) context, item.getUid());
    }

    private void onContactItemClick(UserConnData item) {
        // Used by the QR grid and opens the same popup for the item's uid.
        MlDialogUtil.showWxUserOpenPopup((Activity) context, item.getUid());
    }

    private void showCallContact(UserConnData item) {
        if (AppUtils.checkIsInTime(item.getTimeRange())) {
            if (item.isMobile()) {
                TrackManager.getInstance().setPersonalAddConnRequest(mDataInfo, 0);
            } else {
                TrackManager.getInstance().setPersonalAddConnRequest(mDataInfo, 1);
            }
            MlDialogUtil.showCallDialog(context, item.getContent());
        } else {
            ToastUtils.show(BaseContext.getContext(), "该商户已休息!");
        }
    }

    public void skipToBusinessWeb(String url) {
        // Starts WebDescriptionActivity with the URL passed as the MINE_WEB_DATA extra.
        Intent intent = new Intent(context, WebDescriptionActivity.class);
        intent.putExtra("MINE_WEB_DATA", url);
        ActivityUtils.startActivity(intent);
    }

    /**
     * When false, the next successful result replaces the list or merges it with upload items.
     * When true, it is appended. Load-more sets these flags, and refresBasicUserInfo clears the
     * flag of the current tab.
     */
    private volatile boolean isAppendWorker = false;
    private volatile boolean isAppendPraise = false;
    private void getOpusList(CurrentPage page) {
        // Each tab uses its own request, page counter and callback.
        if(page == CurrentPage.WORK){
            VideoNetDataController.refreshDataByOpus(mCurrendUid, pageNumWorker, opusListWorkerCallback);
        }else{
            VideoNetDataController.refreshLikeOpusLists(mCurrendUid, pageNumPraise, likeOpusListCommonCallback);
        }
    }

    /**
     * 当前发布作品
     */
    public void addNewTask(PublishCacheData.Data data){
        // Item type 6 marks a local upload placeholder. resetWorkerAdapter keeps these at the head
        // of the works list and matches them against server results by video id.
        VideoListInfoVO videoClassInfoVO = new VideoListInfoVO();
        videoClassInfoVO.setItemType(6);
        videoClassInfoVO.setVideoId(data.getVideoId());
        videoClassInfoVO.setVideoCachePath(data.getVideoPath());
        //添加上传管理对象
        UploadManager uploadManager = new UploadManager();
        // The upload manager is attached to the publish data, and through it to the placeholder
        // item, so the adapter can start and track the upload at position 0.
        uploadManager.addFile(data.getVideoPath(), data.getVideoFileName(), data.getVideoTitle(), data.getVideoFileSize());
        data.setUploadManager(uploadManager);
        videoClassInfoVO.setPublishCacheData(data);
        opusAdapterWorker.addData(0, videoClassInfoVO);
        recycleViewWorker.scrollToPosition(0);
        // The 500 ms delay gives the RecyclerView time to lay out position 0. getViewByPosition
        // returns null for a position that has no bound view.
        ThreadUtils.runOnUiThread(() -> {
            ProgressBar progressBar = (ProgressBar) opusAdapterWorker.getViewByPosition(0, R.id.publish_progressBar);
            opusAdapterWorker.changeToUpload(0);
            opusAdapterWorker.startUpload(0, progressBar);
        }, 500);
    }

    /**
     * Field initializers run before the constructor body, so this callback is built while
     * isUserRoot is still false and context still null. It therefore receives true and null.
     */
    private CommonCallback opusListWorkerCallback = new CommonCallback<OpusListVO>(!isUserRoot, context) {
        @Override
        public void onDataSuccess(OpusListVO opusListVO) {
            super.onDataSuccess(opusListVO);
            // If any dependency is missing, the result is dropped. onFinish still stops the
            // refresh indicators.
            if(personalDataCallback == null || opusAdapterWorker == null || refresh_layout == null || recycleViewWorker == null || opusStatuView == null){
                return;
            }
            personalDataCallback.onShowEmptyTip(false);
            opusStatuView.setVisibility(View.GONE);
            // A non-empty page is appended on load-more. On a first load it is merged with any
            // upload placeholders.
            if(opusListVO.getData() != null && opusListVO.getData().getVideoList() != null && opusListVO.getData().getVideoList().size() > 0){
                if(isAppendWorker){
                    opusAdapterWorker.addData(opusListVO.getData().getVideoList());
                }else {
                    resetWorkerAdapter(opusListVO.getData().getVideoList());
                }
            }else{
                // An empty page only shows a toast on load-more. An empty first page shows the
                // empty UI.
                if(isAppendWorker){
                    ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.no_more_data));
                }else{
                    if(isDownRefresh) {
                        recycleViewWorker.scrollToPosition(0);
                    }
                    if(isUserRoot) {
                        // On the user's own profile the tip shows only when the server count and
                        // the grid are both empty, so upload placeholders still in the grid keep
                        // it hidden.
                        personalDataCallback.onShowEmptyTip((mDataInfo == null || mDataInfo.getOpusSumSingle() <= 0) && (opusAdapterWorker == null || opusAdapterWorker.getData().size() <= 0));
                    }else {
                        opusStatuView.showStatusType(false);
                    }
                }
            }
        }

        @Override
        public void onDataError(int errorCode, String message) {
            super.onDataError(errorCode, message);
            if(personalDataCallback == null || opusAdapterWorker == null || refresh_layout == null || recycleViewWorker == null || opusStatuView == null){
                return;
            }
            personalDataCallback.onShowEmptyTip(false);
            if(isAppendWorker){
                // Undoes the page increment from load-more, so the next attempt requests the same
                // page.
                pageNumWorker -= 1;
                ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
            }else{
                // A failed first load keeps existing items on the user's own profile and only
                // shows a toast. For other users the grid is cleared and the error status is
                // shown.
                if(isUserRoot) {
                    if(opusAdapterWorker.getData().size() > 0) {
                        ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
                    }else {
                        opusStatuView.showStatusType(true);
                    }
                }else {
                    opusAdapterWorker.getData().clear();
                    opusAdapterWorker.notifyDataSetChanged();
                    opusStatuView.showStatusType(true);
                }
            }
        }
        @Override
        public void onFinish() {
            super.onFinish();
            // Indicators are stopped here, after success or error. The liked-list callback does
            // this inside its success and error handlers instead.
            isDownRefresh = false;
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
        }
    };

    /**
     * Set by pull-to-refresh and read by both list callbacks to scroll the grid to the top. Each
     * callback's onFinish clears it.
     */
    private boolean isDownRefresh = false;

    private void resetWorkerAdapter(List<VideoListInfoVO> dataList) {
        // Finds the first server item, that is, the first item whose type is not 6. Upload
        // placeholders sit before it, and -1 means the grid holds only placeholders or nothing.
        int position = -1;
        for (int i = 0; i < opusAdapterWorker.getData().size(); i++) {
            VideoListInfoVO vo = (VideoListInfoVO) opusAdapterWorker.getData().get(i);
            if (vo.getItemType() != 6) {
                position = i;
                break;
            }
        }
        List localList = null;
        if (position != -1 || opusAdapterWorker.getData().size() > 0) {
            if (position == -1) {
                localList = opusAdapterWorker.getData();
            } else {
                // subList is a view of the adapter data, so removing through its iterator removes
                // from the adapter list as well.
                localList = opusAdapterWorker.getData().subList(0, position);
            }
            Iterator localIterator = localList.iterator();
            while (localIterator.hasNext()) {
                VideoListInfoVO vo = (VideoListInfoVO) localIterator.next();
                // A placeholder whose video id appears in the new page has been published. It is
                // removed, the publish cache is reset, and its local video file is deleted.
                // Placeholders without an id are skipped.
                if(vo.getVideoId() != null){
                    for (VideoListInfoVO b : dataList) {
                        if(vo.getVideoId().equals(b.getVideoId())){
                            PublishManager.getInstance().resetPublishCacheData();
                            localIterator.remove();
                            if (!TextUtils.isEmpty(vo.getVideoCachePath())) {
                                FileUtils.deleteFD(vo.getVideoCachePath());
                            }
                            break;
                        }
                    }
                }
            }
        }
        // Remaining placeholders followed by the new page become the data. Example: [U(a), U(b),
        // S1, S2] with page [a, c] gives position 2, U(a) is removed, and the result is [U(b), a,
        // c].
        if (position != -1 && localList.size() > 0) {
            localList.addAll(dataList);
            opusAdapterWorker.setNewData(localList);
        } else {
            // The grid held only placeholders and some remain, so the page is appended after them.
            // Example: [U(a), U(b)] with page [a, c] gives [U(b), a, c].
            if (position == -1 && opusAdapterWorker.getData().size() > 0) {
                opusAdapterWorker.addData(dataList);
            } else {
                // Otherwise the page replaces everything. This covers position 0, meaning no
                // placeholders, an empty grid, and every placeholder having been matched.
                opusAdapterWorker.setNewData(dataList);
            }
        }
        if(isDownRefresh) {
            recycleViewWorker.scrollToPosition(0);
        }
    }

    /**
     * Unlike the works callback, this one stops the indicators in success and error, and its empty
     * first page clears the grid and shows the status view for every user.
     */
    private CommonCallback likeOpusListCommonCallback = new CommonCallback<OpusListVO>() {
        @Override
        public void onDataSuccess(OpusListVO opusListVO) {
            super.onDataSuccess(opusListVO);
            if(personalDataCallback == null || opusAdapterPraise == null || refresh_layout == null || recycleViewPraise == null || opusStatuView == null){
                return;
            }
            opusStatuView.setVisibility(View.GONE);
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            if(opusListVO.getData() != null && opusListVO.getData().getVideoList() != null && opusListVO.getData().getVideoList().size() > 0){
                if(isAppendPraise){
                    opusAdapterPraise.addData(opusListVO.getData().getVideoList());
                }else{
                    // A first page replaces the liked grid outright. There are no upload
                    // placeholders to merge here.
                    opusAdapterPraise.setNewData(opusListVO.getData().getVideoList());
                    if(isDownRefresh) {
                        recycleViewPraise.scrollToPosition(0);
                    }
                }
            }else{
                if(isAppendPraise){
                    ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.no_more_data));
                }else{
                    opusAdapterPraise.setNewData(new ArrayList<>());
                    if(isDownRefresh) {
                        recycleViewPraise.scrollToPosition(0);
                    }
                    opusStatuView.showStatusType(false);
                }
            }
        }

        @Override
        public void onDataError(int errorCode, String message) {
            super.onDataError(errorCode, message);
            if(personalDataCallback == null || opusAdapterPraise == null || refresh_layout == null || recycleViewPraise == null || opusStatuView == null){
                return;
            }
            refresh_layout.finishRefresh();
            refresh_layout.finishLoadMore();
            if(isAppendPraise){
                // Undoes the load-more page increment so the same page is retried.
                pageNumPraise -= 1;
                ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
            }else{
                // A failed first load keeps existing liked items on the user's own profile. In
                // every other case the grid is cleared and the error status is shown.
                if(isUserRoot) {
                    opusAdapterPraise.getData();
                    if(opusAdapterPraise.getData().size() > 0){
                        ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
                    }else{
                        opusAdapterPraise.getData();
                        opusAdapterPraise.getData().clear();
                        opusAdapterPraise.notifyDataSetChanged();
                        opusStatuView.showStatusType(true);
                    }
                }else {
                    opusAdapterPraise.getData();
                    opusAdapterPraise.getData().clear();
                    opusAdapterPraise.notifyDataSetChanged();
                    opusStatuView.showStatusType(true);
                }
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            // Only the scroll flag is cleared here, because the indicators were already stopped in
            // the handlers.
            isDownRefresh = false;
        }
    };

    /**
     * 更新列表数据
     * @param dataList 列表数据
     * @param isZan 是否为赞
     */
    public void refreshOpusList(List<? extends VideoListInfoVO> dataList, boolean isZan) {
        // The branch follows the current tab, not isZan, so isZan is ignored while the works tab
        // is shown.
        if(mCurrentPage == CurrentPage.WORK) {
            if(opusAdapterWorker != null) {
                refreshMineOpusData(dataList);
            }
        } else {
            if(opusAdapterPraise != null) {
                // On the liked tab with isZan set, items no longer liked are removed from the
                // caller's own list, and that same list then becomes the adapter data.
                if(isZan) {
                    deleteUnLikeData(dataList);
                    opusAdapterPraise.setNewData((List<VideoListInfoVO>) dataList);
                } else {
                    refreshOtherPersonData(dataList);
                }
            }
        }
    }

    private void refreshMineOpusData(List<? extends VideoListInfoVO> dataList) {
        // A null or empty list leaves the grid untouched.
        if(dataList == null || dataList.size() <= 0) {
            return;
        }
        opusAdapterWorker.setNewDiffData(new BaseQuickDiffCallback<VideoListInfoVO>(dataList) {
            @Override
            protected boolean areItemsTheSame(VideoListInfoVO oldItem, VideoListInfoVO newItem) {
                // Items match only when both uid and video id are non-empty and equal. An item
                // with an empty uid or id never matches and is treated as removed and re-added.
                return !TextUtils.isEmpty(oldItem.getUid()) && oldItem.getUid().equals(newItem.getUid()) &&
                        !TextUtils.isEmpty(oldItem.getVideoId()) && oldItem.getVideoId().equals(newItem.getVideoId());
            }

            @Override
            protected boolean areContentsTheSame(VideoListInfoVO oldItem, VideoListInfoVO newItem) {
                // Contents count as unchanged when the like value is equal, so only items whose
                // like state changed are rebound.
                return oldItem.getLike() == newItem.getLike();
            }
        });
        if (opusAdapterWorker != null) {
            // After the diff is applied, a full notifyDataSetChanged rebinds every row anyway.
            opusAdapterWorker.notifyDataSetChanged();
        }
    }

    private void refreshOtherPersonData(List<? extends VideoListInfoVO> dataList) {
        if(dataList == null || dataList.size() <= 0) {
            return;
        }
        // Same diff rules as the works grid, applied to the liked grid.
        opusAdapterPraise.setNewDiffData(new BaseQuickDiffCallback<VideoListInfoVO>(dataList) {
            @Override
            protected boolean areItemsTheSame(VideoListInfoVO oldItem, VideoListInfoVO newItem) {
                return !TextUtils.isEmpty(oldItem.getUid()) && oldItem.getUid().equals(newItem.getUid()) &&
                        !TextUtils.isEmpty(oldItem.getVideoId()) && oldItem.getVideoId().equals(newItem.getVideoId());
            }

            @Override
            protected boolean areContentsTheSame(VideoListInfoVO oldItem, VideoListInfoVO newItem) {
                return oldItem.getLike() == newItem.getLike();
            }
        });
        opusAdapterPraise.notifyDataSetChanged();
    }

    private void deleteUnLikeData(List<? extends VideoListInfoVO> dataList) {
        if(dataList == null || dataList.size() <= 0) {
            return;
        }
        // Items are removed in place through the iterator, so the caller's list must be
        // modifiable. An unmodifiable list throws UnsupportedOperationException.
        Iterator<? extends VideoListInfoVO> iterator = dataList.iterator();
        while (iterator.hasNext()) {
            VideoListInfoVO vo = iterator.next();
            // Keeps only items the user still likes. Example: [liked, not liked, liked] becomes
            // the two liked items.
            if(!vo.isUserLike()) {
                iterator.remove();
            }
        }
    }

}
