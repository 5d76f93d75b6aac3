/*
 * Shows, for one business, a ranked list of users for one statistic (`dataType`) over one time
 * range (`businessDataType`), plus a separate row for the current user's own entry. The hosting
 * activity calls setCurShopBean, which stores the id and statistic and, through startLoadData,
 * asks the presenter to load. The presenter answers through onAllDataLoaded or onDataLoadError,
 * which fill the list and the own-user row or show the empty view, and stop the refresh animation.
 * Loading is also triggered again on each onResume and on pull-to-refresh. The three fields are
 * kept across recreation through the saved instance state.
 */
package com.dalratia.client.android.ui.business.data;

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
import com.dalratia.client.android.component.network.entities.shop.statistics.UserBusinessOrderBean;
import com.dalratia.client.android.utils.AppUtils;

import java.util.List;

/**
 * 商家管理-营业指数
 */
public class BusinessOrderDataFragment extends MvpBaseFragment<BusinessOrderDataView, BusinessOrderDataPresenter>
        implements BusinessOrderDataView {
    private ShopOrderAdapter adapter;
    private SmartRefreshLayout refreshLayout;

    /**
     * Set only by the constructor or the saved state; the no-argument constructor leaves it 0,
     * which means today.
     */
    private int businessDataType;//数据类型。0：今天;1：昨天;2:近七天;3:上个月
    private RecyclerView recyclerView;

    private TextView orderIndex, user_name, tv_num, tv_change;
    private ImageView user_logo;

    private int dataType;//数据信息类型 0：累计播放量  2：累计成交量  3：累计重播量  4: 有效点赞量  5: 商品分享量
    private long businessId;
    private View layout_mine_container;
    /**
     * Current user's entry from the last loaded list, or null when the list had none; it gates the
     * click on the own-user row.
     */
    private UserBusinessOrderBean mineBean;
    private View layoutErrorView;

    public BusinessOrderDataFragment() {
    }

    /**
     * Package-private; used by the activity to create one page per time range.
     */
    BusinessOrderDataFragment(int businessDataType) {
        this.businessDataType = businessDataType;
    }

    @Override
    protected BusinessOrderDataPresenter createPresenter() {
        return new BusinessOrderDataPresenter();
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These three keys must match those read back in onViewCreated. The business id and
        // statistic are saved too, because they arrive later through setCurShopBean rather than
        // through the constructor.
        outState.putLong("PARAMS_EXTRA_DATA", businessId);
        outState.putInt("PARAMS_EXTRA_STRING_DATA", dataType);
        outState.putInt("PARAMS_EXTRA_INT_DATA", businessDataType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        //恢复重建前保存的数据
        if (savedInstanceState != null) {
            // Restoring happens before super so the fields are already in place before the base
            // class handles the view.
            businessId = savedInstanceState.getLong("PARAMS_EXTRA_DATA", 0L);
            dataType = savedInstanceState.getInt("PARAMS_EXTRA_STRING_DATA", 0);
            businessDataType = savedInstanceState.getInt("PARAMS_EXTRA_INT_DATA", 0);
        }

        super.onViewCreated(view, savedInstanceState);
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            if (isInitFinish()) {
                startLoadData(businessId, dataType);
            }
        }
    };

    @Override
    protected void initView() {
        super.initView();
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        int textColor = Color.parseColor("#FF2DD574");
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(textColor);
        refreshLayout.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(getContext());
        footer.setNormalColor(textColor);
        footer.setAnimatingColor(textColor);
        footer.setIndicatorColor(textColor);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

        orderIndex = mContentView.findViewById(R.id.order_index_mine);
        layout_mine_container = mContentView.findViewById(R.id.layout_mine_container);

        user_logo = mContentView.findViewById(R.id.user_logo_mine);
        user_name = mContentView.findViewById(R.id.user_name_mine);
        tv_num = mContentView.findViewById(R.id.tv_num_mine);
        tv_change = mContentView.findViewById(R.id.tv_change_mine);
        layoutErrorView = mContentView.findViewById(R.id.iv_no_data);
        // Today's ranking has no change-rate column, so both the own-user row here and the list
        // adapter (given !isToday()) hide it.
        tv_change.setVisibility(isToday() ? View.GONE : View.VISIBLE);

        recyclerView = mContentView.findViewById(R.id.recycle_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    private void setMineUserInfo(UserBusinessOrderBean data) {
        // Fills the own-user row from the entry found by getMineOrder, including the rank that
        // getMineOrder wrote into it.
        ImageLoaderManager.getInstance().loadImageCircle(getContext(), user_logo, data.getAvatar());

        user_name.setText(data.getName());
        orderIndex.setText(String.valueOf(data.getOrderIndex()));

        user_name.setText(data.getName());
        tv_num.setText(String.valueOf(data.getRecord()));
        // A negative rate marks the view as selected for separate styling. Math.abs drops the sign
        // so it can be written once, so a rate of -3 shows "-", then 3, then "%". A rate of 0
        // counts as non-negative and gets "+".
        tv_change.setSelected(data.getRecordChangeRate() < 0);
        String operator = data.getRecordChangeRate() < 0 ? "-" : "+";
        tv_change.setText(operator + Math.abs(data.getRecordChangeRate()) + "%");
    }

    @Override
    protected void initListener() {
        super.initListener();
        layout_mine_container.setOnClickListener(v -> {
            // Ignores rapid repeated taps and taps before any list containing the user's own entry
            // has loaded.
            if (!FastClickUtil.isFastClick() && mineBean != null) {
                BusinessPersonalDataActivity.startPage(getContext(), businessId, mineBean, businessDataType);
            }
        });
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_business_order_data;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads each time the page resumes, so an ID set while the page was not resumed still
        // gets loaded.
        startLoadData(businessId, dataType);
    }

    void setCurShopBean(long businessId, int dataType) {
        // Returns early when the business id and statistic both match the stored ones, so repeated
        // page selection does not reload. The first call with a non-zero id always counts as a
        // change, since the fields start at 0.
        if (!checkIsDataChange(businessId, dataType)) {
            return;
        }
        this.businessId = businessId;
        this.dataType = dataType;

        startLoadData(businessId, dataType);
    }

    private boolean checkIsDataChange(long businessId, int dataType) {
        if (this.businessId == businessId && this.dataType == dataType) {
            return false;
        }
        return true;
    }

    private void startLoadData(long businessId, int dataType) {
        // Three gates: a business id of 0 means nothing to load, the view must be initialised, and
        // the page must be resumed. A skipped load is picked up again by onResume or by a later
        // setCurShopBean.
        if (businessId == 0 || !isInitFinish()) {
            return;
        }
        if (!isViewOnResumed()) {
            return;
        }
        mPresenter.loadData(businessId, dataType, businessDataType);
    }

    @Override
    public BusinessOrderDataView createViewer() {
        return this;
    }

    @Override
    public void onAllDataLoaded(List<UserBusinessOrderBean> data) {
        // The adapter and its click handlers are built once, on the first result; later results
        // only replace its data.
        if (adapter == null) {
            adapter = new ShopOrderAdapter(data, !isToday(), new ShopOrderAdapter.OnShopOrderItemClickListener() {
                @Override
                public void onShopItemClick(UserBusinessOrderBean bean, int pos) {
                    BusinessPersonalDataActivity.startPage(getContext(), businessId, bean, businessDataType);
                }

                @Override
                public void onUserLogoClick(String userId) {
                    if (userId == null) {
                        return;
                    }
                    AppUtils.checkToOpenUserPage(getActivity(), userId, UserCache.checkIsOwner(userId));
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(data);
        }

        // Runs after the adapter update. When no entry is the user's, mineBean becomes null and
        // the own-user row keeps its earlier content.
        mineBean = getMineOrder(data);
        if (mineBean != null) {
            setMineUserInfo(mineBean);
        }
        checkIsNeedShowErrorView();
        hideRefreshAnimation();
    }

    /**
     * Returns the first entry flagged as the user's and sets its rank from its position. For
     * example, the third item gets rank 3. A null or empty list, or one with no such entry,
     * returns null.
     */
    private UserBusinessOrderBean getMineOrder(List<UserBusinessOrderBean> data) {
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i).isMine()) {
                    data.get(i).setOrderIndex(i + 1);
                    return data.get(i);
                }
            }
        }
        return null;
    }

    @Override
    public void onDataLoadError(String errorMsg) {
        // On failure, a list that loaded before stays visible; the empty view shows only if
        // nothing has ever loaded.
        checkIsNeedShowErrorView();
        hideRefreshAnimation();
    }

    private void checkIsNeedShowErrorView() {
        // No adapter means no successful load yet; either that or an empty list shows the no-data
        // view.
        if (adapter == null || adapter.getData().size() == 0) {
            layoutErrorView.setVisibility(View.VISIBLE);
        } else {
            layoutErrorView.setVisibility(View.GONE);
        }
    }

    private boolean isToday() {
        return this.businessDataType == 0;
    }

    private void hideRefreshAnimation() {
        // Stops both the refresh and the load-more animation whichever one was running. The null
        // check covers a result arriving before initView has found the layout.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }
}
