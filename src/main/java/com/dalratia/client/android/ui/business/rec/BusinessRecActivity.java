/*
 * Screen that lists recommended business videos for one category in a two-column grid, with
 * pull-to-refresh and load-more. The category id, name and address arrive as intent extras and are
 * copied into the BusinessRecDataHelper singleton, which also supplies the page number put into
 * the detail-screen bundle. Refresh and load-more gestures call the presenter, whose results come
 * back through onDataLoaded, onDataLoadError and onDataLoadFinish. When an EventBusinessRecData
 * event arrives, the list is rebuilt through the presenter and scrolled to the event's position.
 * On destroy, the helper's data is cleared and its requests are cancelled.
 */
package com.dalratia.client.android.ui.business.rec;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.manager.BusinessRecDataHelper;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BusinessRecActivity extends MvpBaseActivity<BusinessRecView, BusinessRecPresenter> implements BusinessRecView, BusinessRecAdapter.OnBusinessRecItemClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private View layoutErrorView;
    private GridLayoutManager gridLayoutManager;

    /**
     * 分类id
     */
    private int categoryId;

    /**
     * 推荐分类名称
     */
    private String businessName;

    /**
     * 地址缓存
     */
    private AddressBean addressBean;

    private SimpleToolbar toolbar;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.bottom_in, 0);
        //获取上层页面传过来的参数
        setIntentData(getIntent());
        // These values go into the shared singleton helper rather than being kept only on this
        // screen.
        BusinessRecDataHelper.getInstance().setAddressBean(addressBean);
        BusinessRecDataHelper.getInstance().setCategoryId(categoryId);
        BusinessRecDataHelper.getInstance().setCategoryName(businessName);
        // Guarded because EventBus throws when the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private void setIntentData(Intent intent) {
        // Each extra is read only if present, so a missing one leaves its field at 0 or null.
        if (intent != null) {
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
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = findViewById(R.id.refreshLayout);
        int color = Color.parseColor("#FF2DD574");
        MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(color);
        refreshLayout.setRefreshHeader(materialHeader);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setNormalColor(color);
        ballPulseFooter.setAnimatingColor(color);
        ballPulseFooter.setIndicatorColor(color);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        // Both gestures are enabled, and the listener routes pull-down to loadData and pull-up to
        // loadMoreOrderData.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        recycler = findViewById(R.id.recycler);

        layoutErrorView = findViewById(R.id.iv_no_data);

        gridLayoutManager = new GridLayoutManager(this, 2);
        recycler.setLayoutManager(gridLayoutManager);

        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setLeftTitleClickListener(v -> finish());

        // autoRefresh plays the header animation and fires onRefresh, which makes the first
        // loadData call.
        startToRefresh();
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    private void startToRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }


    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mPresenter.loadMoreOrderData(categoryId);
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.loadData(categoryId);
        }
    };

    @Override
    protected int initLayout() {
        return R.layout.activity_business_rec;
    }

    @Override
    public BusinessRecView createViewer() {
        return this;
    }

    @Override
    public BusinessRecPresenter createPresenter() {
        return new BusinessRecPresenter();
    }

    @Override
    public void onDataLoaded(List<BusinessBaseModel> data, boolean refresh, boolean isHasMore) {
        // The adapter is created on the first result and bound to the grid. Later results replace
        // the list on refresh or are appended on load-more.
        if (adapter == null) {
            adapter = new BusinessRecAdapter(data, this, this);
            adapter.bindToRecyclerView(recycler);
        } else {
            if (refresh) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
        }
        // With no more data, the footer switches to its no-more state and stops triggering
        // load-more.
        refreshLayout.setNoMoreData(!isHasMore);
    }


    /**
     * Null until the first onDataLoaded call; onDataLoadFinish treats a null adapter as an empty
     * list.
     */
    private BusinessRecAdapter adapter;


    @Override
    public void onDataLoadError(String message) {
        // Only stops the animations; whether the empty view shows is decided in onDataLoadFinish.
        hideRefreshAnimation();
    }

    @Override
    public void onDataLoadFinish() {
        hideRefreshAnimation();
        // The no-data image shows whenever nothing is in the list, whether from an empty result or
        // an error.
        if (adapter == null || adapter.getData().size() == 0) {
            //加载异常画面展示
            layoutErrorView.setVisibility(View.VISIBLE);
        } else {
            layoutErrorView.setVisibility(View.GONE);
        }

    }

    private void hideRefreshAnimation() {
        // Both are finished because this is called without knowing which gesture started the load.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onVideoClick(BusinessBaseModel videoBaseModel, int position) {
        Intent intent = new Intent(this, VideoDetailsActivity.class);
        intent.putExtra("data", getBundleData(videoBaseModel, new Bundle(), position));
        ActivityUtils.startActivity(intent);
    }

    /**
     * 获取跳转数据
     *
     * @param videoBaseModel 跳转的数据
     * @param bundle         bundle
     * @return bundle
     */
    private Bundle getBundleData(BusinessBaseModel videoBaseModel, Bundle bundle, int position) {
        // The bundle holds the tapped position, source page code 9 and the helper's current rec
        // page number, and is sent under the "data" extra.
        int curIndex = BusinessRecDataHelper.getInstance().getRecPageNum();
        bundle.putInt("position", position);
        bundle.putInt("from_page", 9);
        bundle.putInt("current_pager", curIndex);
        return bundle;
    }

    /**
     * Delivered on the main thread because the handler touches the adapter and the RecyclerView.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEvent(EventBusinessRecData eventBusinessRecData) {
        // The list is rebuilt before scrolling so that the target position refers to the new list.
        if (eventBusinessRecData != null) {
            //重新组装数据
            mPresenter.reformatData();
            //跳转
            recycler.scrollToPosition(eventBusinessRecData.getPosition());
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy, so no event reaches this screen while it is being
        // torn down.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
        // The helper outlives this screen, so its data is cleared and its pending requests
        // cancelled here.
        BusinessRecDataHelper.getInstance().clearData();
        BusinessRecDataHelper.getInstance().cancelAllRequest();
    }
}
