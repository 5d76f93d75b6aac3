package com.dalratia.client.android.ui.login;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.base.MvpBasePresenter;

/**
 * 手机号登录: hosts the phone step (LoginPhoneFragment), then the code step
 * (LoginPhoneCodeFragment) for the phone the SMS went to.
 */
public class LoginPhoneActivity extends MvpBaseActivity<BaseView, MvpBasePresenter<BaseView>> {

    @Override
    protected int initLayout() {
        return R.layout.activity_login_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        // A recreated activity keeps the fragment the system restored.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment_container) == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_container, new LoginPhoneFragment())
                    .commitAllowingStateLoss();
        }
    }

    /**
     * 打开验证码页; Back returns to the phone step.
     */
    public void toCodePage(String phone) {
        Fragment codeFragment = new LoginPhoneCodeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("PARAMS_EXTRA_STRING_DATA", phone);
        codeFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, codeFragment)
                .addToBackStack(null)
                .commitAllowingStateLoss();
    }
}
