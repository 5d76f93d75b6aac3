/*
 * Shows one user's profile in a PlayerPersonContainer, driven by the uid in the "current_uid"
 * intent extra. onCreate sets up the window and swipe-back, then getIntentData hands the uid to
 * the container, and onNewIntent repeats that read. Of the PersonalDataCallback methods, only
 * onUserInfoRefreshFinish does work, passing the loaded user's relation code to
 * UserRelationManager; the rest are empty or return null.
 */
package com.dalratia.client.android.ui.home.video.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jaeger.library.StatusBarUtil;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.ScreenUtils;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.manager.UserRelationManager;
import com.dalratia.client.android.component.upload.PublishCacheData;
import com.dalratia.client.android.ui.home.video.callback.PersonalDataCallback;
import com.dalratia.client.android.ui.home.video.view.PlayerPersonContainer;

import java.util.List;

public class PersonalActivity extends MvpBaseActivity implements PersonalDataCallback {

    private String uid;
    private PlayerPersonContainer playerPersonContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Keeps the display awake while this screen is open.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onCreate(savedInstanceState);
        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        setSwipeBackEnable(true);
        // Looked up before getIntentData runs, because getIntentData calls refreshData on this
        // container.
        playerPersonContainer = findViewById(R.id.personal);

        if (getSwipeBackLayout() != null) {
            // track swipes from the left edge
            getSwipeBackLayout().setEdgeTrackingEnabled(1);
            // The swipe-back zone spans half the screen width, e.g. 540 px on a 1080 px wide
            // screen.
            getSwipeBackLayout().setEdgeSize(ScreenUtils.getWidth(BaseContext.getContext()) / 2);
        }

        getIntentData();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reads the extras again through getIntent, the same path onCreate uses.
        getIntentData();
    }

    private void getIntentData() {
        // Acts only when extras exist; if "current_uid" is absent, uid is null and that null still
        // reaches refreshData.
        if (getIntent() != null && getIntent().getExtras() != null) {
            uid = getIntent().getStringExtra("current_uid");
            playerPersonContainer.refreshData(uid);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_personal;
    }

    @Override
    public PublishCacheData getPublishCacheData() {
        // No publish cache is kept here, so callers receive null.
        return null;
    }

    @Override
    public void onClickEditLayout() {

    }

    @Override
    public void setAddress(AddressBean addressBean) {

    }

    @Override
    public void onItemVideoSkipPlay(boolean refreshData, List<VideoListInfoVO> videos, int position, int pageIndex, BaseQuickAdapter viewAdapter) {

    }

    @Override
    public void onUserInfoRefreshFinish(UserInfoBean userInfoBean) {
        // Records the relation code under the user's uid; userInfoBean is dereferenced, so it must
        // be non-null.
        UserRelationManager.getInstance().setRelationData(userInfoBean.getUid(), userInfoBean.getRelationCode());
    }

    @Override
    public void onShowBackView(boolean show) {

    }

    @Override
    public void onShowEmptyTip(boolean relatedData) {

    }

    @Override
    public void onShowEmptyView() {

    }
}
