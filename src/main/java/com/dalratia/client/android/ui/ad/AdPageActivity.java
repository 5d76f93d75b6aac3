/*
 * Shows a start-up ad image with a three-second countdown and closes itself when the countdown
 * ends or the user taps the skip area. The countdown restarts on every onResume, and
 * startCountDown cancels any running timer first so only one is ever active. Closing goes through
 * finish, which plays the same centre slide transition used on entry.
 */
package com.dalratia.client.android.ui.ad;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;

/**
 * @description 广告页
 */
public class AdPageActivity extends MvpBaseActivity<AdPageView, AdPagePresenter> implements AdPageView {

    private final int countTime = 3;

    /**
     * 3 × 1010 = 3030 ms rather than 3000: the first onTick arrives with about 3030 ms left, so
     * the integer division shows 3, then 2 and 1; with 3000 the first value would be 2.
     */
    private final long MILLIS_INFUTURE = countTime * 1010;

    private final long COUNT_DOWN_INTERVAL = 1000;

    private TextView tv_count;

    private CountDownTimer mTimers;

    private View rl_go;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        overridePendingTransition(R.anim.slide_in_center, R.anim.slide_out_center);
    }

    @Override
    public AdPagePresenter createPresenter() {
        return new AdPagePresenter();
    }

    @Override
    public AdPageView createViewer() {
        return this;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_ad;
    }

    @Override
    protected void initView() {
        ImageView iv_ad = findViewById(R.id.iv_ad);
        tv_count = findViewById(R.id.tv_count);
        rl_go = findViewById(R.id.rl_go);
        // Loads the configured start-ad URL into the image, with splash_bg passed as the default
        // drawable.
        ImageLoaderManager.getInstance().loadImageNormal(this, iv_ad, ConfigDataManager.getInstance().getAppStartAdUrl(), R.drawable.splash_bg);
    }

    @Override
    protected void onResume() {
        super.onResume();
        startCountDown();
    }

    @Override
    protected void initListener() {
        super.initListener();
        rl_go.setOnClickListener(view -> {
            cancelTimer();
            checkToOpenPage();
        });
    }

    private void startCountDown() {
        //开始倒计时
        cancelTimer();
        mTimers = new CountDownTimer(MILLIS_INFUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                tv_count.setText(((int) millisUntilFinished) / 1000 + "");
            }

            @Override
            public void onFinish() {
                checkToOpenPage();
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling here keeps the timer's onFinish from calling finish after the activity is
        // destroyed.
        cancelTimer();
    }

    private void cancelTimer() {
        if (mTimers != null) {
            mTimers.cancel();
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so the closing animation replaces the default exit
        // transition.
        overridePendingTransition(R.anim.slide_in_center, R.anim.slide_out_center);
    }

    private void checkToOpenPage() {
        finish();
    }
}
