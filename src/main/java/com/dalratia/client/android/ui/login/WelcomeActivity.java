/*
 * Runs the app's startup screen: it closes at once if it is not the root of its task, then either
 * shows the agreement dialog or loads the remote configuration. After the configuration arrives,
 * it starts two tasks side by side: preloading a start ad image and refreshing the stored user's
 * profile. Each task sets its own flag, isAdReady or isUserInfoLoaded, and then calls
 * imageReadyToOpenPage. Only the call that finds both flags true moves on, to login, phone binding
 * or home. A failed configuration request shows a retry dialog.
 */
package com.dalratia.client.android.ui.login;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.sdk.android.push.AndroidPopupActivity;
import com.blankj.utilcode.util.ActivityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.OnClickListener;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.MyApp;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.browser.X5WebActivity;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.network.apis.MainApi;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.MineDataVO;
import com.dalratia.client.android.component.network.entities.config.ConfigurationVO;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.manager.AliPushManager;
import com.dalratia.client.android.manager.MlMediaPlayerManger;
import com.dalratia.client.android.ui.ad.AdPageActivity;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.phone.BindPhoneActivity;
import com.dalratia.client.android.utils.MlDialogUtil;
import com.dalratia.client.android.utils.SpannableStringUtils;

import java.util.Map;

/**
 * Welcome
 */
