/*
 * Shows one week's ranking for a uid: a pull-to-refresh list of user rows, a pinned row for the
 * current user, an empty-state view and a share button. Loading needs both a uid (pushed by the
 * host through setCurShopBean) and finished initialisation, so whichever of setCurShopBean or
 * onInitFinish happens last starts the first request. Presenter callbacks fill the pinned row and
 * replace the list. Both the success and error paths recheck the empty state and stop the refresh
 * animation. businessDataType picks the week and survives fragment recreation through the saved
 * state.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseFragment;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.liebian.FassionOwner;
import com.dalratia.client.android.component.network.entities.liebian.FassionUserData;
import com.dalratia.client.android.utils.AppUtils;

import java.util.List;

/**
 * @ClassName：BusinessLieBOrderDataFragment
 * @Description: 店铺裂变数据列表
 */
public class BusinessLieBOrderDataFragment extends MvpBaseFragment<BusinessLieBOrderDataView, BusinessLieBOrderDataPresenter> implements BusinessLieBOrderDataView {
    private RecyclerView recyclerView;
    private ShopLieBOrderAdapter adapter;
    private View layoutErrorView;
    private View layout_container;
    private String uid;
    /**
     * Only the first request passes true, which the presenter forwards as the callback's
     * showDialog flag. Later refreshes load without it.
     */
    private boolean isFirst = true;
    private View layout_mine_container;
    private TextView tv_share;
    private TextView orderIndex;
    private ImageView user_logo;
    private TextView user_name;
    private TextView tv_num;
    /**
     * Holds the latest current-user row and stays null until the first successful load. Until
     * then, taps on the pinned row do nothing.
     */
    private FassionUserData mineBean;
    private SmartRefreshLayout refreshLayout;

