/*
 * Shows a share poster for one video: startPage puts a VideoListInfoVO in the intent, onCreate
 * reads it, and initView hands it to MineUserShareVideoView. The download button saves the poster
 * bitmap after the storage permission check, the timeline button shares the same bitmap, and the
 * other share button delegates to MLShareDialogUtil; each records a track event through trackData.
 * No covers are loaded and there is no selection step.
 */
package com.dalratia.client.android.ui.share.billcard;

import android.content.Context;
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
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.manager.ShareImageDataHelper;
import com.dalratia.client.android.component.network.manager.TrackManager;
import com.dalratia.client.android.ui.share.MineUserShareVideoView;
import com.dalratia.client.android.utils.MLShareDialogUtil;
import com.dalratia.client.android.utils.ShareUtils;

public class ShareVideoBillCardActivity extends MvpBaseActivity {

    /**
     * The same file-name prefix as the user card; onCreate appends the current milliseconds and
     * .jpg.
     */
    private static final String SHARE_TAG = "milin_share_";

    private VideoListInfoVO videoItem;
    private SimpleToolbar toolbar;
    private MineUserShareVideoView shareBillView;
    /**
     * Stays empty when no video was passed. Otherwise it is set once, so repeated downloads reuse
     * one name.
     */
    private String fileName = "";
    private int paddingLeft;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIntentData(this.getIntent());
        if (videoItem != null) {
            fileName = SHARE_TAG + System.currentTimeMillis() + ".jpg";
        }
    }

    private void setIntentData(Intent intent) {
        // Leaves videoItem null when the extra is absent; startPage is what writes that extra.
        if (intent == null || !intent.hasExtra("SHARE_VIDEO_DATA")) return;
        videoItem = (VideoListInfoVO) intent.getSerializableExtra("SHARE_VIDEO_DATA");
    }

    @Override
    protected void initView() {
        super.initView();
        paddingLeft = (int) getResources().getDimension(R.dimen.share_padding);
        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setLeftTitleClickListener(view -> finish());
        shareBillView = findViewById(R.id.mine_share);
        // The poster view gets the video here, and nothing else in this activity feeds it data.
        shareBillView.setVideoView(videoItem);
    }

    public void onDownLoadClick(View view) {
        // A false return means a permission request is in flight, and its grant callback does the
        // save.
        if (checkHasPermission()) {
            toSaveImageLocal();
        }
    }

    private void toSaveImageLocal() {
        // There is no empty-selection check here. The bitmap is taken on the calling thread, and
        // only the write runs in the background.
        Bitmap bitmap = shareBillView.getBitmap();
        ThreadUtils.runOnSubThread(() -> {
            if (ShareImageUtils.saveBitmap(this, bitmap, fileName)) {
                showToastViewWithDelay("图片下载成功", false);
            } else {
                showToastViewWithDelay("图片下载失败", true);
            }
        });
        trackData(TrackManager.getInstance().getVideoShareBillTrace(videoItem.getVideoId()), 1);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the shared ShareImageDataHelper selection, as the user card activity does.
        ShareImageDataHelper.getInstance().clearData();
    }

    private boolean checkHasPermission() {
        // Returns true only when storage permission is already granted. Otherwise it requests the
        // permission and either saves from onGranted or shows the missing-permission dialog from
        // onDenied.
        if (PermissionUtils.isGranted(PermissionsProvider.needPermissionsStorage)) {
            return true;
        }
        PermissionUtils.permission(PermissionsProvider.needPermissionsStorage)
                .callback(new PermissionUtils.SimpleCallback() {
                    @Override
                    public void onGranted() {
                        toSaveImageLocal();
                    }

                    @Override
                    public void onDenied() {
                        PermissionsProvider.showMissingPermissionDialog(ShareVideoBillCardActivity.this, R.string.no_storage_title, R.string.no_storage, null);
                    }
                })
                .request();
        return false;
    }

    public void onShareClick(View view) {
        Bitmap bitmap = shareBillView.getBitmap();
        // The track event is recorded only when a bitmap was produced.
        if (bitmap != null) {
            ShareUtils.shareWxTimeLineBitmap(this, bitmap);
            trackData(TrackManager.getInstance().getVideoShareBillTrace(videoItem.getVideoId()), 1);
        }
    }

    public void onShareWxClick(View view) {
        // Tracked with location 0 and the Wx trace before the dialog utility takes over, unlike
        // the location 1 events of the download and timeline buttons.
        trackData(TrackManager.getInstance().getVideoShareWxTrace(videoItem.getVideoId()), 0);
        MLShareDialogUtil.onShareWxClick(this, videoItem);
    }

    /**
     * Records the share against the video rather than against a user.
     */
    public void trackData(String trace, int location) {
        TrackManager.getInstance().addUserShare(videoItem, location, trace);
    }

    public static void startPage(Context context, VideoListInfoVO videoItem) {
        // Does nothing when either argument is null, so callers get no feedback. Otherwise it
        // starts this activity with the video stored under SHARE_VIDEO_DATA.
        if (context == null || videoItem == null) return;
        Intent intent = new Intent(context, ShareVideoBillCardActivity.class);
        intent.putExtra("SHARE_VIDEO_DATA", videoItem);
        context.startActivity(intent);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_share_video_bill_card;
    }
}