public class WelcomeActivity extends AndroidPopupActivity {
    /**
     * Log tag shared by the lifecycle log and the push-notification log.
     */
    final String TAG = "pushDev_receiver";
    /**
     * Gate flag: false while the profile request runs, and true once it ends or when no user id is
     * stored.
     */
    private boolean isUserInfoLoaded;
    /**
     * Starts true, so an empty ad URL never blocks navigation; it turns false only while an ad
     * preload is in flight.
     */
    private boolean isAdReady = true;
    /**
     * Built lazily on the first showAgreeDialog call and reused after that.
     */
    private DialogPlus dialogPlus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);
        setContentView(R.layout.activity_welcome);
        // A second launch into an existing task closes here, so the startup flow and the flags
        // below do not run again.
        if (!isTaskRoot()) {
            finish();
            return;
        }
        ConstantCache.isAppRunning = true;
        ConstantCache.isNoticeVoiceOpen = SharedHelper.getNoticeVoiceOpen();
        Log.d(TAG, "WelcomeActivity onCreate");
        // The notification sound player is created once per startup and handed to the shared
        // manager.
        MlMediaPlayerManger.getInstance().setMediaPlayer(MediaPlayer.create(this, R.raw.notice_media));
        // Network loading waits for agreement; otherwise the dialog's accept button calls
        // startLoadConfig.
        if (ConstantCache.isAgreeSelect()) {
            startLoadConfig();
        } else {
            showAgreeDialog();
        }
    }

    private void startLoadConfig() {
        MainApi.configuration(new CommonCallback<ConfigurationVO>() {
            @Override
            public void onDataSuccess(ConfigurationVO bean) {
                super.onDataSuccess(bean);
                // The configuration is stored first, because both following steps read ad URLs
                // from ConfigDataManager.
                ConfigDataManager.getInstance().setConfiguration(bean);
                checkToPreLoadAdImage();
                checkToLoadUserInfo();
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                // The retry dialog is posted to the UI thread after a 500 ms delay.
                ThreadUtils.runOnUiThread(() -> showRetryError(message), 500);
            }
        });
    }

    /**
     * 网络请求错误时显示弹窗。
     */
    private void showRetryError(String message) {
        // Sure repeats the whole configuration load, and cancel finishes the activity, which ends
        // startup.
        MlDialogUtil.showEnsureDialog(this, getString(R.string.load_data_error), getString(R.string.load_data_error_retry), getString(R.string.load_data_error_cancel), new MlDialogUtil.OnDialogClickListener() {
            @Override
            public void onSure() {
                startLoadConfig();
            }

            @Override
            public void onCancel() {
                finish();
            }
        });
    }

    private void checkToPreLoadAdImage() {
        // Success and failure both mark the ad ready, so a broken ad image cannot stall startup;
        // returning false leaves Glide's default handling in place.
        RequestListener<Drawable> listener = new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                isAdReady = true;
                imageReadyToOpenPage();
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                isAdReady = true;
                imageReadyToOpenPage();
                return false;
            }
        };
        // Logged-in users preload the main start ad and others the login ad; an empty URL starts
        // no preload and leaves isAdReady unchanged.
        if (UserCache.isLogin()) {
            String adUrl = ConfigDataManager.getInstance().getAppStartAdUrl();
            if (!TextUtils.isEmpty(adUrl)) {
                isAdReady = false;
                // DATA keeps the downloaded source bytes in Glide's disk cache, so a later load of
                // the same URL can be served from disk.
                Glide.with(BaseContext.getContext()).load(adUrl).listener(listener).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
            }
        } else {
            String adLoginUrl = ConfigDataManager.getInstance().getAppStartAdLoginUrl();
            if (!TextUtils.isEmpty(adLoginUrl)) {
                isAdReady = false;
                Glide.with(BaseContext.getContext()).load(adLoginUrl).listener(listener).diskCacheStrategy(DiskCacheStrategy.DATA).preload();
            }
        }
    }

    private void imageReadyToOpenPage() {
        // Both async paths call this, so whichever finishes last triggers navigation. For example,
        // if the ad preload ends first, it returns here because the profile is still loading; the
        // profile's onFinish then passes this check.
        if (!isAdReady || !isUserInfoLoaded) {
            return;
        }
        if (UserCache.isLogin()) {
            toOpenPage();
        } else {
            toLoginPage();
        }
    }

    private void checkToLoadUserInfo() {
        // A stored user id means a profile refresh is needed; the push account is bound to that id
        // before the request.
        String userId = UserCache.getUserId();
        if (!TextUtils.isEmpty(userId)) {
            isUserInfoLoaded = false;
            // 绑定阿里云推送的id到userid。
            AliPushManager.getInstance().bindAccount(userId);
            loadUserInfo(userId);
        } else {
            // With no user, the gate opens at once and an anonymous terminal is registered;
            // navigation may still wait for the ad preload.
            isUserInfoLoaded = true;
            AliPushManager.getInstance().requestNoUserTerminal();
            imageReadyToOpenPage();
        }
    }

    /**
     * 请求个人信息接口，加载数据，如果请求失败，清空用户信息。
     */
    private void loadUserInfo(String userId) {
        // The cached profile is replaced only when the response carries data, and cleared on
        // error. The gate is released in onFinish rather than in either handler.
        UserApi.userInfo(userId, new CommonCallback<MineDataVO>() {
            @Override
            public void onDataSuccess(MineDataVO bean) {
                super.onDataSuccess(bean);
                if (bean.getData() != null) {
                    UserCache.setUserInfoBean(bean.getData());
                    // 绑定用户信息到阿里云推送服务
                    AliPushManager.getInstance().requestUserTerminal(bean.getData());
                }
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                UserCache.setUserInfoBean(null);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                isUserInfoLoaded = true;
                imageReadyToOpenPage();
            }
        });
    }

    private void toLoginPage() {
        // Finishing removes the welcome screen from the back stack.
        ActivityUtils.startActivity(LoginActivity.class);
        finish();
    }

    private void toOpenPage() {
        // Users without a bound phone go to the bind page instead of home.
        if (!UserCache.isBindPhone()) {
            BindPhoneActivity.startPage(this);
        } else {
            ActivityUtils.startActivity(HomeActivity.class);
        }

        // The ad page is started after the destination, so it opens on top of it. This path runs
        // only for logged-in users, so this is the same URL that was preloaded.
        if (!TextUtils.isEmpty(ConfigDataManager.getInstance().getAppStartAdUrl())) {
            ActivityUtils.startActivity(AdPageActivity.class);
        }
        finish();
    }


    @Override
    protected void onSysNoticeOpened(String title, String summary, Map<String, String> extraMap) {
        Log.d(TAG, "Receive ThirdPush notification, title: " + title + ", content: " + summary + ", extraMap: " + extraMap);
        if (extraMap != null) {
            //保存阿里云推送通知时的数据
            AliPushManager.getInstance().setNoticeDelayData(extraMap);
        }
    }

    @Override
    public void finish() {
        super.finish();
        // 页面切换过渡动画
        overridePendingTransition(R.anim.slide_in_center, R.anim.slide_out_center);
    }

    public void showAgreeDialog() {
        if (dialogPlus == null) {
            // The dialog cannot be dismissed by cancelling, so the user must pick a button. Cancel
            // closes the app and stores refusal. Sure stores acceptance and runs MyApp.lazyInit
            // before loading the configuration.
            dialogPlus = DialogPlus.newDialog(this).setContentHolder(new ViewHolder(R.layout.dialog_agree)).setContentBackgroundResource(android.R.color.transparent).setGravity(Gravity.CENTER).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(DialogPlus plus, View view) {
                    int vi = view.getId();
                    if (vi == R.id.update_cancel) {
                        plus.dismiss();
                        finish();
                        SharedHelper.saveIsAgree(false);
                    } else if (vi == R.id.update_sure) {
                        plus.dismiss();
                        SharedHelper.saveIsAgree(true);
                        MyApp.lazyInit();
                        startLoadConfig();
                    }
                }
            }).setCancelable(false).create();
            // Parts of the service_info text become clickable links to the privacy and service
            // agreement pages.
            TextView tv_content = (TextView) dialogPlus.findViewById(R.id.tv_content);
            SpannableStringUtils.serviceSecretPartClick(tv_content, getString(R.string.service_info), new SpannableStringUtils.OnServiceSecretListener() {
                @Override
                public void clickSecret() {
                    skipSafeAuth();
                }

                @Override
                public void clickService() {
                    skipUserAuth();
                }
            });
        }

        dialogPlus.show();
    }

    /**
     * Opens the privacy agreement in the in-app browser, with a matching title.
     */
    public void skipSafeAuth() {
        Intent intent = new Intent(this, X5WebActivity.class);
        intent.putExtra("url", "https://static.company.example/privacyAgreement.html");
        intent.putExtra("title", "隐私协议");
        ActivityUtils.startActivity(intent);
    }

    /**
     * Opens the service agreement in the same browser, with its own title.
     */
    public void skipUserAuth() {
        Intent intent = new Intent(this, X5WebActivity.class);
        intent.putExtra("url", "https://static.company.example/userAgreement.html");
        intent.putExtra("title", "服务协议");
        ActivityUtils.startActivity(intent);
    }

}
