/*
 * Lists the user's goods-promotion cards in a pull-to-refresh swipe list and lets one card be
 * chosen as the relation for the item passed in the arguments. The presenter loads cards on every
 * resume and on pull-to-refresh, and it deletes a card after a swipe-menu confirmation; results
 * return through the GoodsPromotionView callbacks. The chosen card is tracked in curLinkBean and
 * mirrored onto the RelationSelectItemBean. Each load first clears the item's card, then restores
 * the selection by id, taken from linkResultData if set and otherwise from the previous choice.
 * Tapping a card or either add control opens AddGoodsPromotionActivity.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.example.conponent_stickyheaderrecyclerview.OnItemMenuClickListener;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuCreator;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuItem;
import com.example.conponent_stickyheaderrecyclerview.SwipeRecyclerView;
import com.scwang.smartrefresh.header.MaterialHeader;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.BallPulseFooter;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseFragment;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.common.widget.MLSpaceItemDecration;
import com.dalratia.client.android.component.network.entities.relation.RelationSelectItemBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.utils.MlDialogUtil;

import java.util.List;

public class GoodsPromotionFragment extends MvpBaseFragment<GoodsPromotionView, GoodsPromotionPresenter> implements GoodsPromotionView {
    private RelationInfoType infoType;
    private GoodsSelectAdapter adapter;
    private SwipeRecyclerView recyclerView;
    private View btn_add_page;
    private View rl_no_data;
    private TextView tv_add_page;
    private TextView tv_des_1;
    private TextView tv_des_2;
    private TextView tv_title;
    private TextView tv_des;
    private ImageView img_come;
    private TextView tv_come;
    private TextView tv_des_bottom;
    private View rl_empty_item_container;
    private RelationSelectItemBean selectItemBean;
    private SmartRefreshLayout refreshLayout;
    /**
     * Card currently chosen, with its selected flag set true. After each load it is matched by id
     * and replaced by the bean from the new list.
     */
    private VideoCardDataBaseBean curLinkBean;
    /**
     * Id source used once on the next load and then cleared; it takes priority over curLinkBean.
     */
    private VideoCardDataBaseBean linkResultData;
    private final OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Pulls made before the base fragment reports that initialization has finished do not
            // request data.
            if (isInitFinish()) {
                mPresenter.loadData(getContext(), infoType, false);
            }
        }
    };
    private final OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
        menuBridge.closeMenu();

        int direction = menuBridge.getDirection();
        // Only a menu bridge reporting direction -1 opens the delete confirmation; any other
        // direction just closes the menu.
        if (direction == -1) {
            showDeleteDialog(adapterPosition);
        }
    };
    private final SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {

        // Each row gets one right-side delete item, sized from item_delete_width and filling the
        // row height.
        int width = getResources().getDimensionPixelSize(R.dimen.item_delete_width);
        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                .setBackground(R.drawable.selector_red)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A null entry returns early, leaving infoType and linkResultData null.
            selectItemBean = (RelationSelectItemBean) getArguments().getSerializable("PARAMS_EXTRA_DATA");
            if (selectItemBean == null) {
                return;
            }
            infoType = selectItemBean.getInfoType();
            linkResultData = selectItemBean.getDataBaseBean();
        }
    }

    @Override
    protected GoodsPromotionPresenter createPresenter() {
        return new GoodsPromotionPresenter();
    }

    @Override
    protected void initView() {
        // initView can run again on the same view; this check keeps the header, footer and
        // listeners from being set twice.
        if (refreshLayout != null) {
            return;
        }
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        // One color is shared by the refresh header and all three footer colors.
        int color = Color.parseColor("#FF2DD574");
        MaterialHeader header = new MaterialHeader(getContext());
        header.setColorSchemeColors(color);
        refreshLayout.setRefreshHeader(header);
        BallPulseFooter footer = new BallPulseFooter(getContext());
        footer.setNormalColor(color);
        footer.setAnimatingColor(color);
        footer.setIndicatorColor(color);
        refreshLayout.setRefreshFooter(footer);
        // Only pull-to-refresh is enabled; load-more stays off, and its callback is empty.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);

        btn_add_page = mContentView.findViewById(R.id.btn_add_page);
        rl_no_data = mContentView.findViewById(R.id.rl_no_data);
        tv_add_page = mContentView.findViewById(R.id.tv_add_page);
        tv_des_1 = mContentView.findViewById(R.id.tv_des_1);
        tv_des_2 = mContentView.findViewById(R.id.tv_des_2);
        tv_title = mContentView.findViewById(R.id.tv_title);
        tv_des = mContentView.findViewById(R.id.tv_des);
        img_come = mContentView.findViewById(R.id.img_come);
        tv_come = mContentView.findViewById(R.id.tv_come);
        tv_des_bottom = mContentView.findViewById(R.id.tv_des_bottom);
        rl_empty_item_container = mContentView.findViewById(R.id.rl_empty_item_container);
        recyclerView = mContentView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.addItemDecoration(new MLSpaceItemDecration(5));
        recyclerView.setOnItemMenuClickListener(mItemMenuClickListener);
        recyclerView.setSwipeMenuCreator(mSwipeMenuCreator);

        setViewData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both add controls open the add page with no card, while a row tap passes its own card.
        btn_add_page.setOnClickListener(v -> checkToOpenPage(null));
        rl_empty_item_container.setOnClickListener(v -> checkToOpenPage(null));
    }

    @Override
    protected void onInitFinish() {
        super.onInitFinish();

    }

    private void setSelectItemBeanData(VideoCardDataBaseBean cardDataBaseBean) {
        if (selectItemBean != null) {
            selectItemBean.setDataBaseBean(cardDataBaseBean);
        }
    }

    private void setViewData() {
        tv_des_1.setText(R.string.link_promotion_des1);
        tv_des_2.setText(R.string.link_promotion_des3);
        tv_des.setText(R.string.link_promotion_default_des);
        tv_come.setText(R.string.link_promotion_default_bottom);
        tv_des_bottom.setText(R.string.link_promotion_bottom);
        img_come.setImageResource(R.mipmap.icon_relation_item_come);
    }

    private void checkToOpenPage(VideoCardDataBaseBean itemBean) {
        // Nothing opens until infoType has been read from the arguments.
        if (infoType == null) {
            return;
        }
        AddGoodsPromotionActivity.startPage(getActivity(), itemBean);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so the list refreshes each time the fragment returns to the
        // foreground.
        mPresenter.loadData(getContext(), infoType, false);
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    @Override
    public void onDataLoaded(List<VideoCardDataBaseBean> beanList) {
        bindAdapter(beanList);
    }

    private void bindAdapter(List<VideoCardDataBaseBean> beanList) {
        // The item's card is cleared first, so if no bean in the new list matches the pending or
        // current id, the item ends up with no card.
        setSelectItemBeanData(null);
        // Example: with card id 12 from the arguments and a list that contains id 12, that bean is
        // marked selected and stored. linkResultData is then nulled, so later loads fall back to
        // curLinkBean.
        if (linkResultData != null) {
            checkToSetSelectCardBean(beanList, linkResultData.getId());
            linkResultData = null;
        } else if (curLinkBean != null) {
            checkToSetSelectCardBean(beanList, curLinkBean.getId());
        }
        // The adapter is created once; later loads swap its data with setNewData.
        if (adapter == null) {
            adapter = new GoodsSelectAdapter(beanList, new GoodsSelectAdapter.OnGoodsItemClickListener() {
                @Override
                public void onGoodsItemClick(VideoCardDataBaseBean dataBaseBean, int adapterPosition) {
                    linkItemClick(dataBaseBean);
                }

                @Override
                public void onGoodsItemSelect(VideoCardDataBaseBean dataBaseBean, int adapterPosition) {
                    linkItemSelect(dataBaseBean, adapterPosition);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(beanList);
        }
    }

    /**
     * Stops at the first bean whose id equals the target. A null, empty or unmatched list leaves
     * curLinkBean unchanged.
     */
    private void checkToSetSelectCardBean(List<VideoCardDataBaseBean> beanList, int id) {
        if (beanList == null || beanList.isEmpty()) {
            return;
        }
        for (VideoCardDataBaseBean bean : beanList) {
            if (bean.getId() == id) {
                curLinkBean = bean;
                curLinkBean.setSelected(true);
                setSelectItemBeanData(curLinkBean);
                break;
            }
        }
    }

    /**
     * Single-choice toggle. Tapping the chosen card again unselects it and redraws only that row.
     * Tapping another card clears the old flag, selects the new card and redraws the whole list so
     * both rows update; e.g. with card 3 chosen, picking card 5 clears 3 and stores 5 on the item.
     */
    private void linkItemSelect(VideoCardDataBaseBean dataBaseBean, int adapterPosition) {
        if (curLinkBean != null) {
            curLinkBean.setSelected(false);
            if (curLinkBean.getId() == dataBaseBean.getId()) {
                curLinkBean = null;
                adapter.notifyItemChanged(adapterPosition);
                setSelectItemBeanData(curLinkBean);
                return;
            }
        }
        curLinkBean = dataBaseBean;
        curLinkBean.setSelected(true);
        adapter.notifyDataSetChanged();
        setSelectItemBeanData(curLinkBean);
    }

    private void linkItemClick(VideoCardDataBaseBean dataBaseBean) {
        if (dataBaseBean == null) {
            return;
        }
        checkToOpenPage(dataBaseBean);
    }

    @Override
    public void onDataLoadError(String error) {
        showErrorToastCenter(error);
    }

    /**
     * Stops the refresh animations and re-checks whether the empty view should show.
     */
    @Override
    public void onDataLoadFinish() {
        hideRefreshAnimation();
        checkIsNeedShowErrorView();
    }

    @Override
    public void onDataDeleteSuccess(VideoCardDataBaseBean dataBaseBean, int adapterPosition) {
        // If the deleted card was the chosen one, the selection and the item's card are cleared
        // before the row is removed.
        if (curLinkBean != null) {
            if (curLinkBean.getId() == dataBaseBean.getId()) {
                curLinkBean = null;
                setSelectItemBeanData(null);
            }
        }
        // Removes the row from the adapter data and animates only that position, then shows the
        // empty view if nothing is left.
        adapter.remove(adapterPosition);
        adapter.notifyItemRemoved(adapterPosition);
        checkIsNeedShowErrorView();
    }

    private void checkIsNeedShowErrorView() {
        // The empty view shows when no adapter exists yet or when its data is empty.
        if (adapter == null || adapter.getData().size() == 0) {
            rl_no_data.setVisibility(View.VISIBLE);
            return;
        }
        rl_no_data.setVisibility(View.GONE);
    }

    private void hideRefreshAnimation() {
        // Ends both the refresh and the load-more animation, whichever started the load.
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    private void showDeleteDialog(int adapterPosition) {
        // Deletion goes ahead only on confirm; cancel does nothing.
        MlDialogUtil.showEnsureDialog(getContext(), "删除关联信息", "删除后不会影响已发布的视频", new MlDialogUtil.OnDialogClickListener() {
            @Override
            public void onSure() {
                toDeleteItem(adapterPosition);
            }

            @Override
            public void onCancel() {

            }
        });
    }

    private void toDeleteItem(int adapterPosition) {
        // The position comes from the swipe-menu click; a null item at that position skips the
        // delete request.
        VideoCardDataBaseBean goodsItem = adapter.getItem(adapterPosition);
        if (goodsItem == null) {
            return;
        }
        mPresenter.deleteItem(getContext(), goodsItem, adapterPosition);
    }

    /**
     * Sets the id source for the next bindAdapter, which applies it over the current selection
     * once.
     */
    public void setLinkResultData(VideoCardDataBaseBean linkResultData) {
        this.linkResultData = linkResultData;
    }

    @Override
    public GoodsPromotionView createViewer() {
        return this;
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_goods_promotion;
    }
}
