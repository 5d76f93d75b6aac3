/*
 * Shows one user's video ranking under a header for that user, and lets the viewer follow or
 * unfollow them. The user object and a time type arrive as intent extras. Once the activity is
 * attached to a window, an automatic pull-to-refresh asks the presenter to load both the current
 * user and the rank list, which come back through the view callbacks. Tapping a row stores that
 * rank in the ShareOrderDataHelper singleton before opening the per-user share page, which reads
 * it from there. Tapping a video fetches its details and opens the player with a one-item list.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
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
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.liebian.FassionUserData;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoRank;
import com.dalratia.client.android.component.network.entities.liebian.FassionVideoShareUser;
import com.dalratia.client.android.component.network.manager.BusinessDataHelper;
import com.dalratia.client.android.component.network.manager.ShareOrderDataHelper;
import com.dalratia.client.android.component.network.manager.VideoListDataHelper;
import com.dalratia.client.android.ui.home.edit.EditActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.widget.NewFocusView;

import java.util.ArrayList;
import java.util.List;

public class BusinessLieBShareActivity extends MvpBaseActivity<BusinessLieBShareView, BusinessLieBSharePresenter>
        implements BusinessLieBShareView, BusinessShareOrderAdapter.OnBusinessOrderClickListener {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recycler;
    private View layoutErrorView;
    private BusinessShareOrderAdapter adapter;
    private SimpleToolbar toolbar;
    private ImageView user_logo;
    private TextView user_name;
    private TextView userCome;
    private NewFocusView focusView;
    /**
     * The user whose ranking is shown. It is first taken from the intent, then replaced by the
     * presenter's copy whenever that copy is non-null, and changed in place when the follow state
     * changes.
     */
    private FassionUserData userData;
    /**
     * Passed unchanged to every ranking request; it defaults to 0 when the extra is absent.
     */
    private int timeType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys must match the ones written by startPage.
        userData = (FassionUserData) getIntent().getSerializableExtra("PARAMS_EXTRA_DATA");
        timeType = getIntent().getIntExtra("PARAMS_EXTRA_INT_DATA", 0);
    }

    @Override
    protected void initView() {
        super.initView();
        // Copies the current map address into the shared BusinessDataHelper instance before any
        // data is requested from this screen.
        BusinessDataHelper.getInstance().setAddressBean(MapConstants.getCurrentAddressBean());

        refreshLayout = findViewById(R.id.refreshLayout);
        // One color is shared by the refresh header and by every state of the footer animation.
        int color = Color.parseColor("#FF2DD574");
        MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(color);
        refreshLayout.setRefreshHeader(materialHeader);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setNormalColor(color);
        ballPulseFooter.setAnimatingColor(color);
        ballPulseFooter.setIndicatorColor(color);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        // Only pull-to-refresh is enabled, so with load-more switched off the onLoadMore branch of
        // the listener is not reached by scrolling.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));

        // Shown in place of the list whenever the adapter is missing or empty; see
        // checkShowErrorView.
        layoutErrorView = findViewById(R.id.iv_no_data);

        toolbar = findViewById(R.id.toolbar);
        user_logo = findViewById(R.id.user_logo);
        user_name = findViewById(R.id.business_user_name);
        userCome = findViewById(R.id.user_come);
        focusView = findViewById(R.id.user_focus);
        // Fills the header from the intent data straight away, so it is not blank while the
        // request runs; onCurrentUserLoaded redraws it later. If the extra was missing, this call
        // does nothing.
        setCurrentUserView(userData);
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(v -> finish());
        // focusType is the new relation code reported by the view. The presenter sends the follow
        // or unfollow request and updates the user object, and the button is redrawn at once
        // without waiting for the server.
        focusView.setFocusClickListener(new NewFocusView.OnFocusViewFocusChangeListener() {
            @Override
            public void onAddFocus(int focusType) {
                mPresenter.resetFocusData(userData, focusType, true);
                focusView.setFocusView(focusType);
            }

            @Override
            public void onCancelFocus(int focusType) {
                mPresenter.resetFocusData(userData, focusType, false);
                focusView.setFocusView(focusType);
            }

            @Override
            public void onEditInfo() {
                EditActivity.startPage(BusinessLieBShareActivity.this);
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        startToRefresh();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business_share_order;
    }

    private void startToRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public BusinessLieBSharePresenter createPresenter() {
        return new BusinessLieBSharePresenter();
    }

    @Override
    public void onCurrentUserLoaded(FassionUserData userData) {
        if (userData != null) {
            this.userData = userData;
        }
        setCurrentUserView(this.userData);
    }

    private void setCurrentUserView(FassionUserData data) {
        if (data == null) {
            return;
        }
        ImageLoaderManager.getInstance().loadImageCircle(this, user_logo, userData.getAvatar());
        user_name.setText(userData.getNickname());
        focusView.setFocusView(userData.getRelationCode());

        // A null result from formatPeopleCome means there is nothing to show, so the line is
        // hidden rather than left empty.
        String comeText = AppUtils.formatPeopleCome(userData.getTotalView());
        if (comeText == null) {
            userCome.setVisibility(View.GONE);
        } else {
            userCome.setVisibility(View.VISIBLE);
            userCome.setText(comeText);
        }
    }

    @Override
    public void onDataLoaded(List<FassionVideoRank> rankList) {
        if (adapter == null) {
            adapter = new BusinessShareOrderAdapter(rankList, this);
            adapter.bindToRecyclerView(recycler);
        } else {
            adapter.setNewData(rankList);
        }
        hideRefreshAnimation();
        checkShowErrorView();
    }

    @Override
    public void onVideoDetailLoaded(VideoListInfoVO videoInfo) {
        if (videoInfo == null) {
            return;
        }
        openVideoPlay(videoInfo);
    }

    @Override
    public void onDataLoadError(String message) {
        // The previous list is left untouched, so after a failed refresh the empty view appears
        // only if nothing had loaded before. The message itself is not shown.
        hideRefreshAnimation();
        checkShowErrorView();
    }

    @Override
    public void onDataLoadFinish() {
        hideRefreshAnimation();
        checkShowErrorView();
    }

    /**
     * Visible when no adapter exists yet, meaning nothing has loaded, or when the last data set
     * was empty.
     */
    private void checkShowErrorView() {
        if (adapter == null || adapter.getData().size() == 0) {
            layoutErrorView.setVisibility(View.VISIBLE);
        } else {
            layoutErrorView.setVisibility(View.GONE);
        }
    }

    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            // Ends both animations because the same method handles every load outcome, whichever
            // gesture started it.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onItemClick(FassionVideoRank item, int position) {
        openShareUserPage(item);
    }

    @Override
    public void onVideoClick(String videoId) {
        // A detail request is sent only when user data is present. It carries the signed-in
        // viewer's id, not the ranked user's.
        if (userData != null) {
            mPresenter.loadVideoDetail(this, videoId, UserCache.getUserId());
        }
    }

    private void openShareUserPage(FassionVideoRank item) {
        // The rank is handed over through the singleton rather than the intent.
        // BusinessLieBShareUserActivity reads it back in showData, so it must be set before
        // startPage is called.
        ShareOrderDataHelper.getInstance().setVideoRank(item);
        BusinessLieBShareUserActivity.startPage(this);
    }

    @Override
    public void onUserModelClick(FassionVideoShareUser model, FassionVideoRank rank) {
        openUserPage(model);
    }

    /**
     * The player takes its list from VideoListDataHelper, so the single video is wrapped in a list
     * and stored there. The bundle only carries position 0 into that list plus the fixed from_page
     * and current_pager values.
     */
    private void openVideoPlay(VideoListInfoVO videoInfo) {
        List<VideoListInfoVO> dataList = new ArrayList<>();
        dataList.add(videoInfo);
        Intent intent = new Intent(this, VideoDetailsActivity.class);
        intent.putExtra("data", getBundleData(dataList, new Bundle()));
        ActivityUtils.startActivity(intent);
    }

    private Bundle getBundleData(List<VideoListInfoVO> data, Bundle bundle) {
        VideoListDataHelper.getInstance().setData(data);
        bundle.putInt("position", 0);
        bundle.putInt("from_page", 10);
        bundle.putInt("current_pager", 1);
        return bundle;
    }

    /**
     * onRefresh does nothing without a user, because the request needs that user's uid.
     */
    private final OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            if (userData == null) {
                return;
            }
            mPresenter.loadData(BusinessLieBShareActivity.this, userData.getUid(), timeType);
        }

        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mPresenter.loadMoreOrderData();
        }

    };

    private void openUserPage(FassionVideoShareUser model) {
        // Passes the tapped user's uid and isMine flag; choosing which page to open is left to
        // AppUtils.
        AppUtils.checkToOpenUserPage(this, model.getUid(), model.isMine());
    }

    /**
     * Returns silently when either argument is null, so this method never starts the activity
     * without its user extra.
     */
    public static void startPage(Context context, FassionUserData userData, int timeType) {
        if (context == null || userData == null) return;
        Intent intent = new Intent(context, BusinessLieBShareActivity.class);
        intent.putExtra("PARAMS_EXTRA_DATA", userData);
        intent.putExtra("PARAMS_EXTRA_INT_DATA", timeType);
        context.startActivity(intent);
    }

    @Override
    public BusinessLieBShareView createViewer() {
        return this;
    }
}
