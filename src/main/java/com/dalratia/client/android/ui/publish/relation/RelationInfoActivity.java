/*
 * Hosts the relation type picker, with a vertical list of types from RelationDataHelper above a
 * container that shows the editor fragment for the selected type. Picking a type changes
 * curItemBean and replaces the container with that type's fragment, which is built once and then
 * reused. Results for request codes 514 and 515 are routed to the current fragment, and the commit
 * button returns curItemBean to the caller with result code 1013.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.base.MvpBaseFragment;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.entities.relation.RelationSelectItemBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.manager.RelationDataHelper;

import java.util.List;

public class RelationInfoActivity extends MvpBaseActivity {
    private SimpleToolbar toolbar;
    private RelationSelectAdapter adapter;
    private RecyclerView recyclerView;
    private LinkPromotionFragment linkFragment;
    private FormPromotionFragment formFragment;
    private CardPromotionFragment cardFragment;
    private LinkPromotionFragment goodsPromotionFragment;
    private LinkPromotionFragment wxFragment;
    //神秘券
    private LinkPromotionFragment wordFragment;
    /**
     * The fragment now in the container; onCommitClick and the result handlers dispatch on its
     * runtime class.
     */
    private MvpBaseFragment currentFragment;
    /**
     * Selected type item and the value returned on commit; it stays null if the helper reports no
     * selection and nothing is tapped.
     */
    private RelationSelectItemBean curItemBean;

    @Override
    protected int initLayout() {
        return R.layout.activity_relation_info;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        // The right title starts selected and enabled, so commit is available before any input.
        toolbar.getRightTitleText().setSelected(true);
        toolbar.getRightTitleText().setEnabled(true);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The list is bound before the selection is read, and the first fragment comes from the
        // helper's selected item rather than from a tap.
        bindData(RelationDataHelper.getInstance().getItemBeans());
        curItemBean = RelationDataHelper.getInstance().getSelectedItem();
        setCurrentFragment(curItemBean);
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(v -> finish());
        toolbar.setRightTitleClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            onCommitClick();
        });
    }

    /**
     * Only a form fragment on a form-selected item can hold the page open: it closes when
     * checkToSendData() returns false and stays open when it returns true, and every other case
     * closes at once.
     */
    private void onCommitClick() {
        if (currentFragment instanceof FormPromotionFragment && curItemBean.isFormSelected()) {
            if (!((FormPromotionFragment) currentFragment).checkToSendData()) {
                finishActivity();
            }
        } else {
            finishActivity();
        }
    }

    private boolean checkIsSelect() {
        return curItemBean != null && curItemBean.haveCardSelected();
    }

    /**
     * Puts curItemBean, possibly null, under the PARAMS_EXTRA_DATA key with result code 1013
     * before finishing.
     */
    public void finishActivity() {
        Intent intent = new Intent();
        intent.putExtra("PARAMS_EXTRA_DATA", curItemBean);
        setResult(1013, intent);
        finish();
    }

    /**
     * The first call creates the adapter and wires its click listener; later calls only swap the
     * data.
     */
    private void bindData(List<RelationSelectItemBean> list) {
        if (adapter == null) {
            adapter = new RelationSelectAdapter(list, (item, position) -> onItemSelect(item));
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }

    /**
     * The first tap adopts the item; later taps switch only when the info type differs, moving the
     * selected flag from the old item to the new one. Tapping the current type still refreshes the
     * list and calls setCurrentFragment again, which puts the same cached fragment back in the
     * container.
     */
    private void onItemSelect(RelationSelectItemBean item) {
        if (curItemBean == null) {
            curItemBean = item;
            curItemBean.setSelected(true);
        } else {
            if (curItemBean.getInfoType() != item.getInfoType()) {
                curItemBean.setSelected(false);
                item.setSelected(true);
                curItemBean = item;
            }
        }
        adapter.notifyDataSetChanged();
        setCurrentFragment(curItemBean);
    }

    /**
     * Each type keeps one lazily created fragment, and the item goes into its arguments only when
     * it is first built, so later visits reuse the fragment with those first arguments. LINK,
     * WX_APP, SECRET_WORD and GOODS_EXT each get their own LinkPromotionFragment instance. A type
     * matched by no case leaves currentFragment as it was.
     */
    private void setCurrentFragment(RelationSelectItemBean item) {
        if (item == null) {
            return;
        }
        switch (item.getInfoType()) {
            case LINK:
                if (linkFragment == null) {
                    linkFragment = new LinkPromotionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PARAMS_EXTRA_DATA", item);
                    linkFragment.setArguments(bundle);
                }
                currentFragment = linkFragment;
                break;
            case FORM:
                if (formFragment == null) {
                    formFragment = new FormPromotionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PARAMS_EXTRA_DATA", item);
                    formFragment.setArguments(bundle);
                }
                currentFragment = formFragment;
                break;
            case RELATION_CARD:
                if (cardFragment == null) {
                    cardFragment = new CardPromotionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PARAMS_EXTRA_DATA", item);
                    cardFragment.setArguments(bundle);
                }
                currentFragment = cardFragment;
                break;
            case WX_APP:
                if (wxFragment == null) {
                    wxFragment = new LinkPromotionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PARAMS_EXTRA_DATA", item);
                    wxFragment.setArguments(bundle);
                }
                currentFragment = wxFragment;
                break;
            case SECRET_WORD:
                if (wordFragment == null) {
                    wordFragment = new LinkPromotionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PARAMS_EXTRA_DATA", item);
                    wordFragment.setArguments(bundle);
                }
                currentFragment = wordFragment;
                break;
            case GOODS_EXT:
                if (goodsPromotionFragment == null) {
                    goodsPromotionFragment = new LinkPromotionFragment();
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("PARAMS_EXTRA_DATA", item);
                    goodsPromotionFragment.setArguments(bundle);
                }
                currentFragment = goodsPromotionFragment;
                break;
        }
        // commitAllowingStateLoss lets the swap go ahead even after the state has been saved, at
        // the cost of losing it if the activity is restored.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, currentFragment).commitAllowingStateLoss();
    }

    /**
     * Does nothing unless the container holds a LinkPromotionFragment, which includes the WX_APP,
     * SECRET_WORD and GOODS_EXT instances.
     */
    private void setLinkData(VideoCardDataBaseBean data) {
        if (currentFragment != null && currentFragment instanceof LinkPromotionFragment) {
            ((LinkPromotionFragment) currentFragment).setLinkResultData(data);
        }
    }

    /**
     * Does nothing unless the container holds the card fragment.
     */
    private void setCardData(VideoCardDataBaseBean data) {
        if (currentFragment != null && currentFragment instanceof CardPromotionFragment) {
            ((CardPromotionFragment) currentFragment).setConnResultData(data);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must match; a missing intent or extra is
        // ignored, and the extra is cast to VideoCardDataBaseBean.
        if (514 == requestCode && 1014 == resultCode) {
            if (data == null || !data.hasExtra("PARAMS_EXTRA_DATA")) {
                return;
            }
            setLinkData((VideoCardDataBaseBean) data.getSerializableExtra("PARAMS_EXTRA_DATA"));
        } else if (515 == requestCode && 1015 == resultCode) {
            if (data != null && data.hasExtra("PARAMS_EXTRA_DATA")) {
                setCardData((VideoCardDataBaseBean) data.getSerializableExtra("PARAMS_EXTRA_DATA"));
            }
        }
    }

    /**
     * Returns without effect on a null activity; otherwise opens this page with request code 513,
     * which the caller can pair with result code 1013.
     */
    public static void startPage(Activity context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, RelationInfoActivity.class);
        context.startActivityForResult(intent, 513);
    }
}
