/*
 * Lets a shop admin move people between a manager list and a member list and send the changes in
 * one request. The manager list is seeded from the shop passed in the intent, while member pages
 * come from BusinessAddMangerPresenter through the pull-to-refresh layout, which starts refreshing
 * in onAttachedToWindow. Each tap moves a row between the two adapters and records the uid in
 * promoteList or demoteList, and the toolbar's right title sends both lists. That title is enabled
 * only while a move is pending. A refresh reloads managers from the shop and clears pending moves,
 * and a successful commit returns RESULT_OK to the caller.
 */
package com.dalratia.client.android.ui.business.manager;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.common.widget.MLSpaceItemDecration;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.utils.AppUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BusinessAddManagerActivity extends MvpBaseActivity<BusinessAddManagerView, BusinessAddMangerPresenter> implements BusinessAddManagerView {

    /**
     * Its right title acts as the commit button and is enabled or disabled by setCommitEnable.
     */
    private SimpleToolbar toolbar;

    private SmartRefreshLayout refreshLayout;

    private RecyclerView memberRecycler;

    private RecyclerView managerRecycler;

    private ShopAddManagerAdapter managerAdapter;

    private ShopAddMemberAdapter memberAdapter;

    /**
     * Uids moved from members to managers, or from managers to members, since the last refresh;
     * moving back cancels a move. A uid is never in both lists at once.
     */
    private List<String> promoteList = new ArrayList<>();

    private List<String> demoteList = new ArrayList<>();

    /**
     * Shop passed in by startPage. It supplies the initial managers, the owner uid checked in
     * onAddMember and the business id sent on commit; when it is null the manager list is empty
     * and commit does nothing.
     */
    private ShopBean currentShop;

    /**
     * Empty-state view shown in place of memberRecycler by checkToShowNoData.
     */
    private View member_no_data;

    @Override
    public BusinessAddMangerPresenter createPresenter() {
        return new BusinessAddMangerPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Read from the same extra key that startPage writes.
        currentShop = (ShopBean) intent.getSerializableExtra("PARAMS_RELATE_SHOP_DATA");
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        refreshLayout = findViewById(R.id.refreshLayout);
        int color = Color.parseColor("#FF2DD574");
        MaterialHeader header = new MaterialHeader(this);
        header.setColorSchemeColors(color);
        refreshLayout.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(this);
        footer.setNormalColor(color);
        footer.setAnimatingColor(color);
        footer.setIndicatorColor(color);
        refreshLayout.setRefreshFooter(footer);
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        member_no_data = findViewById(R.id.member_no_data);
        managerRecycler = findViewById(R.id.manager_recycler);
        managerRecycler.setLayoutManager(new LinearLayoutManager(this));
        MLSpaceItemDecration itemDecration = new MLSpaceItemDecration(2);
        managerRecycler.addItemDecoration(itemDecration);

        memberRecycler = findViewById(R.id.member_recycler);
        memberRecycler.setLayoutManager(new LinearLayoutManager(this));
        MLSpaceItemDecration itemDecration1 = new MLSpaceItemDecration(2);
        memberRecycler.addItemDecoration(itemDecration1);
        // Managers come from the shop itself, not from the presenter; only members are fetched
        // page by page.
        List<ShopMangerBaseModel> managerAllModelList = getAdminModelList();
        onShopManagerListLoaded(managerAllModelList);
    }

    /**
     * Builds a new list from the shop's admins, so removing rows in the manager adapter leaves the
     * shop's own list alone. The result is empty when there is no shop or the shop has no admins.
     */
    public List<ShopMangerBaseModel> getAdminModelList() {
        List<ShopMangerBaseModel> modelList = new ArrayList<>();
        if (currentShop == null) {
            return modelList;
        }
        List<ShopMangerBaseModel> managerAllModelList = currentShop.getAdminAllModelList();
        if (managerAllModelList != null && !managerAllModelList.isEmpty()) {
            modelList.addAll(managerAllModelList);
        }
        return modelList;
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Back leaves without sending anything, and pending moves are dropped with the activity.
        toolbar.setLeftTitleClickListener(v -> finish());
        toolbar.setRightTitleClickListener(v -> onCommitClick());
    }

    /**
     * Needs both adapters, which exist once members have loaded or a manager has been moved. It
     * sends the pending uid lists, and the presenter answers through onChangeSuccess or
     * onChangeError.
     */
    private void onCommitClick() {
        if (currentShop == null || memberAdapter == null || managerAdapter == null) {
            return;
        }
        mPresenter.commitData(this, currentShop.getBusinessId(), promoteList, demoteList);
    }

    /**
     * The first call creates the adapter with the given page, whatever isRefresh says. Later
     * refreshes replace the members, rebuild managers from the shop and clear both pending lists,
     * because local moves no longer match the reloaded rows; other calls append the page. Tapping
     * a member row promotes that person, and tapping the avatar opens the profile.
     */
    private void bindMemberAdapter(List<ShopMangerBaseModel> modelList, boolean isRefresh) {
        if (memberAdapter == null) {
            memberAdapter = new ShopAddMemberAdapter(modelList, new ShopAddMemberAdapter.OnShopAddManagerItemClickListener() {
                @Override
                public void onShopItemClick(ShopMangerBaseModel model, int position) {
                    onAddManager(model, position);
                }

                @Override
                public void onUserLogoClick(ShopMangerBaseModel model, int position) {
                    openUserPage(model);
                }
            });
            memberRecycler.setAdapter(memberAdapter);
        } else if (isRefresh) {
            onShopManagerListLoaded(getAdminModelList());
            promoteList.clear();
            demoteList.clear();
            memberAdapter.setNewData(modelList);
        } else {
            memberAdapter.addData(modelList);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // autoRefresh runs the layout's onRefresh, which asks the presenter for the first member
        // page once the window exists.
        startRefresh();
    }

    private void startRefresh() {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    /**
     * Reuses the adapter after the first call. Tapping a manager row demotes that person.
     */
    private void bindManagerAdapter(List<ShopMangerBaseModel> modelList) {
        if (managerAdapter == null) {
            managerAdapter = new ShopAddManagerAdapter(modelList, new ShopAddManagerAdapter.OnShopAddManagerItemClickListener() {
                @Override
                public void onShopItemClick(ShopMangerBaseModel model, int position) {
                    onAddMember(model, position);
                }

                @Override
                public void onUserLogoClick(ShopMangerBaseModel model, int position) {
                    openUserPage(model);
                }
            });
            managerRecycler.setAdapter(managerAdapter);
        } else {
            managerAdapter.setNewData(modelList);
        }
    }

    /**
     * Moves a manager row to the top of the members. The shop owner and the current user are
     * refused with a warning toast, and nothing changes for them.
     */
    private void onAddMember(ShopMangerBaseModel model, int pos) {
        if (model == null) {
            return;
        }
        if (currentShop.getMiShopOwner().getUid().equals(model.getUid())) {
            showWarnToast("您不可以把秘店改为成员");
            return;
        }
        if (model.isMine()) {
            showWarnToast("您不可以把修改自己为成员");
            return;
        }
        // notifyDataSetChanged rebinds every row, so the positions the adapters captured at bind
        // time stay in step after the removal.
        managerAdapter.remove(pos);
        managerAdapter.notifyDataSetChanged();
        // Members may not have loaded yet, so an empty adapter is created to give the moved row
        // somewhere to go.
        if (memberAdapter == null) {
            bindMemberAdapter(new ArrayList<>(), true);
        }
        memberAdapter.addData(0, model);
        memberAdapter.notifyDataSetChanged();
        checkToShowNoData();

        setChangeAdmin(false, model.getUid());
        // Commit stays enabled only while a move is pending. For example, promoting uid A and then
        // demoting it again leaves both lists empty and disables commit.
        setCommitEnable(!(promoteList.isEmpty() && demoteList.isEmpty()));
    }

    /**
     * Appends a member row to the end of the managers and records the promotion. Unlike
     * onAddMember, there is no owner or self check.
     */
    private void onAddManager(ShopMangerBaseModel model, int pos) {
        if (model == null) {
            return;
        }
        memberAdapter.remove(pos);
        memberAdapter.notifyDataSetChanged();

        managerAdapter.addData(model);
        managerAdapter.notifyDataSetChanged();
        checkToShowNoData();

        setChangeAdmin(true, model.getUid());
        setCommitEnable(!promoteList.isEmpty() || !demoteList.isEmpty());
    }

    /**
     * A pending move of that uid in the other list is dropped instead of recording a new one,
     * since moving back cancels it.
     */
    private void setChangeAdmin(boolean isPromote, String uid) {
        if (isPromote) {
            if (demoteList.contains(uid)) {
                deleteItem(demoteList, uid);
            } else {
                promoteList.add(uid);
            }
        } else {
            if (promoteList.contains(uid)) {
                deleteItem(promoteList, uid);
            } else {
                demoteList.add(uid);
            }
        }
    }

    /**
     * Removes every occurrence of s, not only the first. It does nothing for a null or empty list
     * or a null s.
     */
    private void deleteItem(List<String> stringList, String s) {
        if (stringList == null || stringList.size() == 0 || s == null) {
            return;
        }
        Iterator<String> iterator = stringList.iterator();
        while (iterator.hasNext()) {
            if (s.equals(iterator.next())) {
                iterator.remove();
            }
        }
    }

    /**
     * Enabled and selected are always set together on the right title view.
     */
    private void setCommitEnable(boolean enable) {
        toolbar.getRightTitleText().setEnabled(enable);
        toolbar.getRightTitleText().setSelected(enable);
    }

    /**
     * Avatars of unregistered users do nothing when tapped.
     */
    private void openUserPage(ShopMangerBaseModel model) {
        if (!model.isRegister()) {
            return;
        }
        AppUtils.checkToOpenUserPage(BusinessAddManagerActivity.this, model.getUid(), model.isMine());
    }

    /**
     * Called at start-up with the shop's admins, and again on every member refresh.
     */
    public void onShopManagerListLoaded(List<ShopMangerBaseModel> shopModeList) {
        bindManagerAdapter(shopModeList);
    }

    @Override
    public void onShopMemberListLoaded(List<ShopMangerBaseModel> shopModeList, boolean isRefresh, boolean hasMore) {
        // Tells the footer to stop offering load-more once the presenter reports no further pages.
        refreshLayout.setNoMoreData(!hasMore);
        bindMemberAdapter(shopModeList, isRefresh);
        checkToShowNoData();
        // Stops both animations, because this one callback answers both refresh and load-more.
        hideRefreshAnimation();
    }

    @Override
    public void onChangeSuccess() {
        showSuccessToastCenter("修改成功");
        // The caller opened this page with request code 512. It receives RESULT_OK only after the
        // server accepts the change.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onChangeError(String errorMsg) {
        // The page stays open with the pending moves intact, so the user can commit again.
        showErrorToastCenter(errorMsg);
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
            mPresenter.loadMoreMemberData();
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            mPresenter.loadData();
        }
    };

    /**
     * Shows the member list when it has rows, and the empty view when it has none or no adapter
     * exists. Each branch runs only when the visibility would actually change.
     */
    private void checkToShowNoData() {
        if (memberAdapter != null && memberAdapter.getData().size() > 0 && memberRecycler.getVisibility() != View.VISIBLE) {
            memberRecycler.setVisibility(View.VISIBLE);
            member_no_data.setVisibility(View.GONE);
        } else if (memberAdapter == null || (memberAdapter.getData().size() == 0 && member_no_data.getVisibility() != View.VISIBLE)) {
            memberRecycler.setVisibility(View.GONE);
            member_no_data.setVisibility(View.VISIBLE);
        }
    }

    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }


    /**
     * Does nothing without a caller or a shop. The result arrives in the caller's onActivityResult
     * under request code 512.
     */
    public static void startPage(Activity context, ShopBean shopBean){
        if (context == null || shopBean == null) {
            return;
        }
        Intent intent = new Intent(context, BusinessAddManagerActivity.class);
        intent.putExtra("PARAMS_RELATE_SHOP_DATA", shopBean);
        context.startActivityForResult(intent, 512);
    }

    @Override
    public BusinessAddManagerView createViewer() {
        return this;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_business_manager;
    }
}
