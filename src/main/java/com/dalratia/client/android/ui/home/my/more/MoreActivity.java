/*
 * Settings-style screen that sends each row tap to an action: an about screen, a call dialog, two
 * agreement pages opened in the in-app web activity, and a confirmed logout. Views are looked up
 * in initView and click handlers are attached in initListener, so the lookups must run first or
 * the listeners would hit null fields. Logout has two stages: a confirmation dialog calls
 * toLogout, which asks the server through UserApi, and only a successful reply clears local
 * session state in onLogoutSuccess.
 */
package com.dalratia.client.android.ui.home.my.more;

import android.content.Intent;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.browser.X5WebActivity;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.manager.AliPushManager;
import com.dalratia.client.android.ui.home.my.about.AboutActivity;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.LoginUtils;
import com.dalratia.client.android.utils.MlDialogUtil;

public class MoreActivity extends MvpBaseActivity {
    private SimpleToolbar toolbar;
    //关于
    private RelativeLayout rl_aboutme;
    //联系我们
    private RelativeLayout rl_server;
    //用户协议
    private RelativeLayout rl_auth_user;
    //隐私协议
    private RelativeLayout rl_auth_safe;
    //退出登录
    private RelativeLayout rl_exit;

    @Override
    protected int initLayout() {
        return R.layout.activity_more;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        rl_aboutme = findViewById(R.id.rl_aboutme);
        rl_server = findViewById(R.id.rl_server);
        rl_auth_user = findViewById(R.id.rl_auth_user);
        rl_auth_safe = findViewById(R.id.rl_auth_safe);
        rl_exit = findViewById(R.id.rl_exit);
    }

    @Override
    protected void initListener() {
        super.initListener();
        rl_aboutme.setOnClickListener(v -> {
            ActivityUtils.startActivity(AboutActivity.class);
        });
        toolbar.setLeftTitleClickListener(v -> finish());
         rl_server.setOnClickListener(v -> {
            showCallDialog();
        });
        rl_auth_user.setOnClickListener(v -> {
            skipUserAuth();
        });
        rl_auth_safe.setOnClickListener(v -> {
            skipSafeAuth();
        });
        // The dialog is built fresh on every tap from a shared tip layout, so its message text is
        // filled in after create() and before show().
        rl_exit.setOnClickListener(v -> {
            DialogPlus dialogPlus = DialogPlus.newDialog(v.getContext())
                    .setContentHolder(new ViewHolder(R.layout.dialog_common_tip))
                    .setOnClickListener((dialog, view) -> {
                        // Only the two button ids react. The ok branch leaves the dialog open and
                        // starts the request, so the result callbacks, not this handler, decide
                        // what happens next.
                        if (view.getId() == R.id.tv_cancel) {
                            dialog.dismiss();
                        } else if (view.getId() == R.id.tv_ok) {
                            toLogout();
                        }
                    })
                    .setContentBackgroundResource(android.R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .create();
            TextView tv_content = (TextView) dialogPlus.findViewById(R.id.tv_content);
            tv_content.setText("是否确认退出晴川？");
            dialogPlus.show();
        });
    }

    /**
     * On error the superclass handler runs first and then a failure toast is shown. No local login
     * data is touched on that path, so the user stays signed in.
     */
    private void toLogout(){
        UserApi.authLogout(new CommonCallback<StringDataVo>(true, this) {
            @Override
            public void onDataSuccess(StringDataVo obj) {
                super.onDataSuccess(obj);
                onLogoutSuccess();
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
                showToast("退出失败，请稍后再试");
            }
        });
    }

    /**
     * Runs only after the server has accepted the logout. It detaches the push account, wipes
     * shared preferences and caches, and drops the in-memory user info, then hands off to
     * LoginUtils last, once local state is cleared.
     */
    private void onLogoutSuccess() {
        AliPushManager.getInstance().unBindAccount();
        SharedHelper.exit();
        AppUtils.clearAllCache(this);
        UserCache.setUserInfoBean(null);
        LoginUtils.notNeedLogin();
    }

    private void showCallDialog() {
        MlDialogUtil.showCallDialog(this, "400-555-0100");
    }

    /**
     * The two agreement methods differ only in the "url" and "title" extras passed to
     * X5WebActivity; those key names are what the web activity is given to work with.
     */
    public void skipSafeAuth() {
        Intent intent = new Intent(this, X5WebActivity.class);
        intent.putExtra("url", "https://static.appvendor.example/privacyAgreement.html");
        intent.putExtra("title", "隐私协议");
        ActivityUtils.startActivity(intent);
    }

    public void skipUserAuth() {
        Intent intent = new Intent(this, X5WebActivity.class);
        intent.putExtra("url", "https://static.appvendor.example/userAgreement.html");
        intent.putExtra("title", "服务协议");
        ActivityUtils.startActivity(intent);
    }

}
