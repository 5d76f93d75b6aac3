/*
 * Shows the login screen: a cover image from config, a consent checkbox, a wx-login row and a
 * button that goes to home without signing in. Each of these entry points first calls
 * isCheckAuth(), which reads the checkbox state and, when it is unchecked, shows a toast and
 * shakes the consent area. Wx login is handed to LoginPresenter, which calls back onLoginSuccess
 * or showMessage through the LoginView interface. The from_home_login intent extra is read in
 * initIntentBundle and decides two things: whether other activities are finished when the screen
 * opens, and whether a successful login routes onward or only closes this screen.
 */
package com.dalratia.client.android.ui.login;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatCheckBox;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.browser.X5WebActivity;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.phone.BindPhoneActivity;
import com.dalratia.client.android.utils.AnimatorUtil;

public class LoginActivity extends MvpBaseActivity<LoginView, LoginPresenter> implements LoginView, View.OnClickListener {

    private RelativeLayout rl_login;
    private AppCompatCheckBox cb_auth;

    private View authLL;

    /**
     * Mirrors the consent checkbox; it is set only by the listener in initListener and read by
     * isCheckAuth().
     */
    private boolean isCheckAuth;

    private ImageView iv_cover;

    /**
     * Overwritten in initIntentBundle with the from_home_login extra, which defaults to false when
     * absent; the initial true remains only when initIntentBundle receives a null intent.
     */
    private boolean shouldSkipHome = true;

    @Override
    public LoginPresenter createPresenter() {
        return new LoginPresenter();
    }

    @Override
    protected void initIntentBundle(Intent intent, boolean isNewIntent) {
        if (intent == null) {
            return;
        }
        shouldSkipHome = intent.getBooleanExtra("from_home_login", false);
    }

    private Button btn_goForWalk;

    @Override
    protected int initLayout() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        super.initView();
        authLL = findViewById(R.id.authLL);
        rl_login = findViewById(R.id.rl_login);
        btn_goForWalk = findViewById(R.id.bn_goforwalk);
        cb_auth = findViewById(R.id.cb_auth);
        iv_cover = findViewById(R.id.iv_cover);
        // Fills the cover with the login image URL held by ConfigDataManager.
        ImageLoaderManager.getInstance().loadImageNormal(this, iv_cover, ConfigDataManager.getInstance().getAppStartAdLoginUrl());
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // With from_home_login set, every other activity is finished, so this screen is left alone
        // on the stack.
        if (shouldSkipHome) {
            ActivityUtils.finishOtherActivities(LoginActivity.class);
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        rl_login.setOnClickListener(this);
        btn_goForWalk.setOnClickListener(this);
        cb_auth.setOnCheckedChangeListener((buttonView, isChecked) -> {
            isCheckAuth = isChecked;
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Enters home without logging in, still gated by consent, and finishes this screen so
            // back does not return to it.
            case R.id.bn_goforwalk:
                if (!isCheckAuth()) {
                    return;
                }
                ActivityUtils.startActivity(HomeActivity.class);
                finish();
                break;
            case R.id.rl_login:
                onWxLoginClick(v);
                break;
        }
    }

    /**
     * Has the public (View) signature that a layout onClick attribute needs; it opens phone login
     * only after consent is given.
     */
    public void onPhoneLoginClick(View view) {
        if (!isCheckAuth()) {
            return;
        }
        ActivityUtils.startActivity(LoginPhoneActivity.class);
    }

    private void onWxLoginClick(View view) {
        if (!isCheckAuth()) {
            return;
        }
        mPresenter.wxLogin(this);
    }

    private ObjectAnimator shakeAnimator;

    /**
     * Built once, on the first failed consent check, and reused, so repeated taps restart the same
     * animator instead of creating new ones.
     */
    private void showShakeAnimator() {
        if (shakeAnimator == null) {
            shakeAnimator = AnimatorUtil.shake(authLL, 40, 0, 400);
        }
        shakeAnimator.start();
    }

    /**
     * 判断是否勾选了同意服务
     */
    private boolean isCheckAuth() {
        if (!isCheckAuth) {
            ToastUtils.showToastBigCenter(this, "请先阅读并同意“服务协议”和“隐私政策”");
            showShakeAnimator();
            return false;
        }
        return true;
    }

    /**
     * Routes a logged-in user to phone binding when UserCache reports no bound phone, and
     * otherwise to home.
     */
    private void startPage() {
        if (!UserCache.isBindPhone()) {
            BindPhoneActivity.startPage(LoginActivity.this);
        } else {
            ActivityUtils.startActivity(HomeActivity.class);
        }
    }

    /**
     * Opens the privacy agreement page in X5WebActivity, passing it url and title extras.
     */
    public void skipSafeAuth(View view) {
        Intent intent = new Intent(this, X5WebActivity.class);
        intent.putExtra("url", "https://static.app.example/privacyAgreement.html");
        intent.putExtra("title", "隐私协议");
        ActivityUtils.startActivity(intent);
    }

    public void skipUserAuth(View view) {
        Intent intent = new Intent(this, X5WebActivity.class);
        intent.putExtra("url", "https://static.app.example/userAgreement.html");
        intent.putExtra("title", "服务协议");
        ActivityUtils.startActivity(intent);
    }

    @Override
    public LoginView createViewer() {
        return this;
    }

    @Override
    public void showMessage(String message) {
        showToast(message);
    }

    @Override
    public void onLoginFailed() {

    }

    @Override
    public void onLoginSuccess() {
        // Only a from_home_login launch routes onward; otherwise this screen just closes and the
        // user returns to whatever sits below it.
        if (shouldSkipHome) {
            startPage();
        }
        ActivityUtils.finishActivity(LoginActivity.class);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops a running shake when the screen leaves view; the animator stays cached for reuse.
        if (shakeAnimator != null) {
            shakeAnimator.cancel();
        }
    }
}
