/*
 * Shows the user's saved promotion cards for one relation type (link, WX_APP, secret word or
 * goods) and lets the user pick one card, open a card for editing, add a new one or swipe-delete
 * one. onCreate reads the RelationSelectItemBean and its type from the arguments. initView builds
 * the refresh layout and list and fills in the type-specific texts. onResume asks
 * LinkPromotionPresenter for the list each time the screen comes back. Results arrive through the
 * LinkPromotionView methods: onDataLoaded rebuilds the list and restores the pick, and
 * onDataLoadFinish stops the refresh animation and toggles the empty view. curLinkBean holds the
 * current pick, and setSelectItemBeanData copies it into the bean from the arguments.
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

/***
 * 文件描述:  链接相关类
 */
public class LinkPromotionFragment extends MvpBaseFragment<LinkPromotionView, LinkPromotionPresenter> implements LinkPromotionView {

    private TextView tv_title;
    private TextView tv_des;
    private TextView tv_come;
    private TextView tv_des_bottom;
    private ImageView img_come;

    private SmartRefreshLayout refreshLayout;
    private SwipeRecyclerView recyclerView;

    private View btn_add_page;

    private View rl_no_data;
    private TextView tv_add_page;

    private View rl_des3;
    private TextView tv_des_1;
    private TextView tv_des_2;
    private TextView tv_des_3;
    private View rl_empty_item_container;

