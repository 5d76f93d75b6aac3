/*
 * Shows a user's share card built from a UserInfoBean passed in the intent, and offers three
 * actions. The card can be saved to storage, shared as an image through
 * ShareUtils.shareWxTimeLineBitmap, or shared as a page through shareWxPager using an off-screen
 * MineUserShareView. Each action records a share through trackData, with type 2 for saving and
 * image sharing and type 4 for the page share. Saving follows the same
 * permission-then-background-write path as the invite page.
 */
package com.dalratia.client.android.ui.share;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.PermissionUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.manager.TrackManager;
import com.dalratia.client.android.ui.share.billcard.MineUserShareCardView;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.ShareUtils;

/**
 * 分享页
 */
public class ShareCardActivity extends MvpBaseActivity {

    private static final String SHARE_TAG = "milin_share_";
    /**
     * Stays empty when the intent carries no user info, because onCreate only builds the name when
     * userInfo is set.
     */
    private String fileName = "";
    private SimpleToolbar toolbar;

    private UserInfoBean userInfo;

    private MineUserShareCardView userShareCardView;

    /**
     * Created in code and not added to this page's layout, so onShareWxClick must call layoutView
     * before asking it for a bitmap.
     */
    private MineUserShareView userShareView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIntentData(getIntent());
        if (userInfo != null) {
            fileName = SHARE_TAG + System.currentTimeMillis() + ".jpg";
        }
    }


    /**
     * userInfo stays null when the extra is absent. The save and share handlers call
     * userInfo.getUid() directly, so they expect this extra to be present.
     */
    private void setIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        if (intent.hasExtra("SHARE_VIDEO_DATA")) {
            userInfo = (UserInfoBean) intent.getSerializableExtra("SHARE_VIDEO_DATA");
        }
    }

    @Override
    protected void initView() {
        super.initView();
        //标题设置
        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setLeftTitleClickListener(v -> finish());
        userShareCardView = findViewById(R.id.mine_share);
        userShareView = new MineUserShareView(this);

        // Without user info the card keeps the defaults from its layout.
        if (userInfo != null) {
            userShareCardView.setUserInfoBean(userInfo);
        }
    }

    public void onDownLoadClick(View view) {
        //下载
        if (checkHasPermission()) {
            toSaveImageLocal();
        }
    }

    /**
     * 保存本地
     */
    private void toSaveImageLocal() {
        Bitmap bitmap = userShareCardView.getBitmap();
        ThreadUtils.runOnSubThread(() -> {
            if (ShareImageUtils.saveBitmap(this, bitmap, fileName)) {
                showToastViewWithDelay("图片下载成功", false);
            } else {
                showToastViewWithDelay("图片下载失败", true);
            }

        });
        // Recorded right after the write is scheduled, so the share is counted whether or not
        // saveBitmap later succeeds.
        trackData(TrackManager.getInstance().getShareCardTrace(userInfo.getUid()), 2);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (userShareCardView != null) {
            // Releases the drawing cache held by the card view when the page is destroyed.
            userShareCardView.destroyDrawingCache();
        }
    }

    /**
     * 校验权限
     */
    private boolean checkHasPermission() {
        boolean isGranted = PermissionUtils.isGranted(PermissionsProvider.needPermissionsStorage);
        if (!isGranted) {
            PermissionUtils.permission(PermissionsProvider.needPermissionsStorage)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            toSaveImageLocal();
                        }

                        @Override
                        public void onDenied() {
                            PermissionsProvider.showMissingPermissionDialog(ShareCardActivity.this, R.string.no_storage_title, R.string.no_storage, null);
                        }
                    }).request();
            return false;
        }
        return true;
    }

    public void onShareClick(View view) {
        //分享
        Bitmap bitmap = userShareCardView.getBitmap();
        if (bitmap != null) {
            ShareUtils.shareWxTimeLineBitmap(this, bitmap);
            // Tracked only when a bitmap was produced and handed to the share call.
            trackData(TrackManager.getInstance().getShareCardTrace(userInfo.getUid()), 2);
        }
    }

    /**
     * 提供 wx Url 分享
     */
    public void onShareWxClick(View view) {
        // Measures and lays out the detached view; without this it has no size to render from.
        userShareView.layoutView();
        Bitmap bitmap = userShareView.getBitmap();
        if (bitmap != null) {
            // Passes a message built from the shop name, the bitmap, the shared user's uid, the
            // current user's id from UserCache, and the type value 4.
            ShareUtils.shareWxPager(this, AppUtils.getShareMessage(userInfo.getShopName()), bitmap, userInfo.getUid(), UserCache.getUserId(), 4);
        }

        // Unlike onShareClick, this is tracked even when no bitmap was produced.
        trackData(TrackManager.getInstance().getUserShareWxTrace(userInfo.getUid()), 4);
    }

    /**
     * 埋点
     *
     * @param type
     */
    private void trackData(String trace, int type) {
        TrackManager.getInstance().addUserShare(userInfo, type, trace);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_share_card;
    }
}
