/*
 * Lists the notices of one category, passed in as a NoticeTypeBean, with pull-to-refresh, paging,
 * swipe-to-delete and drag-to-reorder. The category type is stored in the NoticeItemDataHelper
 * singleton before the first refresh. The presenter's results come back through onDataLoaded and
 * onDataLoadFinish, which also toggle the empty view. Tapping a row marks it read through the
 * presenter and opens a page chosen by the row's content class. Leaving by the back key or the
 * toolbar asks the presenter to mark the whole category read, and onDestroy clears the helper's
 * data and pending requests.
 */
package com.dalratia.client.android.ui.notice;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.ActivityUtils;
import com.example.conponent_stickyheaderrecyclerview.OnItemMenuClickListener;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuBridge;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuCreator;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuItem;
import com.example.conponent_stickyheaderrecyclerview.SwipeRecyclerView;
import com.example.conponent_stickyheaderrecyclerview.touch.OnItemMoveListener;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.dataModel.notice.NoticeContentModel;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.NoticeApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.notice.NoticeFocusContent;
import com.dalratia.client.android.component.network.entities.notice.NoticeFocusPublishVideoContent;
import com.dalratia.client.android.component.network.entities.notice.NoticeGroupContent;
import com.dalratia.client.android.component.network.entities.notice.NoticeItemBaseBean;
import com.dalratia.client.android.component.network.entities.notice.NoticeLikeContent;
import com.dalratia.client.android.component.network.entities.notice.NoticePointContent;
import com.dalratia.client.android.component.network.entities.notice.NoticeTypeBean;
import com.dalratia.client.android.component.network.manager.NoticeItemDataHelper;
import com.dalratia.client.android.component.network.manager.VideoListDataHelper;
import com.dalratia.client.android.ui.business.data.BusinessDataActivity;
import com.dalratia.client.android.ui.business.manager.BusinessManagerActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.ui.integral.RecordDetailsActivity;
import com.dalratia.client.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class NoticeItemActivity extends MvpBaseActivity<NoticeItemView, NoticeItemPresenter> implements NoticeItemView, NoticeItemAdapter.OnNoticeItemClickListener {
    private SmartRefreshLayout refreshLayout;
    private SwipeRecyclerView recycler;
    private NoticeItemAdapter adapter;
    private SimpleToolbar toolbar;

    /**
     * Category shown by this screen. It is read from the intent in onCreate and then used for the
     * title, the helper type and the mark-all-read call on exit.
     */
    private NoticeTypeBean noticeTypeBean;
    /**
     * Empty-state view, shown when the list has no rows after a finished load.
     */
    private View layoutErrorView;

    private final OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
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
        return R.layout.activity_notice_item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIntentData(getIntent());
    }

    private void setIntentData(Intent intent) {
        if (intent != null) {
            if (intent.hasExtra("NOTICE_TYPE_DATA")) {
                // Only an extra under this key sets the bean, and startPage always supplies it.
                noticeTypeBean = (NoticeTypeBean) intent.getSerializableExtra("NOTICE_TYPE_DATA");
            }
        }
    }

    @Override
    protected void initView() {
        super.initView();
        if (noticeTypeBean != null) {
            // Puts the category type into the shared helper before the first refresh is triggered
            // from onAttachedToWindow.
            NoticeItemDataHelper.getInstance().setNoticeType(noticeTypeBean.getType());
        }
        refreshLayout = findViewById(R.id.refreshLayout);
        int mColor = Color.parseColor("#FF2DD574");
        MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(mColor);
        refreshLayout.setRefreshHeader(materialHeader);
        BallPulseFooter ballPulseFooter = new BallPulseFooter(this);
        ballPulseFooter.setNormalColor(mColor);
        ballPulseFooter.setAnimatingColor(mColor);
        ballPulseFooter.setIndicatorColor(mColor);
        refreshLayout.setRefreshFooter(ballPulseFooter);
        // Unlike the category list, paging is on here, so reaching the end of the list calls
        // loadMoreOrderData.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        toolbar = findViewById(R.id.title_toolbar);
        // The toolbar back button shares the exit path of onBackPressed, which marks the category
        // read before finishing.
        toolbar.setLeftTitleClickListener(v -> checkToSetReadAllAndFinish());
        // Requires noticeTypeBean to be set; startPage never launches this activity without one.
        toolbar.setMiddleTitle(noticeTypeBean.getName());
        layoutErrorView = findViewById(R.id.iv_no_data);
        recycler = findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        // Connects the swipe-menu clicks, the per-row menu builder and drag handling, all defined
        // further down.
        recycler.setOnItemMenuClickListener(mItemMenuClickListener);
        recycler.setSwipeMenuCreator(mSwipeMenuCreator);
        recycler.setOnItemMoveListener(getItemMoveListener());
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Starting the refresh here rather than in onResume means that coming back from an opened
        // notice page does not reload the list.
        startToRefresh();
    }

    private void startToRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public NoticeItemPresenter createPresenter() {
        return new NoticeItemPresenter();
    }

    @Override
    public NoticeItemView createViewer() {
        return this;
    }

    @Override
    public void onDataLoaded(List<NoticeItemBaseBean> data, boolean refresh, boolean hasNextPage) {
        // Uses the same lazy adapter pattern as the category list: the first result creates and
        // binds the adapter, and later results replace the rows on refresh or append them when
        // paging.
        if (adapter == null) {
            adapter = new NoticeItemAdapter(data, this);
            adapter.bindToRecyclerView(recycler);
        } else {
            if (refresh) {
                adapter.setNewData(data);
            } else {
                adapter.addData(data);
            }
        }
        // Marks the footer as exhausted when there is no next page, which stops further load-more
        // calls.
        refreshLayout.setNoMoreData(!hasNextPage);
    }

    @Override
    public void onDataLoadError(String msg) {
        hideRefreshAnimation();
    }

    @Override
    public void onDataLoadFinish() {
        hideRefreshAnimation();
        // The empty view is re-evaluated only after a finished load; after an error it keeps its
        // previous visibility.
        checkIsNeedShowErrorView();
    }

    private void checkIsNeedShowErrorView() {
        // A null adapter means no data has arrived yet, and that also counts as empty.
        if (adapter == null || adapter.getData().size() == 0) {
            layoutErrorView.setVisibility(View.VISIBLE);
        } else {
            layoutErrorView.setVisibility(View.GONE);
        }
    }

    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    @Override
    public void onUserLogoClick(String uid) {
        if (FastClickUtil.isFastClick()) {
            return;
        }
        openUserPage(uid);
    }

    @Override
    public void onNoticeItemClick(NoticeItemBaseBean noticeItemBaseBean, int pos) {
        // Ignores rapid repeat taps and null rows.
        if (FastClickUtil.isFastClick() || noticeItemBaseBean == null) {
            return;
        }
        // The server-side read mark and the local status change go together, so the rebind at the
        // end of this method shows the new status without a reload.
        mPresenter.setHaveRead(noticeItemBaseBean);
        noticeItemBaseBean.setStatus(1);
        NoticeContentModel contentModel = noticeItemBaseBean.getContentModel();
        // The content class picks the destination. A content type not listed here opens nothing,
        // but the row is still marked read and rebound.
        if (contentModel instanceof NoticePointContent) {
            Intent intent = new Intent(this, RecordDetailsActivity.class);
            intent.putExtra("NOTICE_POINT_DATA", true);
            ActivityUtils.startActivity(intent);
        } else if (contentModel instanceof NoticeLikeContent) {
            openVideoPlay(((NoticeLikeContent) contentModel).getVideoItem());
        } else if (contentModel instanceof NoticeFocusContent) {
            openUserPage(((NoticeFocusContent) contentModel).getFanUid());
        } else if (contentModel instanceof NoticeFocusPublishVideoContent) {
            openVideoPlay(((NoticeFocusPublishVideoContent) contentModel).getVideoItem());
        } else if (contentModel instanceof NoticeGroupContent) {
            NoticeGroupContent content = (NoticeGroupContent) contentModel;
            // Report notices and notices flagged for the data page open the data page; all other
            // group notices open the manager page.
            if (content.isReportNotice()) {
                openBusinessDataPage(content.getBusinessId());
            } else if (content.isNeedToDataPage()) {
                openBusinessDataPage(content.getBusinessId());
            } else {
                openBusinessManagerPage(content.getBusinessId());
            }
        }
        // Rebinds only the tapped row so that its changed status is drawn.
        adapter.notifyItemChanged(pos);
    }

    private void openBusinessManagerPage(long businessId) {
        BusinessManagerActivity.startPage(this, businessId);
    }

    private void openBusinessDataPage(long businessId) {
        BusinessDataActivity.startPage(this, businessId);
    }

    /**
     * Blank ids are ignored. Comparing with the cached user id tells AppUtils whether the page
     * belongs to the signed-in user.
     */
    private void openUserPage(String fanUid) {
        if (TextUtils.isEmpty(fanUid)) {
            return;
        }
        boolean isMySelf = fanUid.equals(UserCache.getUserId());
        AppUtils.checkToOpenUserPage(this, fanUid, isMySelf);
    }

    /**
     * Wraps the single video in a one-element list, so position 0 in the bundle built below points
     * at this video.
     */
    private void openVideoPlay(VideoListInfoVO videoItem) {
        if (videoItem == null) {
            return;
        }
        List<VideoListInfoVO> data = new ArrayList<>();
        data.add(videoItem);
        Intent intent = new Intent(this, VideoDetailsActivity.class);
        intent.putExtra("data", getBundleData(data, new Bundle()));
        ActivityUtils.startActivity(intent);
    }

    private Bundle getBundleData(List<VideoListInfoVO> mList, Bundle bundle) {
        // The list reaches the details page through the VideoListDataHelper singleton rather than
        // the intent. It is set here, while the intent is being built and before startActivity
        // runs; the bundle carries only the index and page values.
        VideoListDataHelper.getInstance().setData(mList);
        bundle.putInt("position", 0);
        bundle.putInt("from_page", 10);
        bundle.putInt("current_pager", 1);
        return bundle;
    }

    /**
     * A null context or a null bean launches nothing. The bean travels as a Serializable extra
     * that setIntentData reads back.
     */
    public static void startPage(Context mContext, NoticeTypeBean noticeTypeBean) {
        if (mContext == null || noticeTypeBean == null) {
            return;
        }
        Intent intent = new Intent(mContext, NoticeItemActivity.class);
        intent.putExtra("NOTICE_TYPE_DATA", noticeTypeBean);
        ActivityUtils.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper is a singleton that outlives this screen, so its loaded rows and in-flight
        // requests are dropped here.
        NoticeItemDataHelper.getInstance().clearData();
        NoticeItemDataHelper.getInstance().cancelAllRequest();
    }

    /**
     * Deletes one notice on the server by its id and removes the row only after the server reports
     * success. The position is the adapter position passed by the swipe menu.
     */
    private void toDeleteItem(int position) {
        // The null check skips a position that has no item.
        NoticeItemBaseBean itemBaseBean = adapter.getItem(position);
        if (itemBaseBean != null) {
            List<Integer> list = new ArrayList<>();
            list.add(itemBaseBean.getId());
            // The API takes a list of ids; exactly one is sent here.
            NoticeApi.deleteNotice(list, new CommonCallback<StringDataVo>(true, this) {
                @Override
                public void onDataSuccess(StringDataVo data) {
                    super.onDataSuccess(data);
                    adapter.remove(position);
                    adapter.notifyItemRemoved(position);
                    // Rechecks the empty view after removal, so deleting the last notice shows the
                    // empty state.
                    checkIsNeedShowErrorView();
                }

                @Override
                public void onDataError(int errorCode, String msg) {
                    super.onDataError(errorCode, msg);
                    // On failure the row stays in place and a toast is shown.
                    showToast("删除失败，请您稍后再试");
                }
            });
        }
    }

    private final OnItemMenuClickListener mItemMenuClickListener = new OnItemMenuClickListener() {

        @Override
        public void onItemClick(SwipeMenuBridge menuBridge, int adapterPosition) {
            int menuPosition = menuBridge.getPosition(); // 菜单在RecyclerView的Item中的Position。
            int menuDirection = menuBridge.getDirection(); // 菜单的方向。

            // The menu is closed before acting, so it does not stay open over a row that is about
            // to be removed.
            menuBridge.closeMenu();
            // Only the delete case acts; every other direction is ignored.
            switch (menuDirection) {
                // 右侧菜单：删除
                case -1:
                    toDeleteItem(adapterPosition);
                    break;
                default:
                    break;
            }
        }
    };

    private final SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Each row gets one delete button on the right side, regardless of view type. Its width
        // comes from item_delete_width and it fills the row's height.
        int width = getResources().getDimensionPixelSize(R.dimen.item_delete_width);
        SwipeMenuItem deleteItem = new SwipeMenuItem(this)
                .setBackground(R.drawable.selector_red)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };

    protected OnItemMoveListener getItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // 不同的ViewType不能拖拽换位置。
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) return false;

                // 真实的Position：通过ViewHolder拿到的position都需要减掉HeadView的数量。
                int fromPosition = srcHolder.getAdapterPosition() - recycler.getHeaderCount();
                // Example: with 1 header, adapter positions 3 and 4 become data indices 2 and 3.
                int toPosition = targetHolder.getAdapterPosition() - recycler.getHeaderCount();

                // 更新数据源
                Collections.swap(adapter.getData(), fromPosition, toPosition);
                // The list is swapped first, so the data order matches the move the adapter
                // animates.
                adapter.notifyItemMoved(fromPosition, toPosition);

                return true;// 返回true，表示处理了并可以换位置，返回false，表示你没有处理并不能换位置。
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                // 此方法在Item在侧滑删除时会执行，我们只要在此删除数据，并且刷新RecyclerView就可以了。
                int adapterPosition = srcHolder.getAdapterPosition();
                int position = adapterPosition - recycler.getHeaderCount();// Headers Position注意。

                if (recycler.getHeaderCount() > 0 && adapterPosition == 0) {
                    recycler.removeHeaderView(recycler);
                } else {
                    adapter.remove(position);
                    adapter.notifyItemRemoved(position);
                }
            }
        };
    }

    @Override
    public void onBackPressed() {
        checkToSetReadAllAndFinish();
    }

    private void checkToSetReadAllAndFinish() {
        // Marks every notice of this category read, using its type, before the screen closes. Both
        // the back key and the toolbar reach this method.
        mPresenter.setReadAll(noticeTypeBean.getType());
        finish();
    }
}
