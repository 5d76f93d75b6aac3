/*
 * Lists the user's shops so one can be made the default, either to switch team or to link a
 * superior, as chosen by a boolean intent extra. startPage opens it for a result, and initView
 * fills the list from the shop data already held by ShopDataHelper. ShopSelectAdapter reports row
 * taps back here. A tap stores the shop in curShopBean and asks the server to make it the default.
 * On success, or at once when nothing is selected, the page returns the shop with result code 1012
 * and closes; a failed request shows the server message and keeps the page open.
 */
package com.dalratia.client.android.ui.publish;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.common.widget.MLSpaceItemDecration;
import com.dalratia.client.android.component.network.apis.ShopApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;
import com.dalratia.client.android.utils.AppUtils;

import java.util.List;

public class BusinessShopSelectActivity extends MvpBaseActivity {

    private ShopBean curShopBean;
    private ShopSelectAdapter adapter;
    private RecyclerView recyclerView;
    private SimpleToolbar toolbar;
    private boolean isChangeGroup;

    @Override
    protected int initLayout() {
        return R.layout.activity_shop_select;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Defaults to false, so a launch without the extra uses the superior-linking mode. The
        // flag picks the toolbar title and, through the adapter, whether new-notice marks are
        // shown.
        isChangeGroup = getIntent().getBooleanExtra("PARAMS_EXTRA_BOOLEAN_DATA", false);
    }


    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        toolbar.getRightTitleText().setSelected(true);
        toolbar.getRightTitleText().setEnabled(true);
        toolbar.setMiddleTitle(isChangeGroup ? "切换团队" : "关联上级");

        recyclerView = findViewById(R.id.shop_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new MLSpaceItemDecration(2));
        // Binds whatever list ShopDataHelper already holds; this page makes no request of its own
        // for the list.
        bindData(ShopDataHelper.getInstance().getShopList());
    }


    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(view -> finish());
        toolbar.setRightTitleClickListener(view -> {
            // The right title runs the same confirm path as a row tap. If no row was tapped, it
            // just closes with a result intent that carries no shop.
            requestToSetDefault();
        });
    }

    private void requestToSetDefault() {
        // update the default value
        if (curShopBean != null) {
            ShopApi.setShopDefault(curShopBean.getBusinessId(), new CommonCallback<StringDataVo>(true, this) {
                @Override
                public void onDataSuccess(StringDataVo bean) {
                    super.onDataSuccess(bean);
                    onUpdateSuccess();
                }

                @Override
                public void onDataError(int code, String message) {
                    super.onDataError(code, message);
                    showToast(message);
                }
            });
        } else {
            // No shop chosen: returns result code 1012 without the shop extra and without calling
            // the server.
            onUpdateSuccess();
        }
    }

    public void bindData(List<ShopBean> list) {
        // Ignored until initView has found the RecyclerView. The first call builds the adapter,
        // and later calls swap its data.
        if (recyclerView == null) return;
        if (adapter == null) {
            adapter = new ShopSelectAdapter(list, isChangeGroup, new ShopSelectAdapter.OnShopItemClickListener() {
                @Override
                public void onShopItemClick(ShopBean bean, int position, boolean isShowNoticeMsg) {
                    curShopBean = bean;
                    // request merchant default
                    requestToSetDefault();
                    // Runs right after the request is sent, not after it succeeds, so a notice can
                    // be marked read even when setting the default fails.
                    checkToSetNoticeRead(bean, isShowNoticeMsg);
                }

                @Override
                public void onUserLogoClick(ShopBean bean) {
                    AppUtils.checkToOpenUserPage(BusinessShopSelectActivity.this, bean.getUid(),bean.isOwnerShop());
                }
            });
            recyclerView.setAdapter(adapter);
        } else {
            adapter.setNewData(list);
        }
    }

    private void checkToSetNoticeRead(ShopBean bean, boolean isShowNoticeMsg) {
        if (!isChangeGroup) return;
        if (!isShowNoticeMsg) return;
        if (bean == null) return;
        ShopDataHelper.getInstance().setShopNoticeRead(bean.getBusinessId());
    }


    public static void startPage(Activity activity, boolean isChangeGroup) {
        if (activity == null) return;
        Intent intent = new Intent(activity, BusinessShopSelectActivity.class);
        intent.putExtra("PARAMS_EXTRA_BOOLEAN_DATA", isChangeGroup);
        // Request code 511 is what the caller's onActivityResult receives for this page.
        activity.startActivityForResult(intent, 511);
    }


    private void onUpdateSuccess() {
        Intent intent = new Intent();
        if (curShopBean != null) intent.putExtra("PARAMS_RELATE_SHOP_DATA", curShopBean);
        setResult(1012, intent);
        finish();
    }
}
