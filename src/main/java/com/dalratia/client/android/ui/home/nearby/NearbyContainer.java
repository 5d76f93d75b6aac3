/*
 * Hosts the nearby feed screen: a two-column staggered list of videos loaded page by page from the
 * portal request, with pull-to-refresh and load-more, a tip overlay for the no-network and no-data
 * states, and a header that shows the current city. Refresh and load-more both send their request
 * through refreshUUIDAndGetPortal, and getPortalDataCallback uses isAppendEnd to decide whether
 * results replace or extend the list. pageNumber and isAppendEnd are shared by the listener, the
 * request and the callback, so each one must be set before its request is sent. The location is
 * kept in the shared MapConstants and is fetched only after permission is granted. The view
 * registers with EventBus when it is built and unregisters on detach, so it can resync the list
 * when an EventNearData arrives.
 */
package com.dalratia.client.android.ui.home.nearby;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.diff.BaseQuickDiffCallback;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.common.utils.CustomStaggeredGridLayoutManager;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.map.LocationApi;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.OpusListVO;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.manager.VideoListDataHelper;
import com.dalratia.client.android.data.VideoNetDataController;
import com.dalratia.client.android.ui.home.EventNearData;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.utils.SpaceItemDecoration;
import com.dalratia.client.android.widget.HomeHeaderLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class NearbyContainer extends LinearLayout implements NearbyView {

    private RecyclerView recyclerView;
    /**
     * Page to request next: 1 after a refresh, raised on load-more and lowered again when an
     * appended request fails.
     */
    private int pageNumber = 1;
    /**
     * True while the pending request is a load-more, so the callback appends rather than replaces
     * and the request reuses the stored UUID; false for refreshes.
     */
    public volatile boolean isAppendEnd = false;
    private RefreshLayout refreshLayout;
    private NearbyTipLayoutView nearbyTipLayoutView;
    private NearbyAdapter nearbyAdapter;
    private HomeHeaderLayout title_bar;

    public NearbyContainer(Context context) {
        this(context, null);
    }

    public NearbyContainer(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NearbyContainer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflation must come before initView, because initView looks up its child views in this
        // layout.
        LayoutInflater.from(context).inflate(R.layout.layout_nearby, this);
        initView();
        // The check avoids registering the same instance twice; onDetachedFromWindow undoes the
        // registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void initView() {
        title_bar = findViewById(R.id.title_bar);
        refreshLayout = findViewById(R.id.refreshLayout);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        recyclerView = findViewById(R.id.recycler);
        nearbyTipLayoutView = findViewById(R.id.layout_error);
        // Both reload buttons first hide the overlay and then trigger a refresh, which starts
        // again at page 1.
        nearbyTipLayoutView.setNoNetReloadCallback(() -> {
            hideTipLayout();
            startRefresh();
        });
        nearbyTipLayoutView.setNoDataReloadCallback(() -> {
            hideTipLayout();
            startRefresh();
        });
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        setTitleBarClickListener();
        if (nearbyAdapter == null) {
            nearbyAdapter = new NearbyAdapter(new ArrayList<>());
            nearbyAdapter.bindToRecyclerView(recyclerView);
            nearbyAdapter.setPreLoadNumber(10);
            nearbyAdapter.setOnItemClickListener(onItemChildClickListener);
            //配置瀑布流
            CustomStaggeredGridLayoutManager staggeredGridLayoutManager = new CustomStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            // With gap handling off, the layout manager does not move items between columns to
            // fill gaps after layout.
            staggeredGridLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
            // 全局设置item间的间隔
            int mOffset = 4;
            // SpaceItemDecoration applies a spacing value of 4 to every item.
            SpaceItemDecoration decoration = new SpaceItemDecoration(mOffset);
            recyclerView.addItemDecoration(decoration);
            recyclerView.setLayoutManager(staggeredGridLayoutManager);
            // 解决闪烁问题
            recyclerView.setAnimation(null);
            recyclerView.setItemAnimator(null);
            //给列表设置适配器
            recyclerView.setAdapter(nearbyAdapter);
        }
    }

    private void setTitleBarClickListener() {
        // 是否能拿到定位
        AddressBean addressBean = MapConstants.getCurrentAddressBean();
        // Shows the city if a location is already known, and the default label otherwise.
        setTitleCity(addressBean);
        title_bar.setOnHeaderClickListener(new HomeHeaderLayout.OnHeaderClickListener() {
            @Override
            public void onLifeClick(View view) {
                //当前没拿到位置
                if (checkToRequestLocationPermission()) {
                    // Fetches the location only when permission is already held; otherwise the
                    // grant callback in checkToRequestLocationPermission does it later.
                    checkToGetCurrentLocation();
                }
            }

            @Override
            public void onBusinessClick(View view) {
            }

            @Override
            public void onActiveClick(View view) {
            }

            @Override
            public void onSearchClick(View view) {
            }
        });
    }

    private boolean checkLocationPermission() {
        return PermissionUtils.isGranted(PermissionsProvider.getLocationPermissions());
    }

    /**
     * Returns whether location permission is held right now. If it is not, this starts an
     * asynchronous request and returns false; a later grant fetches the location and a denial
     * shows the missing-permission dialog. Callers therefore fetch directly only on true.
     */
    private boolean checkToRequestLocationPermission() {
        boolean checkResult = checkLocationPermission();
        if (!checkResult) {
            PermissionUtils.permission(PermissionsProvider.getLocationPermissions())
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            checkToGetCurrentLocation();
                        }

                        @Override
                        public void onDenied() {
                            PermissionsProvider.showMissingPermissionDialog(getContext(),R.string.no_permission_title, R.string.no_permission, null);
                        }
                    }).request();
        }
        return checkResult;
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Only hides the tip overlay; the first data load is started through startRefresh or
        // doReRequestAuthAndData.
        doFirstLoad();
    }

    public void doFirstLoad() {
        hideTipLayout();
    }

    public void startRefresh() {
        if (null != refreshLayout) {
            // autoRefresh plays the refresh animation and fires onRefresh, which loads page 1.
            refreshLayout.autoRefresh();
        }
    }

    // 重新请求权限和数据
    public void doReRequestAuthAndData(boolean requestData) {
        // Without requestData, a list that already holds items is left as it is and no location
        // lookup is made.
        if (!requestData && null != nearbyAdapter && nearbyAdapter.getData().size() > 0) {
            return;
        }
        // Without requestData and without an adapter, the request goes out directly with the
        // current page state; every other case goes through the refresh animation.
        if (!requestData && null == nearbyAdapter) {
            refreshUUIDAndGetPortal();
        } else {
            startRefresh();
        }
        // The location is fetched here only when permission is already granted; this path never
        // prompts for it.
        if (checkLocationPermission()) {
            checkToGetCurrentLocation();
        }
    }

    /**
     * Skips the lookup once MapConstants reports a location. On success, the address, the flag and
     * the tip are stored in the shared MapConstants so later calls skip the lookup, and the header
     * city is updated. A failure leaves everything unchanged.
     */
    private void checkToGetCurrentLocation() {
        if (!MapConstants.isHasLocation()) {
            LocationApi.getCurrentLocation(BaseContext.getContext(), new LocationApi.OnCurrentLocationCallBack() {
                @Override
                public void onGetCurrentLocationSuccess(AddressBean addressBean, Tip tip) {
                    MapConstants.setCurrentAddressBean(addressBean);
                    MapConstants.setHasLocation(true);
                    MapConstants.currentTip = tip;
                    setTitleCity(addressBean);
                }

                @Override
                public void onGetLocationFailed() {
                }
            });
        }
    }

    private void setTitleCity(AddressBean addressBean) {
        // A null address falls back to the default label.
        String cityName = addressBean != null ? addressBean.getCity() : getContext().getString(R.string.my_live_circle);
        title_bar.setLifeText(cityName);
    }

    private final OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // The page is advanced before the request and is rolled back if the request fails.
            pageNumber += 1;
            isAppendEnd = true;
            refreshUUIDAndGetPortal();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // A refresh starts again at page 1 and replaces the list, so refreshUUIDAndGetPortal
            // generates a new UUID for it.
            pageNumber = 1;
            isAppendEnd = false;
            refreshUUIDAndGetPortal();
        }
    };

    /**
     * Registered as the item click listener despite its name. Clicks on an empty list and quick
     * repeat clicks are ignored.
     */
    private final BaseQuickAdapter.OnItemClickListener onItemChildClickListener = (adapter, view, position) -> {
        if (nearbyAdapter != null && nearbyAdapter.getData().size() != 0) {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            VideoListInfoVO videoListInfoVO = nearbyAdapter.getData().get(position);
            List<VideoListInfoVO> dataList = nearbyAdapter.getData();
            // The list is copied into VideoListDataHelper as the detail page's data source;
            // receiveEvent later reads that data back.
            ArrayList<VideoListInfoVO> currentVideoList = new ArrayList<>(dataList);
            if (videoListInfoVO != null) {
                // 设置数据源，传递角标，进行页面
                VideoListDataHelper.getInstance().setData(currentVideoList);
                Intent intent = new Intent(getContext(), VideoDetailsActivity.class);
                Bundle bundle = new Bundle();
                // The detail page receives the tapped index, a source-page code of 0 and the last
                // requested page number, all wrapped in a bundle under "data".
                bundle.putInt("position", position);
                bundle.putInt("from_page", 0);
                bundle.putInt("current_pager", pageNumber);
                intent.putExtra("data", bundle);
                ActivityUtils.startActivity(intent);
            }
        }
    };

    /**
     * Handles every portal response. For example, after a load-more of page 3 (isAppendEnd true),
     * a non-empty list is appended, while an empty one only shows the no-more-data toast and keeps
     * the list. After a refresh, a non-empty list replaces the items and scrolls to the top, while
     * an empty one clears the list and shows the no-data tip.
     */
    private final CommonCallback<OpusListVO> getPortalDataCallback = new CommonCallback<OpusListVO>() {
        @Override
        public void onDataSuccess(OpusListVO response) {
            super.onDataSuccess(response);
            // Both animations are stopped because the response may answer either a refresh or a
            // load-more.
            hideRefreshAnimation();
            hideTipLayout();
            // 成功
            if (null != response.getData() &&
                    null != response.getData().getVideoList()
                    && response.getData().getVideoList().size() > 0) {
                if (isAppendEnd) {
                    nearbyAdapter.addData(response.getData().getVideoList());
                } else {
                    nearbyAdapter.setNewData(response.getData().getVideoList());
                    recyclerView.scrollToPosition(0);
                }
            } else {
                if (isAppendEnd) {
                    ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.no_more_data));
                } else {
                    nearbyAdapter.setNewData(new ArrayList<>());
                    showTipTypeLayout(NearbyTipLayoutView.Type.NOT_DATA);
                }
            }
        }

        @Override
        public void onDataError(int code, String message) {
            super.onDataError(code, message);
            // Only appended pages are rolled back: page 3 becomes 2, so the next load-more asks
            // for page 3 again. A failed refresh stays at page 1.
            if (isAppendEnd && pageNumber > 1) {
                pageNumber -= 1;
            }
            showNoNetViewError();
        }
    };

    /**
     * With items on screen, the error is only a toast so the list stays visible; with an empty
     * list, the no-network tip covers it.
     */
    private void showNoNetViewError() {
        hideRefreshAnimation();
        if (nearbyAdapter != null && nearbyAdapter.getData().size() > 0) {
            ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
        } else {
            showTipTypeLayout(NearbyTipLayoutView.Type.NOT_NET);
        }
    }

    /**
     * Both finish methods are called because nothing records which animation was running.
     */
    private void hideRefreshAnimation() {
        if (null != refreshLayout) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void showTipTypeLayout(NearbyTipLayoutView.Type type) {
        Logger.v("显示提示页面：" + type.name());
        if (null != nearbyTipLayoutView) {
            nearbyTipLayoutView.showTipType(type);
        }
    }

    public void hideTipLayout() {
        Logger.v("隐藏提示页面");
        if (null != nearbyTipLayoutView) {
            nearbyTipLayoutView.setVisibility(GONE);
        }
    }

    /**
     * A refresh always gets a new random UUID, saved through SharedHelper; a load-more reuses the
     * saved one and creates a new one only if it is empty. So pages 2, 3 and onward go out with
     * the same UUID as the refresh before them.
     */
    private void refreshUUIDAndGetPortal() {
        String uuid = SharedHelper.getUUID();
        if (!isAppendEnd || TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            SharedHelper.setUUID(uuid);
        }
        VideoNetDataController.getPortalData(uuid, pageNumber, getPortalDataCallback);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Unregisters so EventBus stops delivering events to a detached view.
        super.onDetachedFromWindow();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Runs on the main thread because it changes the adapter and scrolls the list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EventNearData eventNearData) {
        Logger.i("从播放页回来，数据可能发生变化，检查变化数据：" + eventNearData.toString());
        if (nearbyAdapter != null) {
            // 挨个检查是采用比较uid和videoId是否一致来最总确定是同一条视频，然后检查内容那部分是否变化，变化了就刷新
            List<VideoListInfoVO> videoInfoVOS = (List<VideoListInfoVO>) VideoListDataHelper.getInstance().getData();
            BaseQuickDiffCallback<VideoListInfoVO> mFeedDiff = new BaseQuickDiffCallback<VideoListInfoVO>(videoInfoVOS) {
                @Override
                protected boolean areItemsTheSame(VideoListInfoVO videoListInfoVO, VideoListInfoVO t1) {
                    // Items of type 0 always count as the same item with unchanged content, so the
                    // diff never rebinds them.
                    if (videoListInfoVO.getItemType() == 0) {
                        return true;
                    }
                    return videoListInfoVO.getUid().equals(t1.getUid()) && videoListInfoVO.getVideoId().equals(t1.getVideoId());
                }

                @Override
                protected boolean areContentsTheSame(VideoListInfoVO videoListInfoVO, VideoListInfoVO t1) {
                    if (videoListInfoVO.getItemType() == 0) {
                        return true;
                    }
                    String oldUserAddressId = videoListInfoVO.getUserAddressId();
                    String newUserAddressId = t1.getUserAddressId();
                    boolean compareAddress;
                    // Two empty address ids count as equal, one empty and one set count as
                    // changed, and two set ids are compared by value.
                    if (TextUtils.isEmpty(oldUserAddressId) && TextUtils.isEmpty(newUserAddressId)) {
                        compareAddress = true;
                    } else if (!TextUtils.isEmpty(oldUserAddressId) && !TextUtils.isEmpty(newUserAddressId)) {
                        compareAddress = oldUserAddressId.equals(newUserAddressId);
                    } else {
                        compareAddress = false;
                    }

                    // Content matches only when like count, the user's like flag, address id,
                    // status and avatar all agree; any difference rebinds the row.
                    if (videoListInfoVO.getLike() == t1.getLike() &&
                            videoListInfoVO.isUserLike() == t1.isUserLike() && compareAddress &&
                            videoListInfoVO.getStatus() == t1.getStatus() &&
                            videoListInfoVO.getAvatar().equals(t1.getAvatar())) {
                        return true;
                    }
                    return false;
                }
            };
            // Applies the new list through the diff, so only rows judged changed are rebound.
            nearbyAdapter.setNewDiffData(mFeedDiff);
            if (recyclerView != null) {
                // Scrolls to the position carried by the event, which keeps the list near the item
                // the user returned from.
                recyclerView.scrollToPosition(eventNearData.getPosition());
            }
        }
    }
}
