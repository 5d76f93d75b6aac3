/*
 * Shows one team's managers and members and lets the user switch between teams they belong to. The
 * activity is its own view for BusinessMangerPresenter: a pull-to-refresh calls the presenter, and
 * the presenter answers through onShopListLoaded, onShopManagerListLoaded and
 * onShopMemberListLoaded, which fill the header, the manager list and the paged member list. Both
 * lists and every action (delete, leave, unfollow, invite) read the shared currentShop field, so
 * it must be loaded before they act. Switching teams comes back through onActivityResult and
 * reuses the manager data already held on the selected ShopBean.
 */
package com.dalratia.client.android.ui.business.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.example.conponent_stickyheaderrecyclerview.OnItemMenuClickListener;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuCreator;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuItem;
import com.example.conponent_stickyheaderrecyclerview.SwipeRecyclerView;
import com.example.conponent_stickyheaderrecyclerview.touch.OnItemMoveListener;
import com.example.conponent_stickyheaderrecyclerview.touch.OnItemStateChangedListener;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.common.widget.MLSpaceItemDecration;
import com.dalratia.client.android.component.network.apis.ShopApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.entities.shop.ShopInviteBean;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;
import com.dalratia.client.android.ui.publish.BusinessShopSelectActivity;
import com.dalratia.client.android.ui.share.ShareBillInviteActivity;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.MlDialogUtil;
import com.dalratia.client.android.utils.ShareUtils;
import com.dalratia.client.android.widget.ShopFocusView;

import java.util.Collections;
import java.util.List;

public class BusinessManagerActivity extends MvpBaseActivity<BusinessManagerView, BusinessMangerPresenter> implements BusinessManagerView {

    /**
     * Team id taken from the launch intent and passed to the first refresh. onShopListLoaded
     * resets it to 0, so every later pull-to-refresh calls loadData(0).
     */
    private long businessId;
    /**
     * Team the screen is showing. It is set from presenter results or from a team picked in the
     * selection page, and it is null until the first load finishes.
     */
    private ShopBean currentShop;

    private SimpleToolbar toolbar;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView managerRecycler;
    private SwipeRecyclerView memberRecycler;
    private ShopMemberAdapter memberAdapter;
    private ShopManagerAdapter managerAdapter;

    private View layout_current_shop, layout_manager_container;
    private View rl_invite_phone, rl_invite_card, rl_invite_wx, rl_invite_wx_friend;
    private View member_no_data;
    private TextView member_des;
    private SwitchCompat switch_view;

    private ImageView userLogo, image_back;
    private TextView userName;
    private View switch_container, rl_group_manger_invite;
    private ImageView image_notice;

