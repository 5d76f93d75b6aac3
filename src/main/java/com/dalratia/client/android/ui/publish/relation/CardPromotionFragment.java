/*
 * Shows two lists of cards, the user's own ("mine") and those of the default shop when it is not
 * the user's own ("superior"), and lets the user pick one card across both lists. onCreate reads
 * the RelationSelectItemBean argument, initData resolves the shop and fills the header rows, and
 * every onResume asks CardPromotionPresenter to reload the lists. The presenter calls back into
 * onMineDataLoaded / onSuperiorDataLoaded, which reapply the selection and fill the adapters. The
 * chosen card is written into the argument bean through setSelectItemBeanData. Swiping a "mine"
 * row opens a delete menu, a confirm dialog, and then a delete through the presenter.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.conponent_stickyheaderrecyclerview.OnItemMenuClickListener;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuCreator;
import com.example.conponent_stickyheaderrecyclerview.SwipeMenuItem;
import com.example.conponent_stickyheaderrecyclerview.SwipeRecyclerView;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseFragment;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.relation.RelationSelectItemBean;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;
import com.dalratia.client.android.ui.publish.usercard.AddConnCardActivity;
import com.dalratia.client.android.utils.MlDialogUtil;
import com.dalratia.client.android.widget.UserConnRelationSelectItem;

import java.util.List;

public class CardPromotionFragment extends MvpBaseFragment<CardPromotionView, CardPromotionPresenter> implements CardPromotionView {
    private View layout_superior;
    private View btn_add_page;
    private UserConnRelationSelectItem superiorItem;
    private UserConnRelationSelectItem mineItem;
    private RecyclerView superiorRecycler;
    private SwipeRecyclerView mineRecycler;
    /**
     * Default shop, or null when there is none or it is the user's own shop; null hides the
     * superior section and skips loading its list.
     */
    private ShopBean curShopBean;
    private CardSelectAdapter mineAdapter;
    private CardSelectAdapter supreriorAdapter;
    /**
     * Bean from the fragment arguments; the current selection is stored into it, and null there
     * means no card is chosen.
     */
    private RelationSelectItemBean curItemBean;

    private RelationInfoType infoType;
    /**
     * Card that should be preselected on the next list load; toSetSelectPage uses it once and then
     * sets it to null.
     */
    private VideoCardDataBaseBean cardResultData;
    /**
     * The single selected card from either list, or null; selecting a card in one list deselects
     * the card in the other.
     */
    private VideoCardDataBaseBean curCardBean;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            curItemBean = (RelationSelectItemBean) getArguments().getSerializable("PARAMS_EXTRA_DATA");
            // Without an argument bean infoType stays null, so both presenter loads return before
            // making any request.
            if (curItemBean == null) {
                return;
            }
            infoType = curItemBean.getInfoType();
            this.cardResultData = curItemBean.getDataBaseBean();
        }
    }

    @Override
    protected CardPromotionPresenter createPresenter() {
        return new CardPromotionPresenter();
    }

    @Override
    public CardPromotionView createViewer() {
        return this;
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_card_promotion;
    }

    @Override
    protected void initView() {
        super.initView();
        // Once the views are bound, a repeated call returns early, so layout managers and swipe
        // listeners are not attached twice.
        if (layout_superior != null) {
            return;
        }
        layout_superior = mContentView.findViewById(R.id.layout_superior);
        btn_add_page = mContentView.findViewById(R.id.btn_add_page);
        superiorItem = mContentView.findViewById(R.id.superior_item);
        mineItem = mContentView.findViewById(R.id.mine_item);

        superiorRecycler = mContentView.findViewById(R.id.superior_recycler);
        superiorRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        mineRecycler = mContentView.findViewById(R.id.mine_recycler);
        mineRecycler.setLayoutManager(new LinearLayoutManager(getContext()));

        mineRecycler.setOnItemMenuClickListener(mItemMenuClickListener);
        mineRecycler.setSwipeMenuCreator(mSwipeMenuCreator);
    }

    @Override
    protected void initData() {
        super.initData();
        curShopBean = ShopDataHelper.getInstance().getDefaultShop();
        // The user's own shop is treated as having no superior, so the superior section stays
        // hidden.
        if (curShopBean != null && curShopBean.isOwnerShop()) {
            curShopBean = null;
        }
        setSuperiorView();
        setUserInfoView();
    }

    @Override
    protected void initListener() {
        super.initListener();
        btn_add_page.setOnClickListener(v -> AddConnCardActivity.startPageWithResult(getActivity(), null));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The superior list is requested only for a shop that is not the user's own; the mine list
        // is requested on every resume.
        if (curShopBean != null && !curShopBean.isOwnerShop()) {
            mPresenter.loadSuperior(getContext(), infoType, curShopBean.getUid());
        }
        mPresenter.loadMine(getContext(), infoType, UserCache.getUserId());
    }

    private void setSuperiorView() {
        if (curShopBean != null) {
            layout_superior.setVisibility(View.VISIBLE);
            superiorItem.setUserLogo(curShopBean.getAvatar());
            superiorItem.setUserName(curShopBean.getConName());
        } else {
            layout_superior.setVisibility(View.GONE);
        }
    }

    private void setUserInfoView() {
        mineItem.setUserLogo(UserCache.getAvatar());
        mineItem.setUserName(UserCache.getShopName());
    }

    @Override
    public void onDataLoadFinish() {

    }

    @Override
    public void onMineDataLoaded(List<VideoCardDataBaseBean> data) {
        // The mine list reapplies the selection only when the pending or current card is the
        // user's own. For example, a pending result card with isMine true is selected here and
        // consumed, so the superior load skips it.
        if (checkIsMineSelect()) {
            toSetSelectPage(data);
        }
        if (mineAdapter == null) {
            // With isMine true, tapping a row opens the card for editing, and tapping its check
            // area selects it.
            mineAdapter = new CardSelectAdapter(data, true, new CardSelectAdapter.OnCardItemClickListener() {
                @Override
                public void onCardItemSelect(VideoCardDataBaseBean itemBean, int position) {
                    cardItemSelect(itemBean, position, true);
                }

                @Override
                public void onCardItemClick(VideoCardDataBaseBean itemBean, int position) {
                    AddConnCardActivity.startPageWithResult(getActivity(), itemBean);
                }
            });
            mineRecycler.setAdapter(mineAdapter);
        } else {
            mineAdapter.setNewData(data);
        }
    }

    @Override
    public void onSuperiorDataLoaded(List<VideoCardDataBaseBean> data) {
        // The superior list reapplies the selection only while a pending result card or a current
        // selection exists that is not the user's own.
        if (!checkIsMineSelect() && (cardResultData != null || curCardBean != null)) {
            toSetSelectPage(data);
        }
        if (supreriorAdapter == null) {
            // With isMine false, the adapter sends both row taps and check taps to
            // onCardItemSelect, so onCardItemClick below is not reached from it.
            supreriorAdapter = new CardSelectAdapter(data, false, new CardSelectAdapter.OnCardItemClickListener() {
                @Override
                public void onCardItemSelect(VideoCardDataBaseBean itemBean, int position) {
                    cardItemSelect(itemBean, position, false);
                }

                @Override
                public void onCardItemClick(VideoCardDataBaseBean itemBean, int position) {

                }
            });
            superiorRecycler.setAdapter(supreriorAdapter);
        } else {
            supreriorAdapter.setNewData(data);
        }
    }

    @Override
    public void onMineDataLoadError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onSuperiorDataLoadError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onDataError(String errorMsg) {
        showToast(errorMsg);
    }

    @Override
    public void onDataDeleteSuccess(VideoCardDataBaseBean itemBean, int position) {
        // If the deleted card was the selected one, both the local selection and the argument bean
        // are cleared.
        if (curCardBean != null) {
            if (curCardBean.getId() == itemBean.getId()) {
                curCardBean = null;
                setSelectItemBeanData(null);
            }
        }
        // The position is the one captured when the swipe menu was tapped, carried through the
        // presenter callback.
        mineAdapter.remove(position);
        mineAdapter.notifyItemRemoved(position);
    }

    /**
     * Returns true when either the pending result card or the current selection belongs to the
     * user; both null gives false.
     */
    private boolean checkIsMineSelect() {
        if ((cardResultData != null && cardResultData.isMine()) ||
                (curCardBean != null && curCardBean.isMine())) {
            return true;
        }
        return false;
    }

    private void toSetSelectPage(List<VideoCardDataBaseBean> data) {
        // The selection is cleared first, so if the id is not found in the new list, the argument
        // bean ends up with no card.
        setSelectItemBeanData(null);
        if (cardResultData != null) {
            //默认选中结果数据对应的卡片
            checkToSetSelectCardBean(data, cardResultData.getId());
            // The pending card is consumed once; later reloads fall back to matching curCardBean's
            // id.
            cardResultData = null;//数据使用完后置空
        } else if (curCardBean != null) {
            checkToSetSelectCardBean(data, curCardBean.getId());
        }
    }

    /**
     * Linear search by id; the first match becomes the current selection and replaces the older
     * instance from an earlier load. A null or empty list leaves curCardBean unchanged.
     */
    private void checkToSetSelectCardBean(List<VideoCardDataBaseBean> data, int id) {
        if (data == null || data.isEmpty()) {
            return;
        }
        for (VideoCardDataBaseBean bean : data) {
            if (bean.getId() == id) {
                curCardBean = bean;
                curCardBean.setSelected(true);
                setSelectItemBeanData(curCardBean);
                break;
            }
        }
    }

    /**
     * Sets the card to preselect when a list next loads through toSetSelectPage.
     */
    void setConnResultData(VideoCardDataBaseBean resultData) {
        this.cardResultData = resultData;
    }

    /**
     * Tapping the selected card toggles it off and refreshes only that row. Tapping another card
     * clears the old flag, which may sit in the other list at an unknown position, so both
     * adapters are fully refreshed. For example, if card 7 is selected and card 7 is tapped,
     * selection becomes null; if card 9 is tapped instead, card 9 becomes selected.
     */
    private void cardItemSelect(VideoCardDataBaseBean itemBean, int position, boolean isMine) {
        if (curCardBean != null) {
            // The old flag is cleared before the id check, so the toggle-off case also ends with
            // the card unselected.
            curCardBean.setSelected(false);
            if (curCardBean.getId() == itemBean.getId()) {
                curCardBean = null;
                if (isMine) {
                    notifyMineItemChange(position);
                } else {
                    notifySuperiorItemChange(position);
                }
                setSelectItemBeanData(curCardBean);
                return;
            }
        }
        curCardBean = itemBean;
        curCardBean.setSelected(true);
        notifyAllDataChange();
        setSelectItemBeanData(curCardBean);
    }

    private void notifyAllDataChange() {
        if (supreriorAdapter != null) {
            supreriorAdapter.notifyDataSetChanged();
        }
        if (mineAdapter != null) {
            mineAdapter.notifyDataSetChanged();
        }
    }

    private void notifySuperiorItemChange(int position) {
        if (supreriorAdapter != null) {
            supreriorAdapter.notifyItemChanged(position);
        }
    }

    private void notifyMineItemChange(int position) {
        if (mineAdapter != null) {
            mineAdapter.notifyItemChanged(position);
        }
    }

    /**
     * Passing null clears the card stored in the argument bean.
     */
    private void setSelectItemBeanData(VideoCardDataBaseBean cardBean) {
        if (curItemBean != null) {
            curItemBean.setDataBaseBean(cardBean);
        }
    }

    /**
     * Each row gets one right-side menu item that fills the row height, with its width from the
     * item_delete_width dimension.
     */
    private SwipeMenuCreator mSwipeMenuCreator = (leftMenu, rightMenu, position) -> {
        int width = getResources().getDimensionPixelSize(R.dimen.item_delete_width);

        SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                .setBackground(R.drawable.selector_red)
                .setText("删除")
                .setTextColor(Color.WHITE)
                .setWidth(width)
                .setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        rightMenu.addMenuItem(deleteItem);
    };

    private OnItemMenuClickListener mItemMenuClickListener = (menuBridge, position) -> {
        // The menu is closed before acting, so the row is not left open behind the dialog.
        menuBridge.closeMenu();
        // -1: the menu on the right side
        if (menuBridge.getDirection() == -1) {
            showDeleteDialog(position);
        }
    };

    /**
     * Deletion starts only from onSure; cancelling leaves the list untouched.
     */
    private void showDeleteDialog(int position) {
        MlDialogUtil.showEnsureDialog(getContext(), "确定要删除当前数据吗？", new MlDialogUtil.OnDialogClickListener() {
            @Override
            public void onSure() {
                toDeleteItem(position);
            }

            @Override
            public void onCancel() {
            }
        });
    }

    private void toDeleteItem(int position) {
        // A position that no longer maps to an item yields null, and then nothing is sent.
        VideoCardDataBaseBean itemBean = mineAdapter.getItem(position);
        if (itemBean == null) {
            return;
        }
        mPresenter.deleteItem(getContext(), itemBean, position);
    }
}
