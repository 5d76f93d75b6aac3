/*
 * Screen whose bind button asks the presenter to run the bind flow in WxBindModel, while the
 * toolbar's right title skips to home. The presenter reports the outcome through WxBindView. On
 * success the screen shows a toast, opens home and finishes. On failure or an already-bound phone
 * it shows a popup and stays open, so the user can retry or skip.
 */
package com.dalratia.client.android.ui.login;

import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.utils.MlDialogUtil;

public class WxBindActivity extends MvpBaseActivity<WxBindView, WxBindPresenter> implements WxBindView {
    private SimpleToolbar toolbar;
    private View wx_bind;

    @Override
    public WxBindPresenter createPresenter() {
        return new WxBindPresenter();
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        wx_bind = findViewById(R.id.wx_bind);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // Skipping opens home without finishing this screen, so it stays in the back stack.
        toolbar.setRightTitleClickListener(v -> toHomePage());
        // The activity is passed along because the model's bind call takes one.
        wx_bind.setOnClickListener(v -> mPresenter.wxBind(this));
    }

    private void toHomePage() {
        ActivityUtils.startActivity(HomeActivity.class);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_wx_bind;
    }

    @Override
    public void onWxBindSuccess() {
        showSuccessToastCenter("绑定成功");
        toHomePage();
        this.finish();

    }

    @Override
    public void onWxBindFailed(String error) {
        MlDialogUtil.showBindFailedPopup(this);
    }

    @Override
    public void onHaveBindPhoneError() {
        MlDialogUtil.showHaveBindFailedPopup(this);
    }

    /**
     * The activity is its own view, so the presenter's callbacks land on the methods above.
     */
    @Override
    public WxBindView createViewer() {
        return this;
    }
}
