/*
 * Shows the list of notice categories in a pull-to-refresh list and routes each tap either to the
 * order notice page or to NoticeItemActivity for that category. The presenter fetches data on
 * refresh or resume and answers through the NoticeView callbacks. Those callbacks fill or replace
 * the adapter and stop the refresh animation. An optional notice type, passed by
 * startPageWithNewTask, is held until the first data load and then used once to jump straight into
 * the matching non-order category.
 */
package com.dalratia.client.android.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;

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
import com.dalratia.client.android.component.common.dataModel.notice.NoticeModel;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.entities.notice.NoticeTypeBean;
import com.dalratia.client.android.ui.business.notice.NoticeOrderActivity;

import java.util.List;

public class NoticeActivity extends MvpBaseActivity<NoticeView, NoticePresenter> implements NoticeView, NoticeAdapter.OnNoticeClickListener {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private NoticeAdapter adapter;
    private SimpleToolbar toolbar;

    /**
     * Makes the first onResume start the animated refresh, while every later resume does a quieter
     * reload through the presenter instead.
     */
    private boolean isFirst = true;
    /**
     * Category to open automatically once data arrives. A value of 0 means none, and it is reset
     * to 0 after the first check, so later loads never reopen it.
     */
    private int noticeType;

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mPresenter.loadMoreOrderData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.loadData();
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_notice;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only startPageWithNewTask sets this extra; without it the default of 0 turns off the
        // automatic jump.
        noticeType = getIntent().getIntExtra("PARAMS_EXTRA_INT_DATA", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        // One tint is shared by the header spinner and all three footer dot colours.
        int mColor = Color.parseColor("#FF2DD574");
        MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(mColor);
        refreshLayout.setRefreshHeader(materialHeader);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setNormalColor(mColor);
        ballPulseFooter.setAnimatingColor(mColor);
        ballPulseFooter.setIndicatorColor(mColor);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        // Load more is switched off here, so this list is reloaded only by pull-to-refresh and by
        // resume.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setLeftTitleClickListener(v -> finish());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isFirst) {
            isFirst = false;
            // autoRefresh plays the header animation and fires onRefresh, which calls the
            // presenter's loadData.
            startToRefresh();
        } else {
            // Later resumes, such as returning from a category page, reload without showing the
            // refresh header.
            mPresenter.loadOrderData();
        }
    }

    private void startToRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public NoticePresenter createPresenter() {
        return new NoticePresenter();
    }

    @Override
    public NoticeView createViewer() {
        return this;
    }

    @Override
    public void onDataLoaded(List<NoticeModel> data, boolean refresh, boolean hasNextPage) {
        // The adapter is created lazily on the first result and bound to the recycler here. After
        // that, a refresh replaces the rows and a page append adds to them.
        if (adapter == null) {
            adapter = new NoticeAdapter(data, this);
            adapter.bindToRecyclerView(recycler);
        } else {
            if (refresh) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
        }
        // Marks the footer as exhausted when the presenter reports that there is no next page.
        refreshLayout.setNoMoreData(!hasNextPage);
        // Runs after every load but acts at most once, because checkToOpenNoticePage clears
        // noticeType.
        checkToOpenNoticePage(data, noticeType);
    }

    private void checkToOpenNoticePage(List<NoticeModel> data, int noticeType) {
        NoticeTypeBean typeBean = getNoticeType(data, noticeType);
        // The field is cleared before anything is opened, so a match, a miss and an order type all
        // use up the request. For example, type 3 with no type-3 row in this result is dropped
        // rather than retried on the next load.
        this.noticeType = 0;
        // Order-type categories are never opened automatically; they are reached only by tapping.
        if (typeBean != null && !typeBean.isOrderType()) {
            NoticeItemActivity.startPage(NoticeActivity.this, typeBean);
        }
    }

    /**
     * Linear scan that returns the first row whose type equals the requested one. For example,
     * requested type 3 with row types [1, 3, 3] returns the second row. It returns null for type
     * 0, a null list, an empty list or no match, and the cast expects every row to be a
     * NoticeTypeBean.
     */
    private NoticeTypeBean getNoticeType(List<NoticeModel> data, int noticeType) {
        if (noticeType == 0 || data == null || data.isEmpty()) {
            return null;
        }
        for (NoticeModel noticeModel : data) {
            if (noticeType == noticeModel.getType()) {
                return (NoticeTypeBean) noticeModel;
            }
        }
        return null;
    }

    @Override
    public void onDataLoadError(String msg) {
        hideRefreshAnimation();
    }

    @Override
    public void onDataLoadFinish() {
        hideRefreshAnimation();
    }

    /**
     * Both finish calls are made because the same error and finish callbacks end either a refresh
     * or a load more.
     */
    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onNoticeClick(NoticeModel noticeModel, int position) {
        // Drops taps that FastClickUtil reports as too quick, so a double tap cannot open two
        // pages.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        NoticeTypeBean noticeTypeBean = (NoticeTypeBean) noticeModel;
        if (noticeTypeBean.isOrderType()) {
            ActivityUtils.startActivity(NoticeOrderActivity.class);
        } else {
            // Clears the unread count locally and rebinds the row, so NoticeAdapter hides the
            // badge at once without waiting for a reload.
            noticeTypeBean.setNotReadNum(0L);
            adapter.notifyItemChanged(position);
            NoticeItemActivity.startPage(this, noticeTypeBean);
        }
    }

    public static void startPage(Context mContext) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, NoticeActivity.class);
        mContext.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this start from a context that is not an activity. The type is
     * read back in onCreate.
     */
    public static void startPageWithNewTask(Context mContext, int noticeType) {
        if (mContext == null) {
            return;
        }
        Intent intent = new Intent(mContext, NoticeActivity.class);
        intent.putExtra("PARAMS_EXTRA_INT_DATA", noticeType);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
