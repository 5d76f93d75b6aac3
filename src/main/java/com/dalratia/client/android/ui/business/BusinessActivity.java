/*
 * Lists business categories, each row carrying a strip of videos, with pull-to-refresh and
 * load-more driven by BusinessPresenter. Loading starts when the window is attached. autoRefresh
 * triggers onRefresh, and the presenter then calls back onDataLoaded and onDataLoadFinish;
 * load-more follows the same path through loadMoreOrderData. The selected address, category and
 * tapped row position are kept in BusinessDataHelper, while an address passed in the intent goes
 * to BusinessOrderDataHelper. A city picked elsewhere arrives as an EventCitySelectData over
 * EventBus and reloads the list for that city.
 */
package com.dalratia.client.android.ui.business;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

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
import com.dalratia.client.android.component.common.dataModel.business.BusinessModel;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.manager.BusinessDataHelper;
import com.dalratia.client.android.component.network.manager.BusinessOrderDataHelper;
import com.dalratia.client.android.ui.business.order.BusinessOrderActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * @description 综合模块
 */
public class BusinessActivity extends MvpBaseActivity<BusinessView, BusinessPresenter> implements BusinessView, BusinessAdapter.OnBusinessItemClickListener {

    private SmartRefreshLayout refreshLayout;

    private RecyclerView recycler;

    private BusinessAdapter adapter;

    private TextView cityView;

    private View layoutErrorView;

    private SimpleToolbar toolbar;

    private AddressBean addressBean;

    /**
     * Maps the refresh layout's gestures onto the presenter: pulling down reloads from the start
     * and pulling up fetches the next page; both report back through onDataLoaded.
     */
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            ((BusinessPresenter) mPresenter).loadMoreOrderData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            ((BusinessPresenter) mPresenter).loadData();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Guarded because EventBus throws when the same subscriber registers twice; onDestroy
        // undoes the registration.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setIntentData(getIntent());
    }

    private void setIntentData(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("BUSINESS_ADDRESS")) {
                // Only read when the BUSINESS_ADDRESS extra exists; the address is also pushed to
                // BusinessOrderDataHelper.
                addressBean = (AddressBean) intent.getSerializableExtra("BUSINESS_ADDRESS");
                BusinessOrderDataHelper.getInstance().setAddressBean(addressBean);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The helpers are reached through getInstance, so their data and pending requests would
        // outlive this screen unless cleared here.
        BusinessDataHelper.getInstance().clearData();
        BusinessDataHelper.getInstance().cancelAllRequest();
    }

    /**
     * Runs on the main thread because it updates views. The list is emptied before refreshing, so
     * rows for the old city are not shown while the new city loads.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EventCitySelectData data) {
        if (data != null) {
            addressBean = data.getAddressBean();
            BusinessDataHelper.getInstance().setAddressBean(addressBean);
            cityView.setText(addressBean.getCity());
            if (adapter != null) {
                adapter.setNewData(new ArrayList<>());
            }
            startToRefresh();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        // Seeds the shared helper with the current map address; a city chosen later through
        // receiveEvent replaces it.
        BusinessDataHelper.getInstance().setAddressBean(MapConstants.getCurrentAddressBean());
        refreshLayout = findViewById(R.id.refreshLayout);
        // One colour is shared by the refresh header and every state of the load-more footer.
        int primaryColor = Color.parseColor("#FF2DD574");
        MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(primaryColor);
        refreshLayout.setRefreshHeader(materialHeader);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setNormalColor(primaryColor);
        ballPulseFooter.setAnimatingColor(primaryColor);
        ballPulseFooter.setIndicatorColor(primaryColor);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        cityView = findViewById(R.id.business_city);
        layoutErrorView = findViewById(R.id.iv_no_data);

        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setLeftTitleClickListener(view -> finish());
        cityView.setText(addressBean.getCity());
    }

    private void startSearchView() {
        ActivityUtils.startActivity(BusinessSearchActivity.class);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The first load is triggered here, once the window is attached and refreshLayout exists.
        startToRefresh();
    }

    private void startToRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public BusinessPresenter createPresenter() {
        return new BusinessPresenter();
    }

    @Override
    public BusinessView createViewer() {
        return this;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business;
    }

    @Override
    public void onDataLoaded(List<BusinessModel> list, boolean isRefresh, boolean hasMore) {
        if (adapter == null) {
            adapter = new BusinessAdapter(list, this);
            adapter.bindToRecyclerView(recycler);
        } else {
            if (isRefresh) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        }
        refreshLayout.setNoMoreData(!hasMore);
    }

    @Override
    public void onDataLoadError(String msg) {
        // Only stops the animations; whether the empty view shows is decided in onDataLoadFinish.
        hideRefreshAnimation();
    }

    @Override
    public void onDataLoadFinish() {
        hideRefreshAnimation();
        // The empty view shows both before any data has arrived (no adapter yet) and after a load
        // that left zero rows, such as a new city with no businesses.
        if (adapter == null || adapter.getData().size() == 0) {
            layoutErrorView.setVisibility(View.VISIBLE);
        } else {
            layoutErrorView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onMoreClick(BusinessModel dataModel, int position) {
        if (dataModel != null) {
            // Category id and name are stored in the helper and also sent as extras, together with
            // the helper's current address, which may have been replaced by receiveEvent.
            BusinessDataHelper.getInstance().setCategoryId(dataModel.getCategoryId());
            BusinessDataHelper.getInstance().setCategoryName(dataModel.getBusinessName());
            Intent intent = new Intent(this, BusinessOrderActivity.class);
            intent.putExtra("BUSINESS_CATEGORY_ID", dataModel.getCategoryId());
            intent.putExtra("BUSINESS_NAME", dataModel.getBusinessName());
            intent.putExtra("BUSINESS_ADDRESS", BusinessDataHelper.getInstance().getAddressBean());
            ActivityUtils.startActivity(intent);
        }
    }

    @Override
    public void onVideoClick(BusinessModel model, int modelPosition, int videoPosition) {
        // Only the row position goes to the helper; the video position travels in the data bundle
        // built by getBundleData.
        BusinessDataHelper.getInstance().setModelPosition(modelPosition);
        Intent intent = new Intent(this, VideoDetailsActivity.class);
        intent.putExtra("data", getBundleData(new Bundle(), videoPosition));
        ActivityUtils.startActivity(intent);
    }

    private Bundle getBundleData(Bundle bundle, int position) {
        bundle.putInt("position", position);
        // from_page 7 and current_pager 1 are fixed values handed to VideoDetailsActivity.
        bundle.putInt("from_page", 7);
        bundle.putInt("current_pager", 1);
        return bundle;
    }

    /**
     * Public and taking a View, the click-handler form; it opens BusinessSearchActivity to choose
     * a location.
     */
    public void onLocationSelect(View view) {
        startSearchView();
    }

    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            // Both are finished because the caller does not know whether a refresh or a load-more
            // was running.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }
}