    /**
     * Card to preselect on the next list bind, set from the arguments or setLinkResultData;
     * bindAdapter uses it once and then clears it.
     */
    private VideoCardDataBaseBean linkResultData;
    private RelationInfoType infoType;
    /**
     * Read from the arguments; setSelectItemBeanData writes the current pick, or null, into its
     * data bean.
     */
    private RelationSelectItemBean selectItemBean;
    private LinkSelectAdapter adapter;
    /**
     * The card currently marked selected, or null; it is matched by id, because each reload brings
     * new objects.
     */
    private VideoCardDataBaseBean curLinkBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // A missing bean leaves infoType null, which later makes setViewData, checkToOpenPage
            // and the presenter's loadData return without doing anything.
            selectItemBean = (RelationSelectItemBean) getArguments().getSerializable("PARAMS_EXTRA_DATA");
            if (selectItemBean == null) {
                return;
            }
            infoType = selectItemBean.getInfoType();
            linkResultData = selectItemBean.getDataBaseBean();
        }
    }

    @Override
    protected LinkPromotionPresenter createPresenter() {
        return new LinkPromotionPresenter();
    }

    @Override
    protected void initView() {
        // A non-null refreshLayout means the views were already found and wired, so a repeat call
        // does nothing.
        if (refreshLayout != null) {
            return;
        }
        refreshLayout = mContentView.findViewById(R.id.refreshLayout);
        int refreshColor = Color.parseColor("#FF2DD574");
        MaterialHeader materialHeader = new MaterialHeader(getContext());
        materialHeader.setColorSchemeColors(refreshColor);
        refreshLayout.setRefreshHeader(materialHeader);
        BallPulseFooter footer = new BallPulseFooter(getContext());
        footer.setNormalColor(refreshColor);
        footer.setAnimatingColor(refreshColor);
        footer.setIndicatorColor(refreshColor);
        refreshLayout.setRefreshFooter(footer);
        // Only pull-to-refresh is used; with load-more off, the empty onLoadMore below is left
        // unused.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setOnRefreshLoadMoreListener(onRefreshLoadMoreListener);
        btn_add_page = mContentView.findViewById(R.id.btn_add_page);
        rl_no_data = mContentView.findViewById(R.id.rl_no_data);
        tv_add_page = mContentView.findViewById(R.id.tv_add_page);
        rl_des3 = mContentView.findViewById(R.id.rl_des3);
        tv_des_1 = mContentView.findViewById(R.id.tv_des_1);
        tv_des_2 = mContentView.findViewById(R.id.tv_des_2);
        tv_des_3 = mContentView.findViewById(R.id.tv_des_3);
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
        // Needs the text views found above, so it must stay after them.
        setViewData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Both the add button and the empty placeholder pass a null card, which opens the add page
        // for the current type.
        btn_add_page.setOnClickListener(v -> {
            checkToOpenPage(null);
        });
        rl_empty_item_container.setOnClickListener(v -> {
            checkToOpenPage(null);
        });
    }

    @Override
    protected void onInitFinish() {
        super.onInitFinish();
    }

    private void setSelectItemBeanData(VideoCardDataBaseBean selectedBean) {
        if (selectItemBean != null) {
            selectItemBean.setDataBaseBean(selectedBean);
        }
    }

    private void setViewData() {
        if (infoType == null) {
            return;
        }
        switch (infoType) {
            case LINK:
                setLinkView();
                break;
            case WX_APP:
                setWxAppView();
                break;
            case SECRET_WORD:
                setSecretWordView();
                break;
            case GOODS_EXT:
                setGoodsView();
                break;
            default:
                break;
        }
    }

    /**
     * LINK and SECRET_WORD share one page, told apart by the type passed in, while WX_APP and
     * GOODS_EXT each have their own page; the card is null when adding and set when a row is
     * tapped for editing.
     */
    private void checkToOpenPage(VideoCardDataBaseBean cardDataBaseBean) {
        if (infoType == null) {
            return;
        }
        switch (infoType) {
            case LINK:
            case SECRET_WORD:
                AddLinkPromotionActivity.startPage(getActivity(), cardDataBaseBean, infoType);
                break;
            case WX_APP:
                AddWxAppPromotionActivity.startPage(getActivity(), cardDataBaseBean);
                break;
            case GOODS_EXT:
                AddGoodsPromotionActivity.startPage(getActivity(), cardDataBaseBean);
                break;
            default:
                break;
        }
    }

    /**
     * Goods uses only two description lines, so the container of the third line is hidden.
     */
    private void setGoodsView() {
        tv_add_page.setText(R.string.goods_promotion_btn);
        tv_des_1.setText(R.string.goods_promotion_des1);
        tv_des_2.setText(R.string.goods_promotion_des2);
        rl_des3.setVisibility(View.GONE);

        tv_title.setText(R.string.link_promotion_default_title);
        tv_des.setText(R.string.link_promotion_default_des);
        tv_come.setText(R.string.goods_promotion_default_bottom);
        tv_des_bottom.setText(R.string.goods_promotion_bottom);
        img_come.setImageResource(R.mipmap.icon_relation_item_goods);
    }

    private void setSecretWordView() {
        tv_add_page.setText(R.string.word_promotion_btn);
        tv_des_1.setText(R.string.word_promotion_des1);
        tv_des_2.setText(R.string.link_promotion_des2);
        rl_des3.setVisibility(View.GONE);

        tv_title.setText(R.string.link_promotion_default_title);
        tv_des.setText(R.string.link_promotion_default_des);
        tv_come.setText(R.string.link_promotion_default_bottom);
        tv_des_bottom.setText(R.string.word_promotion_bottom);
        img_come.setImageResource(R.mipmap.icon_relation_item_come);
    }

    private void setWxAppView() {
        tv_add_page.setText(R.string.wx_promotion_btn);
        tv_des_1.setText(R.string.wx_promotion_des1);
        tv_des_2.setText(R.string.link_promotion_des2);
        rl_des3.setVisibility(View.GONE);

        tv_title.setText(R.string.wx_promotion_default_title);
        tv_des.setText(R.string.wx_promotion_default_des);
        tv_come.setText(R.string.wx_promotion_default_bottom);
        tv_des_bottom.setText(R.string.wx_promotion_bottom);
        img_come.setImageResource(R.mipmap.icon_relation_item_wx_app);
    }

    /**
     * Link is the only type that shows the third description line, with the des3 text in the
     * second slot and the des2 text in the third.
     */
    private void setLinkView() {
        tv_add_page.setText(R.string.link_promotion_btn);
        tv_des_1.setText(R.string.link_promotion_des1);

        tv_title.setText(R.string.link_promotion_default_title);
        tv_des_2.setText(R.string.link_promotion_des3);
        tv_des_3.setText(R.string.link_promotion_des2);
        rl_des3.setVisibility(View.VISIBLE);

        tv_des.setText(R.string.link_promotion_default_des);
        tv_come.setText(R.string.link_promotion_default_bottom);
        tv_des_bottom.setText(R.string.link_promotion_bottom);
        img_come.setImageResource(R.mipmap.icon_relation_item_come);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so cards added or edited on the pages opened by checkToOpenPage
        // appear on return.
        mPresenter.loadData(getContext(), infoType, false);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDataLoaded(List<VideoCardDataBaseBean> data) {
        bindAdapter(data);
    }

    private void bindAdapter(List<VideoCardDataBaseBean> dataBaseBeans) {
        // The held pick is cleared first and set again only if its card is found in the new list,
        // so a card that is gone from the server does not stay selected.
        setSelectItemBeanData(null);
        // An explicit preselection wins over the current pick and is used once. Example:
        // curLinkBean has id 7 and the reload returns ids 3 and 7; the new id-7 object becomes
        // curLinkBean, is marked selected and is stored in selectItemBean, all before the rows are
        // bound.
        if (linkResultData != null) {
            checkToSetSelectCardBean(dataBaseBeans, linkResultData.getId());
            linkResultData = null;
        } else if (curLinkBean != null) {
            checkToSetSelectCardBean(dataBaseBeans, curLinkBean.getId());
        }
        // The adapter is created once and then given each new list, so its click listeners stay in
        // place.
        if (adapter == null) {
            adapter = new LinkSelectAdapter(dataBaseBeans, new LinkSelectAdapter.OnLinkItemClickListener() {
                @Override
                public void onLinkItemClick(VideoCardDataBaseBean dataBaseBean, int position) {
                    linkItemClick(dataBaseBean);
                }

                @Override
                public void onLinkItemSelect(VideoCardDataBaseBean dataBaseBean, int position) {
                    linkItemSelect(dataBaseBean, position);
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(dataBaseBeans);
        }
    }

    /**
     * Selects the first card whose id matches and stops; with no match, curLinkBean and the
     * selection holder are left as they are here.
     */
    private void checkToSetSelectCardBean(List<VideoCardDataBaseBean> dataBaseBeans, int id) {
        if (dataBaseBeans == null || dataBaseBeans.isEmpty()) {
            return;
        }
        for (VideoCardDataBaseBean dataBaseBean : dataBaseBeans) {
            if (dataBaseBean.getId() == id) {
                curLinkBean = dataBaseBean;
                curLinkBean.setSelected(true);
                setSelectItemBeanData(curLinkBean);
                break;
            }
        }
    }

    /**
     * Toggles selection by id. Tapping the selected card clears the pick and redraws only that
     * row. Tapping another card unmarks the old one, marks the new one and redraws all rows, since
     * the old card's position is not tracked.
     */
    private void linkItemSelect(VideoCardDataBaseBean dataBaseBean, int position) {
        if (curLinkBean != null) {
            curLinkBean.setSelected(false);
            if (curLinkBean.getId() == dataBaseBean.getId()) {
                curLinkBean = null;
                adapter.notifyItemChanged(position);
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
    public void onDataLoadError(String des) {
        showErrorToastCenter(des);
    }

    @Override
    public void onDataLoadFinish() {
        hideRefreshAnimation();
        checkIsNeedShowErrorView();
    }

    @Override
    public void onDataDeleteSuccess(VideoCardDataBaseBean data, int position) {
        // Deleting the picked card also clears the pick, so the caller is not left holding a
        // removed card.
        if (curLinkBean != null && curLinkBean.getId() == data.getId()) {
            curLinkBean = null;
            setSelectItemBeanData(null);
        }
        // position is the adapter position captured when the delete was confirmed.
        adapter.remove(position);
        adapter.notifyItemRemoved(position);
        checkIsNeedShowErrorView();
    }

    /**
     * The empty view also shows before the first load creates the adapter and after the last row
     * is deleted.
     */
    private void checkIsNeedShowErrorView() {
        if (null == adapter || adapter.getData().size() == 0) {
            rl_no_data.setVisibility(View.VISIBLE);
        } else {
            rl_no_data.setVisibility(View.GONE);
        }
    }

    private void hideRefreshAnimation() {
        if (refreshLayout != null) {
            refreshLayout.finishLoadMore();
            refreshLayout.finishRefresh();
        }
    }

    private OnRefreshLoadMoreListener onRefreshLoadMoreListener = new OnRefreshLoadMoreListener() {
        @Override
        public void onLoadMore(RefreshLayout refreshLayout) {
        }

        @Override
        public void onRefresh(RefreshLayout refreshLayout) {
            // Pulls are ignored until base initialization has finished; otherwise the whole list
            // is reloaded, never appended.
            if (isInitFinish()) {
                mPresenter.loadData(getContext(), infoType, false);
            }
        }
    };

    /**
     * 单条记录的Menu点击事件监听器。
     */
    private OnItemMenuClickListener mItemMenuClickListener = (menuBridge, adapterPosition) -> {
        // The swiped menu is closed before acting, so the row is back in place when the dialog
        // opens.
        menuBridge.closeMenu();
        int direction = menuBridge.getDirection();// 左侧还是右侧菜单

        if (direction == -1) {// 右侧删除菜单被点击。
            showDeleteDialog(adapterPosition);
        }

    };

    /**
     * Only the confirm button deletes; cancel leaves the list unchanged.
     */
    private void showDeleteDialog(int adapterPosition) {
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
        // The position comes from the swipe menu; a null item at that position stops the delete.
        VideoCardDataBaseBean cardDataBaseBean = adapter.getItem(adapterPosition);
        if (cardDataBaseBean == null) {
            return;
        }
        mPresenter.deleteItem(getContext(), cardDataBaseBean, adapterPosition);
    }


    /**
     * 菜单创建器，在Item要创建菜单的时候调用。
     */
    private SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, viewType) -> {
        // Adds one full-height delete item on the right side only, the side mItemMenuClickListener
        // acts on, with its width taken from the item_delete_width dimension.
        int width = getResources().getDimensionPixelSize(R.dimen.item_delete_width);

        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                .setBackground(R.drawable.selector_red)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);

    };

    /**
     * Sets a card to preselect; it takes effect on the next list bind, such as the reload in
     * onResume.
     */
    public void setLinkResultData(VideoCardDataBaseBean linkResultData) {
        this.linkResultData = linkResultData;
    }

    /**
     * The fragment serves as its own view for the presenter.
     */
    @Override
    public LinkPromotionView createViewer() {
        return this;
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_link_promotion;
    }
}
