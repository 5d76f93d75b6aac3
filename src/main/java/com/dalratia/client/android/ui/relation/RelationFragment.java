/*
 * Shows one paged, pull-to-refresh list of users for the relation screen: fans when dataType is 0,
 * followed accounts for any other value, for the uid set through setCurUid. Loading starts in
 * onInitFinish and again on pull-to-refresh (first page) or scroll-to-end (next page), each going
 * through RelationDataPresenter. Results come back through the RelationDataView callbacks, which
 * create or update the RelationFlowAdapter, set the no-more-data state, toggle the empty
 * placeholder and stop the refresh animations. curUid and dataType are saved with instance state
 * so a recreated fragment loads the same list.
 */
package com.dalratia.client.android.ui.relation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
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
import com.dalratia.client.android.component.common.widget.MLSpaceItemDecration;
import com.dalratia.client.android.component.network.entities.fans.FlowUserBean;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.MlDialogUtil;
import com.dalratia.client.android.widget.ShopFocusView;

import java.util.List;

public class RelationFragment extends MvpBaseFragment<RelationDataView, RelationDataPresenter> implements RelationDataView {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private RelationFlowAdapter adapter;

    /**
     * Both gestures go through startLoadData: load-more passes isNext true, and refresh passes
     * false to restart at the first page.
     */
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            if (isInitFinish()) {
                startLoadData(dataType, curUid, true);
            }
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            if (isInitFinish()) {
                startLoadData(dataType, curUid, false);
            }
        }
    };

    /**
     * 0 selects fans; set by the constructor or restored from saved state.
     */
    private int dataType;
    /**
     * Null until setCurUid or saved state supplies it; no load starts while it is null.
     */
    private String curUid;
    private View layoutErrorView;
    private TextView tv_no_data;

    /**
     * Leaves dataType at 0 (fans) until saved state restores it.
     */
    public RelationFragment() {
    }

    public RelationFragment(int dataType) {
        this.dataType = dataType;
    }

    @Override
    protected RelationDataPresenter createPresenter() {
        return new RelationDataPresenter();
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_relation_data;
    }

    @Override
    public RelationDataView createViewer() {
        return this;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("PARAMS_EXTRA_STRING_DATA", curUid);
        outState.putInt("PARAMS_EXTRA_INT_DATA", dataType);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // Restored before super.onViewCreated so the base class's handling already sees the saved
        // uid and type.
        if (savedInstanceState != null) {
            curUid = savedInstanceState.getString("PARAMS_EXTRA_STRING_DATA", null);
            dataType = savedInstanceState.getInt("PARAMS_EXTRA_INT_DATA", 0);
        }
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void initView() {
        super.initView();
        // If the views are already set up, returning early avoids adding a second item decoration
        // and configuring the refresh layout again.
        if (recyclerView != null) {
            return;
        }

        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        // One color shared by the header spinner and the footer dots.
        final int color = Color.parseColor("#FF2DD574");
        final MaterialHeader materialHeader = new MaterialHeader(getContext());
        materialHeader.setColorSchemeColors(color);
        refreshLayout.setRefreshHeader(materialHeader);
        final BallPulseFooter ballPulseFooter = new BallPulseFooter(getContext());
        ballPulseFooter.setNormalColor(color);
        ballPulseFooter.setAnimatingColor(color);
        ballPulseFooter.setIndicatorColor(color);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

        layoutErrorView = mContentView.findViewById(R.id.iv_no_data);
        tv_no_data = mContentView.findViewById(R.id.tv_no_data);

        recyclerView = mContentView.findViewById(R.id.recycle_view);
        recyclerView.addItemDecoration(new MLSpaceItemDecration(2));
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The empty-state text follows the list type: no fans for dataType 0, no followed accounts
        // otherwise.
        tv_no_data.setText(dataType==0?R.string.no_fans:R.string.no_floow);
    }

    @Override
    protected void initListener() {
        super.initListener();
    }

    @Override
    protected void onInitFinish() {
        super.onInitFinish();
        // First load is for the first page; it is skipped while curUid is null.
        startLoadData(dataType, curUid, false);
    }

    public void setCurUid(String uid) {
        curUid = uid;
    }

    private void startLoadData(int dataType, String curUid, boolean isNext) {
        // A null uid occurs, for example, when the activity had no user data; no request is made.
        if (curUid == null) {
            return;
        }
        if (isInitFinish()) {
            mPresenter.loadData(dataType, curUid, isNext);
        }
    }

    @Override
    public void onFlowDataLoaded(List<FlowUserBean> listData, boolean isFirst, boolean hasMore) {
        // The first response creates the adapter with its list whatever isFirst says. Later
        // responses replace the list when isFirst is true and append otherwise, so a refresh after
        // two loaded pages replaces both with the new first page.
        if (adapter == null) {
            adapter = new RelationFlowAdapter(listData, new RelationFlowAdapter.OnFlowItemClickListener() {
                @Override
                public void onShopItemClick(FlowUserBean flowUserBean, int position) {
                    openUserPage(flowUserBean);
                }

                @Override
                public void onCancelFocus(ShopFocusView focusView, FlowUserBean flowUserBean, int relationCode, int position) {
                    showCancelDialog(focusView, flowUserBean, relationCode, position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            if (isFirst) {
                adapter.setNewData(listData);
            } else {
                adapter.addData(listData);
            }
        }
        // hasMore false puts the footer into its no-more-data state.
        refreshLayout.setNoMoreData(!hasMore);
        checkIsNeedShowErrorView();
    }


    private void showCancelDialog(ShopFocusView focusView, FlowUserBean flowUserBean, int relatedCode, int position) {
        // Only onCancel applies the unfollow, passing isFocus false to the adapter; onSure does
        // nothing, so the follow stays.
        MlDialogUtil.showEnsureDialog(getContext(), "确定取消关注吗？", "继续关注", "不再关注", new MlDialogUtil.OnDialogClickListener() {
            @Override
            public void onCancel() {
                if (adapter != null) {
                    adapter.setOnFocusChange(focusView, flowUserBean, position, false, relatedCode);
                }
            }

            @Override
            public void onSure() {
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebinds every row on return so each one re-reads its bean's current state.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataLoadError(String message) {
        // An error keeps the rows already shown and brings up the placeholder only if there is no
        // adapter or its list is empty.
        checkIsNeedShowErrorView();
    }

    @Override
    public void onDataLoadFinish() {
        // Stops both refresh and load-more animations, since the view does not track which gesture
        // started the load.
        hideRefreshAnimation();
    }

    private void checkIsNeedShowErrorView() {
        // The placeholder shows when no adapter exists yet or its list is empty.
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

    private void openUserPage(FlowUserBean flowUserBean) {
        AppUtils.checkToOpenUserPage(getContext(), flowUserBean.getUid(), flowUserBean.isMine());
    }
}
