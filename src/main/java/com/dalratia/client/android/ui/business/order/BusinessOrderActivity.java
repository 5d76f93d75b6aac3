/*
 * Shows a category's ranking list of business videos, with pull-to-refresh and manual load-more
 * handled by BusinessOrderPresenter through the BusinessOrderView callbacks. The category id, name
 * and address from the intent are copied into the BusinessOrderDataHelper singleton in onCreate.
 * That singleton is cleared, and its requests cancelled, in onDestroy. The first load is triggered
 * once the window is attached. When the presenter reports there is no more data, the matching
 * recommendation screen opens with the same three extras. An EventBus event makes the presenter
 * reformat its data and scrolls the list to a given position.
 */
package com.dalratia.client.android.ui.business.order;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.business.BusinessOrderVideoItem;
import com.dalratia.client.android.component.network.manager.BusinessOrderDataHelper;
import com.dalratia.client.android.module.amap.ui.RouteActivity;
import com.dalratia.client.android.ui.business.rec.BusinessRecActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.MlDialogUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusinessOrderActivity extends MvpBaseActivity<BusinessOrderView, BusinessOrderPresenter>
        implements BusinessOrderView, BusinessOrderAdapter.OnBusinessOrderItemClickListener {

    /**
     * Stays 0 when the intent carries no category id. The value is passed to every presenter load
     * call.
     */
    private int categoryId;
    private String businessName;
    private AddressBean addressBean;

    private SmartRefreshLayout refreshLayout;
    private SimpleToolbar toolbar;
    private RecyclerView recycler;
    private View layoutErrorView;
    private BusinessOrderAdapter adapter;

    @Override
    protected int initLayout() {
        return R.layout.activity_business_order;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIntentData(getIntent());
        // Stores the intent values in the shared helper before any load starts, so the presenter
        // side can read them from there.
        BusinessOrderDataHelper.getInstance().setAddressBean(addressBean);
        BusinessOrderDataHelper.getInstance().setCategoryId(categoryId);
        BusinessOrderDataHelper.getInstance().setCategoryName(businessName);
        // Guarded so a second registration cannot throw. onDestroy removes it with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("BUSINESS_CATEGORY_ID")) {
            categoryId = intent.getIntExtra("BUSINESS_CATEGORY_ID", 0);
        }
        if (intent.hasExtra("BUSINESS_NAME")) {
            businessName = intent.getStringExtra("BUSINESS_NAME");
        }
        if (intent.hasExtra("BUSINESS_ADDRESS")) {
            addressBean = (AddressBean) intent.getSerializableExtra("BUSINESS_ADDRESS");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        // A single opaque green is used for the refresh header and for every state of the
        // load-more footer.
        int greenColor = Color.parseColor("#FF2DD574");
        MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(greenColor);
        refreshLayout.setRefreshHeader(materialHeader);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setNormalColor(greenColor);
        ballPulseFooter.setAnimatingColor(greenColor);
        ballPulseFooter.setIndicatorColor(greenColor);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        // With auto load-more off, the next page loads only when the user pulls up the footer, not
        // when the list reaches its end.
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        recycler = findViewById(R.id.recycler);
        layoutErrorView = findViewById(R.id.iv_no_data);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setLeftTitleClickListener(v -> finish());
        toolbar.setMiddleTitle(businessName + "排行榜");
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoRefresh shows the header and fires onRefresh, which calls loadData. That makes this
        // the list's first load.
        startToRefresh();
    }

    private void startToRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public BusinessOrderPresenter createPresenter() {
        return new BusinessOrderPresenter();
    }

    @Override
    public BusinessOrderView createViewer() {
        return this;
    }

    @Override
    public void onDataLoaded(List<BusinessBaseModel> businessBaseModelList, boolean isFirstPage, boolean canLoadMore) {
        // The first result creates and binds the adapter whatever the page flag says. After that,
        // a first page replaces the list and any other page is appended to it.
        if (adapter == null) {
            adapter = new BusinessOrderAdapter(businessBaseModelList, this, this);
            adapter.bindToRecyclerView(recycler);
        } else {
            if (isFirstPage) {
                adapter.setNewData(businessBaseModelList);
            } else {
                adapter.addData(businessBaseModelList);
            }
        }
    }

    @Override
    public void onDataLoadError(String errorMsg) {
        hideRefreshAnimation();
    }

    /**
     * The empty-state view appears when nothing has loaded yet or the adapter holds no items, and
     * is hidden otherwise.
     */
    @Override
    public void onDataLoadFinish() {
        hideRefreshAnimation();
        if (adapter == null || adapter.getData().size() == 0) {
            layoutErrorView.setVisibility(View.VISIBLE);
        } else {
            layoutErrorView.setVisibility(View.GONE);
        }
    }

    /**
     * Forwards the same category id, name and address this screen received, under the same keys,
     * so the recommendation screen gets identical input.
     */
    @Override
    public void onNoMoreData() {
        Intent intent = new Intent(BusinessOrderActivity.this, BusinessRecActivity.class);
        intent.putExtra("BUSINESS_CATEGORY_ID", categoryId);
        intent.putExtra("BUSINESS_NAME", businessName);
        intent.putExtra("BUSINESS_ADDRESS", addressBean);
        ActivityUtils.startActivity(intent);
    }

    /**
     * Stops both the load-more and the refresh indicators, because the caller does not track which
     * of the two started the load.
     */
    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onVideoClick(BusinessBaseModel data, int position) {
        Intent intent = new Intent(this, VideoDetailsActivity.class);
        intent.putExtra("data", getBundleData(data, new Bundle(), position));
        ActivityUtils.startActivity(intent);
    }

    @Override
    public void onDistanceClick(BusinessBaseModel data, int position) {
        // Only items of the business-video type carry a business address, so any other item type
        // is ignored.
        if (data instanceof BusinessOrderVideoItem) {
            Intent intent = new Intent(this, RouteActivity.class);
            intent.putExtra("MAP_SET_DATA", ((BusinessOrderVideoItem) data).getBusinessAddressBean());
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    public void onGoClick(BusinessBaseModel data, int position) {

    }

    @Override
    public void onCallClick(BusinessBaseModel data, int position) {
        // The dialog is shown only for a business video whose open-time range contains the current
        // time. A non-business video also gets the "merchant is resting" toast.
        if (data instanceof VideoListInfoVO) {
            VideoListInfoVO videoInfoVO = (VideoListInfoVO) data;
            if (videoInfoVO.isBusinessVideo() && AppUtils.checkIsInTime(videoInfoVO.getBusinessInfo().getOpenTimeRange())) {
                MlDialogUtil.checkToShowDialog(BusinessOrderActivity.this, videoInfoVO);
            } else {
                showToast("该商户已休息!");
            }
        }
    }

    @Override
    public void onUserInfoClick(String targetUid) {
        // A null uid is ignored. The last argument tells the helper whether the uid is the
        // logged-in user's own.
        if (targetUid == null) {
            return;
        }
        AppUtils.checkToOpenUserPage(BusinessOrderActivity.this, targetUid, targetUid.equals(UserCache.getUserId()));
    }

    /**
     * Tags the player launch with page source 8 and the helper's current page number. The position
     * is the tapped row's adapter position.
     */
    private Bundle getBundleData(BusinessBaseModel data, Bundle bundle, int position) {
        int pageNum = BusinessOrderDataHelper.getInstance().getPageNum();
        bundle.putInt("position", position);
        bundle.putInt("from_page", 8);
        bundle.putInt("current_pager", pageNum);
        return bundle;
    }

    /**
     * Both gestures go to the presenter with the category id: a pull-down reloads from the start
     * and a pull-up fetches the next page.
     */
    private final OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mPresenter.loadMoreOrderData(categoryId);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.loadData(categoryId);
        }
    };

    /**
     * Runs on the main thread. The presenter rebuilds its data before the list scrolls to the
     * position carried by the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EventBusinessOrderData eventData) {
        if (eventData != null) {
            mPresenter.reformatData();
            recycler.scrollToPosition(eventData.getPosition());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters before teardown so no event reaches a destroyed activity. The shared helper
        // is reset afterwards, so a later instance starts clean and no pending requests outlive
        // this screen.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        BusinessOrderDataHelper.getInstance().clearData();
        BusinessOrderDataHelper.getInstance().cancelAllRequest();
    }
}
