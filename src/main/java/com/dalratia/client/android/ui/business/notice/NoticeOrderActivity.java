/*
 * Shows a pull-to-refresh, load-more list of order notices and opens an order's detail page when
 * one is tapped. When the window attaches, an automatic refresh starts. The refresh and load-more
 * listeners then ask NoticeOrderPresenter for data, using the business ids read from UserCache.
 * The presenter answers through the NoticeOrderView callbacks: onDataLoaded fills or extends
 * NoticeOrderAdapter, and onDataLoadError and onDataLoadFinish stop the header and footer
 * animations. The shared NoticeOrderDataHelper singleton keeps paging state between calls and is
 * cleared when the screen is destroyed.
 */
package com.dalratia.client.android.ui.business.notice;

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
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.order.OrderNoticeBean;
import com.dalratia.client.android.component.network.manager.NoticeOrderDataHelper;

import java.util.List;

/**
 * 订单通知消息
 */
public class NoticeOrderActivity extends MvpBaseActivity<NoticeOrderView, NoticeOrderPresenter>
        implements NoticeOrderView, NoticeOrderAdapter.OnNoticeOrderItemClickListener {
    private RecyclerView recycler;
    private SmartRefreshLayout refreshLayout;
    private SimpleToolbar toolbar;
    private View layoutErrorView;
    /**
     * Read once, when the activity is constructed. An empty value makes the presenter use the
     * general notice request instead of the shop request that takes these ids.
     */
    private String statBusinessIds = UserCache.getBusinessIds();
    private NoticeOrderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化 view 控件
     */
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        // One colour is applied to the material header and to all three states of the ball footer,
        // so the loading indicators match.
        int loadingHeaderColor = Color.parseColor("#ff2dd574");
        MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(loadingHeaderColor);
        refreshLayout.setRefreshHeader(materialHeader);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setNormalColor(loadingHeaderColor);
        ballPulseFooter.setAnimatingColor(loadingHeaderColor);
        ballPulseFooter.setIndicatorColor(loadingHeaderColor);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        // Pull-down and pull-up both go through this listener. Load-more is enabled here and later
        // switched off through setNoMoreData once the last page has arrived.
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setLeftTitleClickListener(v -> finish());
        toolbar.setRightTitleClickListener(v -> ActivityUtils.startActivity(NoticeVoiceSettingActivity.class));
        // Shown when the list is empty after a load finishes and hidden otherwise (see
        // onDataLoadFinish).
        layoutErrorView = findViewById(R.id.iv_no_data);
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            // The presenter ignores this call when the data helper reports no further pages.
            mPresenter.loadMoreOrderData(statBusinessIds);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.loadData(statBusinessIds);
        }
    };

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoRefresh plays the header animation and fires onRefresh, which makes the first
        // request. The null check skips this if initView has not assigned the layout.
        startToRefresh();
    }

    private void startToRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public NoticeOrderPresenter createPresenter() {
        return new NoticeOrderPresenter();
    }

    /**
     * 数据刷新成功
     *
     * @param list      数据
     * @param isRefresh 是否是刷新
     * @param hasMore   是否有更多数据
     */
    @Override
    public void onDataLoaded(List<OrderNoticeBean> list, boolean isRefresh, boolean hasMore) {
        // The adapter is created lazily from the first delivered list, whatever isRefresh says.
        // After that, a refresh replaces the data and a page appends it. Example: pages of 10, 10
        // and 4 rows leave 24 rows, and a later refresh with 10 rows leaves 10.
        if (adapter == null) {
            adapter = new NoticeOrderAdapter(list, this);
            adapter.bindToRecyclerView(recycler);
        } else {
            if (isRefresh) {
                adapter.setNewData(list);
            } else {
                adapter.addData(list);
            }
        }
        // When hasMore is false, the footer goes into its no-more-data state so that further
        // pull-ups stop loading.
        refreshLayout.setNoMoreData(!hasMore);
    }

    /**
     * 数据刷新失败
     */
    @Override
    public void onDataLoadError(String message) {
        // Errors only stop the animations. The empty-view decision is left to onDataLoadFinish,
        // which the presenter's callbacks also call.
        hideRefreshAnimation();
    }

    @Override
    public void onDataLoadFinish() {
        hideRefreshAnimation();
        // A null adapter means no successful load has delivered data yet, so the empty view is
        // shown in that case too.
        if (adapter != null && adapter.getData().size() != 0) {
            layoutErrorView.setVisibility(View.GONE);
        } else {
            layoutErrorView.setVisibility(View.VISIBLE);
        }
    }

    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onNoticeItemClick(OrderNoticeBean info, int position) {
        // Rapid repeat taps are dropped so the detail page is not opened twice.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        // Called before the local status is overwritten, so the presenter's isNoRead check sees
        // the bean as it was when tapped. The row is then redrawn with the new status and the
        // detail page is opened.
        mPresenter.setHaveRead(info);
        info.setStatus(1);
        adapter.notifyItemChanged(position);
        openOrderDetail(info);
    }

    /**
     * 打开订单详情
     */
    private void openOrderDetail(OrderNoticeBean info) {
        OrderDetailActivity.startPage(this, info);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The data helper is a singleton obtained through getInstance, so its data and outstanding
        // requests outlive this activity unless they are cleared and cancelled here.
        NoticeOrderDataHelper.getInstance().clearData();
        NoticeOrderDataHelper.getInstance().cancelAllRequest();
    }

    @Override
    public NoticeOrderView createViewer() {
        return this;
    }

    protected int initLayout() {
        return R.layout.activity_notice_order;
    }
}