    /**
     * A pull-down reloads the whole screen by team id, while a pull-up asks only for the next page
     * of members of currentShop.
     */
    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
            mPresenter.loadMoreMemberData(currentShop);
        }
        @Override
        public void onRefresh(@NonNull RefreshLayout refreshLayout) {
            mPresenter.loadData(businessId);
        }
    };

    /**
     * Highlights a member row while it is being dragged and restores the white background when it
     * goes idle. Each member row layout must contain a qr_item_view.
     */
    private OnItemStateChangedListener mOnItemStateChangedListener = (itemView, actionState) -> {
        if (actionState == ItemTouchHelper.ACTION_STATE_DRAG) {
            // 拖拽的时候背景颜色
            itemView.itemView.findViewById(R.id.qr_item_view).setBackgroundColor(ContextCompat.getColor(BusinessManagerActivity.this, R.color.white_pressed));
        } else if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            // 恢复正常的时候背景颜色
            itemView.itemView.findViewById(R.id.qr_item_view).setBackgroundColor(ContextCompat.getColor(BusinessManagerActivity.this, R.color.white));
        }
    };

    /**
     * Item的Menu创建器。
     */
    private SwipeMenuCreator mSwipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> {
        // The menu has one delete button on the right side. Its width comes from a dimension
        // resource and it fills the row height.
        int width = getResources().getDimensionPixelSize(R.dimen.item_delete_width);
        SwipeMenuItem deleteItem = new SwipeMenuItem(BusinessManagerActivity.this)
                .setBackground(R.drawable.selector_red)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        swipeRightMenu.addMenuItem(deleteItem);// 在Item右边添加菜单。
    };

    /**
     * RecyclerView的Item的Menu点击监听。
     */
    private OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
        // The menu is closed first so the row slides back whatever the result. Only a direction of
        // -1 goes on to the delete confirmation.
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection(); // 左侧还是右侧菜单。
        if (direction == -1) {
            showDeleteDialog(adapterPosition);
        }
    };


    @Override
    public BusinessMangerPresenter createPresenter() {
        return new BusinessMangerPresenter();
    }

    @Override
    public BusinessManagerView createViewer() {
        // The activity itself implements BusinessManagerView, so presenter callbacks land on the
        // methods below.
        return this;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business_manager;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initIntentBundle(Intent intentData, boolean isStartReload) {
        if (intentData == null) {
            return;
        }
        // The id is read from the extra written by startPage, and it defaults to 0 when the extra
        // is missing.
        businessId = getIntent().getLongExtra("PARAMS_EXTRA_DATA", 0);
        // A reload is only started for a real id. In the other cases the refresh started in
        // onAttachedToWindow does the first load.
        if (isStartReload && businessId > 0) {
            startRefresh();
        }
    }

    @Override
    protected void initView() {
        super.initView();
        this.toolbar = findViewById(R.id.toolbar);
        this.toolbar.getRightTitleText().setSelected(true);
        // The right title stays hidden until checkToShowAddAdmin finds the user is an admin.
        this.toolbar.getRightTitleText().setVisibility(View.INVISIBLE);
        this.refreshLayout = findViewById(R.id.refreshLayout);
        // The refresh header and all footer states use this same colour.
        int headerColor = Color.parseColor("#FF2DD574");
        MaterialHeader materialHeader = new MaterialHeader(this);
        materialHeader.setColorSchemeColors(headerColor);
        this.refreshLayout.setRefreshHeader(materialHeader);
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setNormalColor(headerColor);
        footer.setAnimatingColor(headerColor);
        footer.setIndicatorColor(headerColor);
        this.refreshLayout.setRefreshFooter(footer);
        this.refreshLayout.setEnableLoadMore(true);
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        this.layout_manager_container = findViewById(R.id.layout_manager_container);
        this.rl_group_manger_invite = findViewById(R.id.rl_group_manger_invite);
        this.layout_current_shop = findViewById(R.id.layout_current_shop);
        this.image_back = findViewById(R.id.image_back);
        this.image_notice = findViewById(R.id.image_notice);
        this.userLogo = findViewById(R.id.user_logo);
        this.userName = findViewById(R.id.user_name);
        this.switch_view = findViewById(R.id.switch_view);
        this.member_des = findViewById(R.id.member_des);
        this.switch_container = findViewById(R.id.switch_container);
        this.rl_invite_phone = findViewById(R.id.rl_invite_phone);
        this.rl_invite_card = findViewById(R.id.rl_invite_card);
        this.rl_invite_wx_friend = findViewById(R.id.rl_invite_wx_friend);
        this.rl_invite_wx = findViewById(R.id.rl_invite_wx);
        this.member_no_data = findViewById(R.id.member_no_data);
        this.managerRecycler = findViewById(R.id.manager_recycler);
        this.managerRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.managerRecycler.addItemDecoration(new MLSpaceItemDecration(2));
        this.memberRecycler = findViewById(R.id.member_recycler);
        this.memberRecycler.setLayoutManager(new LinearLayoutManager(this));
        this.memberRecycler.addItemDecoration(new MLSpaceItemDecration(2));
        this.memberRecycler.setOnItemMenuClickListener(mItemMenuClickListener);
        // Dragging and view swipe are switched off just below, so rows only move or change state
        // if those flags are turned on later.
        this.memberRecycler.setOnItemMoveListener(getItemMoveListener());
        this.memberRecycler.setOnItemStateChangedListener(mOnItemStateChangedListener);
        this.memberRecycler.setLongPressDragEnabled(false);
        this.memberRecycler.setItemViewSwipeEnabled(false);// 禁用侧滑删除
    }

    @Override
    protected void initListener() {
        super.initListener();
        this.toolbar.setLeftTitleClickListener(v -> finish());
        this.toolbar.setRightTitleClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // FastClickUtil drops repeated taps so that the page is opened only once.
            BusinessAddManagerActivity.startPage(this, currentShop);
        });

        this.rl_invite_phone.setOnClickListener(v -> ShopPhoneInviteActivity.startPage(this, currentShop));
        this.rl_invite_card.setOnClickListener(v -> ShareBillInviteActivity.startPage(this, currentShop, true));
        this.rl_invite_wx.setOnClickListener(v -> toOpenWxInvite());
        this.rl_invite_wx_friend.setOnClickListener(v -> ShareBillInviteActivity.startPage(this, currentShop, false));
        // This listener also fires when checkToShowSwitch calls setChecked with a changed state.
        // In that case it too goes through the fast-click guard and the presenter call.
        this.switch_view.setOnCheckedChangeListener((buttonView, isAllCanSee) -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            mPresenter.setIsAllCanSee(currentShop, isAllCanSee);
            setMemberDesText(isAllCanSee);
        });
        this.layout_current_shop.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // The team picker is only opened when the helper reports more than one team.
            if (ShopDataHelper.getInstance().checkHaveMoreShop()) {
                BusinessShopSelectActivity.startPage(this, true);
            }
        });

        this.userLogo.setOnClickListener(v -> {
            if (currentShop != null) {
                // The header avatar opens the page of the team's own uid, not a member's.
                AppUtils.checkToOpenUserPage(this, currentShop.getUid(), currentShop.isOwnerShop());
            }
        });
    }

    private void toOpenWxInvite() {
        // Without a loaded team there is nothing to invite to, so the tap is ignored.
        if (currentShop == null) {
            return;
        }
        // The share title embeds the team name, and the share carries the team id, the current
        // user's id and the team avatar. The completion callback does nothing.
        ShareUtils.shareWxInviteMiniApp(this, String.format("快加入“%s”，发挥你的微信圈子力量", currentShop.getConName()), currentShop.getBusinessId(), UserCache.getUserId(), currentShop.getAvatar(), currentShop.getConName(), () -> {});
    }

    private void setMemberDesText(boolean isAllCanSee) {
        this.member_des.setText(isAllCanSee ? "成员相互可见" : "成员相互不可见");
    }

    private void setNoticeImageShow(boolean show) {
        this.image_notice.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /**
     * A non-refresh page is appended to the existing adapter. A refresh, or the very first page,
     * builds a new adapter with fresh listeners and attaches it, which drops the old rows.
     */
    private void bindMemberAdapter(List<ShopMangerBaseModel> dataList, boolean isRefresh) {
        if (memberAdapter != null && !isRefresh) {
            memberAdapter.addData(dataList);
        } else {
            memberAdapter = new ShopMemberAdapter(dataList, new ShopMemberAdapter.OnShopMemberItemClickListener() {
                @Override
                public void onShopItemClick(ShopMangerBaseModel model, int position) {
                    openUserPage(model);
                }

                @Override
                public void onInviteClick(ShopMangerBaseModel model, int position) {
                    // Invites made through WeChat are re-shared the same way. Other invites reopen
                    // the phone invite page with the row cast to ShopInviteBean, so those rows
                    // must be ShopInviteBean instances.
                    if (model.isWxInvite()) {
                        toOpenWxInvite();
                    } else {
                        ShopPhoneInviteActivity.startPage(BusinessManagerActivity.this, currentShop, (ShopInviteBean) model);
                    }
                }

                @Override
                public void onLogoutClick(ShopMangerBaseModel model, int position) {
                    showLogoutDialog(model, position);
                }

                @Override
                public void onCancelFocus(ShopFocusView focusView, ShopMangerBaseModel model, int focusMode, int position) {
                    showCancelFlowDialog(memberAdapter, focusView, model, focusMode, position);
                }
            });
            memberRecycler.setAdapter(memberAdapter);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoRefresh runs the refresh listener, which calls loadData with the current businessId.
        startRefresh();
    }

    private void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * The manager list has no paging: the first load creates the adapter, and later loads replace
     * its whole data set.
     */
    private void bindManagerAdapter(List<ShopMangerBaseModel> dataList) {
        if (managerAdapter == null) {
            managerAdapter = new ShopManagerAdapter(dataList, new ShopManagerAdapter.OnShopManagerItemClickListener() {
                @Override
                public void onShopItemClick(ShopMangerBaseModel model, int position) {
                    openUserPage(model);
                }

                @Override
                public void onCancelFocus(ShopFocusView focusView, ShopMangerBaseModel model, int focusMode, int position) {
                    showCancelFlowDialog(managerAdapter, focusView, model, focusMode, position);
                }

                @Override
                public void onAddMangerClick(ShopMangerBaseModel model) {
                }
            });
            managerRecycler.setAdapter(managerAdapter);
        } else {
            managerAdapter.setNewData(dataList);
        }
    }

    private void openUserPage(ShopMangerBaseModel model) {
        // Unregistered rows (pending invites) have no user page, so taps on them are ignored.
        if (!model.isRegister()) {
            return;
        }
        AppUtils.checkToOpenUserPage(this, model.getUid(), model.isMine());
    }

    private void toDeleteItem(int position) {
        // The position indexes the adapter's data list directly. Registered rows are removed as
        // members by uid, and all other rows are withdrawn as invites by id.
        ShopMangerBaseModel model = memberAdapter.getData().get(position);
        if (model.isRegister()) {
            toDeleteMember(model, position);
        } else {
            toDeleteShopInvite(model, position);
        }
    }

    private void toDeleteShopInvite(ShopMangerBaseModel model, int position) {
        // Without a loaded team the delete is skipped, and the row stays in the list.
        if (currentShop == null) {
            return;
        }
        ShopApi.deleteShopInvite(currentShop.getBusinessId(), model.getId(), new CommonCallback<StringDataVo>() {
            @Override
            public void onDataSuccess(StringDataVo result) {
                super.onDataSuccess(result);
                onDeleteSuccess(memberAdapter, position);
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
                onDeleteError(msg);
            }
        });
    }

    private void toDeleteMember(ShopMangerBaseModel model, int position) {
        // Uses currentShop's id without a null check, so it relies on a team having been loaded.
        // It also handles a user leaving: showLogoutDialog calls it with the user's own row.
        ShopApi.deleteShopMember(currentShop.getBusinessId(), model.getUid(), new CommonCallback<StringDataVo>() {
            @Override
            public void onDataSuccess(StringDataVo result) {
                super.onDataSuccess(result);
                onDeleteSuccess(memberAdapter, position);
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
                onDeleteError(msg);
            }
        });
    }

    private void onDeleteError(String msg) {
        // The server's error message is shown as is, and the row stays in the list.
        showToast(msg);
    }

    private void onDeleteSuccess(BaseMultiItemQuickAdapter adapter, int position) {
        // remove also announces the removal, and the empty state is checked against the shortened
        // list.
        adapter.remove(position);
        checkToShowNoData();
    }

    /**
     * Adapter positions include the headers of the SwipeRecyclerView, so the header count is
     * subtracted to reach the data index. For example, with one header, adapter positions 3 and 4
     * swap data items 2 and 3.
     */
    protected OnItemMoveListener getItemMoveListener() {
        return new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Rows of different view types may not trade places, so such moves are refused.
                if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
                    return false;
                }
                int fromPosition = srcHolder.getAdapterPosition() - memberRecycler.getHeaderCount();
                int toPosition = targetHolder.getAdapterPosition() - memberRecycler.getHeaderCount();
                Collections.swap(memberAdapter.getData(), fromPosition, toPosition);
                memberAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int adapterPosition = srcHolder.getAdapterPosition();
                // With one header, adapter position 5 maps to data index 4. Adapter position 0 is
                // the header itself when headers exist.
                int position = adapterPosition - memberRecycler.getHeaderCount();

                if (memberRecycler.getHeaderCount() > 0 && adapterPosition == 0) {
                    memberRecycler.removeHeaderView(memberRecycler);
                } else {
                    memberAdapter.remove(position);
                    memberAdapter.notifyItemRemoved(position);
                }
            }
        };
    }

    @Override
    public void onShopListLoaded(List<ShopBean> shopList, ShopBean currentShop) {
        // From here on refreshes no longer pass the launch id.
        businessId = 0;
        this.currentShop = currentShop;
        setCurrentShopView(this.currentShop);
        // A shown team that is not yet the default is made the default through the presenter.
        checkToSetDefault(this.currentShop);
        checkToShowSwitch();
        // The shared helper looks at the whole team list, not only the current team.
        ShopDataHelper.getInstance().checkToSetLogoutShopNotice(shopList);
        checkNewNoticeNum(this.currentShop);

        // With a single team the back arrow is made invisible rather than gone, so the header
        // layout does not shift.
        this.image_back.setVisibility(ShopDataHelper.getInstance().checkHaveMoreShop() ? View.VISIBLE : View.INVISIBLE);
    }

    private void checkNewNoticeNum(ShopBean currentShop) {
        if (currentShop == null) {
            return;
        }
        // The notice icon is decided first, and the team's new notices are marked read only
        // afterwards. The icon therefore still reflects the state at load time.
        setNoticeImageShow(ShopDataHelper.getInstance().checkNeedShowNotice(currentShop));
        if (ShopDataHelper.getInstance().checkHaveNewNotice(currentShop)) {
            setCurShopNoticeRead(currentShop);
        }
    }

    /**
     * 将当前团队的通知标记为已读
     */
    private void setCurShopNoticeRead(ShopBean currentShop) {
        if (currentShop == null) {
            return;
        }
        ShopDataHelper.getInstance().setShopNoticeRead(currentShop.getBusinessId());
    }

    private void checkToShowAddAdmin(boolean isAdmin) {
        // Non-admins lose the invite-manager row entirely, while the toolbar entry is only hidden
        // and keeps its space.
        this.rl_group_manger_invite.setVisibility(isAdmin ? View.VISIBLE : View.GONE);
        toolbar.getRightTitleText().setVisibility(isAdmin ? View.VISIBLE : View.INVISIBLE);
    }

    private void setCurrentShopView(ShopBean currentShop) {
        // A team without owner data keeps whatever avatar and name the header already shows.
        if (currentShop == null || currentShop.getMiShopOwner() == null) {
            return;
        }
        ImageLoaderManager.getInstance().loadImageCircle(this, this.userLogo, currentShop.getAvatar());
        this.userName.setText(currentShop.getConName());
    }

    private void checkToSetDefault(ShopBean currentShop) {
        if (currentShop == null || currentShop.isDefault()) {
            return;
        }
        mPresenter.setShopDefault(currentShop);
    }

    @Override
    public void onShopManagerListLoaded(List<ShopMangerBaseModel> dataList) {
        // The manager section is hidden when the list is null or empty.
        layout_manager_container.setVisibility(dataList != null && !dataList.isEmpty() ? View.VISIBLE : View.GONE);
        // The admin check runs on currentShop, so it relies on onShopListLoaded having set it
        // before this callback.
        checkToShowAddAdmin(isShopAdmin());
        bindManagerAdapter(dataList);
        hideRefreshAnimation();
    }

    @Override
    public void onShopMemberListLoaded(List<ShopMangerBaseModel> dataList, boolean isRefresh, boolean hasMore) {
        // On a refresh the swipe menu is rebuilt so that only admins get the delete action. Paged
        // loads keep the menu that is already set.
        if (isRefresh) {
            if (isShopAdmin()) {
                memberRecycler.setSwipeMenuCreator(mSwipeMenuCreator);
            } else {
                memberRecycler.setSwipeMenuCreator(null);
            }
            memberRecycler.resetMenuCreator();
        }
        // When the server reports no more pages, the footer stops offering load-more.
        refreshLayout.setNoMoreData(!hasMore);
        bindMemberAdapter(dataList, isRefresh);
        checkToShowNoData();
        hideRefreshAnimation();
    }

    private void checkToShowNoData() {
        // Visibility changes only when the state flips. Rows present while the list is hidden
        // bring the list back, and an empty or missing adapter brings up the empty view. Otherwise
        // nothing is touched, for example 3 rows with the list already visible.
        if (memberAdapter != null && memberAdapter.getData().size() > 0 && memberRecycler.getVisibility() != View.VISIBLE) {
            memberRecycler.setVisibility(View.VISIBLE);
            member_no_data.setVisibility(View.GONE);
        } else if (memberAdapter == null || (memberAdapter.getData().size() == 0 && member_no_data.getVisibility() != View.VISIBLE)) {
            memberRecycler.setVisibility(View.GONE);
            member_no_data.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // ShopDataHelper is a shared singleton, so the team data it holds and its pending requests
        // end with this screen.
        ShopDataHelper.getInstance().clearData();
        ShopDataHelper.getInstance().cancelAllRequest();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both adapters rebind all their rows with the data they already hold each time the screen
        // comes back to the foreground.
        if (memberAdapter != null) {
            memberAdapter.notifyDataSetChanged();
        }
        if (managerAdapter != null) {
            managerAdapter.notifyDataSetChanged();
        }
    }

    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            // Both the load-more and refresh animations are stopped, since either callback may end
            // either kind of load.
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    private void onShopSelect(ShopBean shopBean) {
        if (shopBean == null) {
            return;
        }
        // Only one team is marked default at a time: the old one is cleared before the new one is
        // flagged and stored in the shared helper.
        if (currentShop != null) {
            currentShop.setDefault(false);
        }
        currentShop = shopBean;
        currentShop.setDefault(true);
        ShopDataHelper.getInstance().setCurShop(currentShop);
        setCurrentShopView(this.currentShop);
        // The manager list comes from the admin models carried by the chosen ShopBean, without a
        // request. Only the members are fetched again.
        onShopManagerListLoaded(this.currentShop.getAdminModelList());
        mPresenter.loadMember(false, currentShop);
        checkToShowSwitch();
        checkNewNoticeNum(this.currentShop);
    }

    private void checkToShowSwitch() {
        if (currentShop == null) {
            return;
        }
        // Only admins see the visibility switch. Its checked state and the text below it both
        // follow the team's current setting.
        if (currentShop.isAdmin()) {
            switch_container.setVisibility(View.VISIBLE);
            switch_view.setChecked(currentShop.isAllCanSee());
            setMemberDesText(currentShop.isAllCanSee());
        } else {
            switch_container.setVisibility(View.GONE);
        }
    }

    protected void showLogoutDialog(final ShopMangerBaseModel model, final int adapterPosition) {
        // Confirming leaves the team by deleting the given row, which is the user's own member
        // row.
        MlDialogUtil.showEnsureDialog(this, ("确定要退出当前团队吗？"), new MlDialogUtil.OnDialogClickListener() {
            @Override
            public void onSure() {
                toDeleteMember(model, adapterPosition);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    protected void showDeleteDialog(final int adapterPosition) {
        // The position stays the one from the swipe menu, and it is resolved against the adapter
        // data only after the user confirms.
        MlDialogUtil.showEnsureDialog(this, ("确定要删除当前团队成员吗？"), new MlDialogUtil.OnDialogClickListener() {
            @Override
            public void onSure() {
                toDeleteItem(adapterPosition);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private boolean isShopAdmin() {
        return currentShop != null && currentShop.isAdmin();
    }

    /**
     * The confirm callback does nothing, and only the cancel callback unfollows. That callback is
     * tied to one of the two button labels passed here.
     */
    private void showCancelFlowDialog(BaseMultiItemQuickAdapter adapter, ShopFocusView focusView, ShopMangerBaseModel model, int focusMode, int position) {
        MlDialogUtil.showEnsureDialog(this, ("确定取消关注吗？"), "继续关注", "不再关注"
                , new MlDialogUtil.OnDialogClickListener() {
                    @Override
                    public void onSure() {
                    }

                    @Override
                    public void onCancel() {
                        cancelFocus(adapter, focusView, model, focusMode, position);
                    }
                });
    }

    private void cancelFocus(BaseMultiItemQuickAdapter adapter, ShopFocusView focusView, ShopMangerBaseModel model, int focusMode, int position) {
        // The adapter's concrete type picks which setOnFocusChange runs, and false switches
        // following off. Any other adapter type is ignored.
        if (adapter instanceof ShopManagerAdapter) {
            ShopManagerAdapter shopManagerAdapter = (ShopManagerAdapter) adapter;
            shopManagerAdapter.setOnFocusChange(focusView, model, position, false, focusMode);
        } else if (adapter instanceof ShopMemberAdapter) {
            ShopMemberAdapter shopMemberAdapter = (ShopMemberAdapter) adapter;
            shopMemberAdapter.setOnFocusChange(focusView, model, position, false, focusMode);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            // After a request with code 512 returns OK, the whole screen reloads using the current
            // default team.
            if (requestCode == 512) {
                mPresenter.loadData(0);
            }
        } else if (511 == requestCode && 1012 == resultCode) {
            // 切换团队后返回的团队数据
            if (data != null && data.hasExtra("PARAMS_RELATE_SHOP_DATA")) {
                // The selected team is sent back as a serialised ShopBean under this key, and it
                // is used in place of the current team.
                ShopBean shopBean = (ShopBean) data.getSerializableExtra("PARAMS_RELATE_SHOP_DATA");
                onShopSelect(shopBean);
            }
        }
    }

    public static void startPage(Context context) {
        // Opening without an id leaves businessId at 0, so the first reload is left to
        // onAttachedToWindow.
        startPage(context, 0);
    }

    public static void startPage(Context context, long businessId) {
        // A null context is ignored instead of starting the activity.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BusinessManagerActivity.class);
        intent.putExtra("PARAMS_EXTRA_DATA", businessId);
        context.startActivity(intent);
    }

}