    /**
     * The system uses this constructor when it recreates the fragment. businessDataType then
     * starts at 0 until onViewCreated restores it.
     */
    public BusinessLieBOrderDataFragment() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saving the type keeps a recreated fragment on the same week.
        outState.putInt("PARAMS_EXTRA_INT_DATA", businessDataType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //恢复重建前保存的数据
        if (savedInstanceState != null) {
            // The type is restored before super runs, so code reached from the base class sees the
            // restored week. A missing key falls back to 0 (this week).
            businessDataType = savedInstanceState.getInt("PARAMS_EXTRA_INT_DATA", 0);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_business_lie_bian_order_data;
    }

    @Override
    protected BusinessLieBOrderDataPresenter createPresenter() {
        return new BusinessLieBOrderDataPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        // The same green is used for the refresh header and for every state of the footer.
        int color = Color.parseColor("#FF2DD574");
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(color);
        refreshLayout.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(getContext());
        footer.setNormalColor(color);
        footer.setAnimatingColor(color);
        footer.setIndicatorColor(color);
        refreshLayout.setRefreshFooter(footer);
        // Only pull-to-refresh is active, which matches the empty onLoadMore below.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);//是否启用下拉刷新功能
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

        orderIndex = mContentView.findViewById(R.id.order_index_mine);
        layout_mine_container = mContentView.findViewById(R.id.layout_mine_container);
        user_logo = mContentView.findViewById(R.id.user_logo_mine);
        user_name = mContentView.findViewById(R.id.user_name_mine);
        tv_num = mContentView.findViewById(R.id.tv_num_mine);
        layoutErrorView = mContentView.findViewById(R.id.iv_no_data);
        layout_container = mContentView.findViewById(R.id.layout_container);
        tv_share = mContentView.findViewById(R.id.tv_share);
        recyclerView = mContentView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void setMineUserInfo(FassionUserData orderBean) {
        ImageLoaderManager.getInstance().loadImageCircle(getContext(), user_logo, orderBean.getAvatar());
        user_name.setText(orderBean.getNickname());
        // The pinned row shows the server-supplied index directly, unlike the adapter rows, which
        // derive their rank from list position.
        orderIndex.setText(String.valueOf(orderBean.getIndex()));
        tv_num.setText(String.valueOf(orderBean.getOpenNum()));
    }

    /**
     * Besides choosing the week to load, this value is sent to the share page and read by the host
     * activity as the share time type.
     */
    int businessDataType;// 0: 本周累计, 1: 上周累计

    BusinessLieBOrderDataFragment(int businessDataType) {
        this.businessDataType = businessDataType;
    }

    @Override
    protected void initListener() {
        super.initListener();

        layout_mine_container.setOnClickListener(v -> {
            // Rapid repeat taps are dropped by the fast-click check.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            if (mineBean != null) {
                BusinessLieBShareActivity.startPage(getContext(), mineBean, businessDataType);
            }
        });
        tv_share.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // Opens the cached current user's own page, with true passed as the own-page flag.
            AppUtils.checkToOpenUserPage(getActivity(), UserCache.getUserId(), true);
        });

    }

    @Override
    protected void onInitFinish() {
        super.onInitFinish();
        // This covers a uid that was pushed before initialisation finished.
        startLoadData(uid);
    }

    void setCurShopBean(String uid) {
        // The uid is stored so that later pull-to-refresh requests reuse it.
        this.uid = uid;
        startLoadData(uid);
    }

    private void startLoadData(String uid) {
        // With no uid or unfinished initialisation, nothing is requested, and no empty-state or
        // animation update happens either.
        if (uid == null || !isInitFinish()) {
            return;
        }
        mPresenter.loadData(getContext(), uid, businessDataType, isFirst);
        if (isFirst) {
            isFirst = false;
        }
    }

    @Override
    public BusinessLieBOrderDataView createViewer() {
        return this;
    }

    /**
     * The owner data is not used by this screen.
     */
    @Override
    public void onCurrentUserLoaded(FassionOwner orderBean) {

    }


    @Override
    public void onCurrentUserDataLoaded(FassionUserData orderBean) {
        mineBean = orderBean;
        setMineUserInfo(orderBean);
    }

    @Override
    public void onAllDataLoaded(List<FassionUserData> mineBean) {
        // The adapter is built once, on the first successful load, and later loads swap in new
        // data. A row tap opens the share page for that user and week, and an avatar tap opens the
        // user's page.
        if (adapter == null) {
            adapter = new ShopLieBOrderAdapter(mineBean, new ShopLieBOrderAdapter.OnShopLieBOrderItemClickListener() {
                @Override
                public void onUserItemClick(FassionUserData orderBean, int index) {
                    BusinessLieBShareActivity.startPage(getContext(), orderBean, businessDataType);
                }

                @Override
                public void onUserLogoClick(FassionUserData orderBean) {
                    openUserPage(orderBean);
                }

            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(mineBean);
        }
        checkIsNeedShowErrorView();
        hideRefreshAnimation();
    }

    private void openUserPage(FassionUserData orderBean) {
        Context context = getContext();
        // Taps arriving after the fragment detaches, or carrying no item, are ignored.
        if (context == null || orderBean == null) {
            return;
        }
        AppUtils.checkToOpenUserPage(context, orderBean.getUid(), orderBean.isMine());
    }

    @Override
    public void onDataLoadError(String errorMsg) {
        // An error leaves any existing list in place; the empty view appears only if nothing was
        // ever loaded or the list is empty.
        checkIsNeedShowErrorView();
        hideRefreshAnimation();
    }

    private void checkIsNeedShowErrorView() {
        // A null adapter means no load has succeeded yet, which is treated the same as an empty
        // list.
        if (adapter == null || adapter.getData().size() == 0) {
            layoutErrorView.setVisibility(View.VISIBLE);
            layout_container.setVisibility(View.GONE);
        } else {
            layoutErrorView.setVisibility(View.GONE);
            layout_container.setVisibility(View.VISIBLE);
        }
    }

    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            // Both finish calls are made so that whichever animation is running stops.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onRefresh(RefreshLayout refreshlayout) {
            // A refresh reloads with the stored uid and becomes a no-op when none has been pushed
            // yet.
            if (isInitFinish()) {
                startLoadData(uid);
            }
        }

        @Override
        public void onLoadMore(RefreshLayout refreshlayout) {

        }
    };

}
