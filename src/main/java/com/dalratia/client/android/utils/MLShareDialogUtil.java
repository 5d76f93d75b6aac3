/*
 * Shows a QR share dialog for a user and handles its two buttons. Download saves the rendered
 * image to local storage after a storage permission check, and share sends it to a WeChat chat as
 * an image. Each click captures the dialog's image view as a bitmap at that moment, so whatever
 * has loaded into it by then is what gets saved or shared. It also starts a WeChat mini-program
 * share for a video list item, using the item's description or the configured default title as the
 * text.
 */
package com.dalratia.client.android.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;

import com.blankj.utilcode.util.PermissionUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.ui.share.MineUserQRShareView;

public class MLShareDialogUtil {

    /**
     * 分享二维码弹窗
     */
    public static void showQRDialog(Context context, String uid, String avatar) {
        // A missing context, uid or avatar shows nothing at all.
        if (context == null || TextUtils.isEmpty(uid) || TextUtils.isEmpty(avatar)) {
            return;
        }
        // The file name is fixed when the dialog opens, in the form share_image_<millis>.jpg, so
        // repeated downloads from the same dialog reuse one name.
        String fileName = "share_image_" + System.currentTimeMillis() + ".jpg";
        MineUserQRShareView view = new MineUserQRShareView(context);
        DialogPlus dialog = DialogPlus.newDialog(context)
                .setContentHolder(new ViewHolder(R.layout.dialog_qr_share))
                .setOnClickListener((dialog1, view1) -> {
                    // Each click captures share_imageView again as a bitmap, so the result shows
                    // the avatar only after it has finished loading.
                    switch (view1.getId()) {
                        case R.id.download_icon:
                            onDownLoadClick(ShareImageUtils.loadBitmapFromView(dialog1.findViewById(R.id.share_imageView)), context, fileName);
                            break;
                        case R.id.share_icon:
                            onShareClick(ShareImageUtils.loadBitmapFromView(dialog1.findViewById(R.id.share_imageView)), context);
                            break;
                        default:
                            break;
                    }
                })
                .setGravity(Gravity.CENTER)
                .setOverlayBackgroundResource(R.color.color_tran_60)
                .setContentBackgroundResource(android.R.color.transparent)
                .setCancelable(true)
                .create();
        // The avatar is loaded centred inside the dialog's image view, and that view is what later
        // becomes the download and share bitmap.
        ImageView shareImageView = (ImageView) dialog.findViewById(R.id.share_imageView);
        ImageLoaderManager.getInstance().loadImageNormalCenterInside(context, shareImageView, avatar);
        ImageLoaderManager.getInstance().loadImageNormalCenterInside(context, view.getCover(), avatar);
        dialog.show();
    }

    /**
     * Sharing needs an Activity; any other context, or a null capture, makes the click do nothing.
     */
    private static void onShareClick(Bitmap cacheBitmap, Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (cacheBitmap != null) {
            ShareUtils.shareWxBitmap((Activity) context, cacheBitmap);
        }
    }

    /**
     * Same guards as onShareClick, but posts the bitmap to the WeChat Moments timeline.
     */
    private static void onShareFriendLineClick(Bitmap cacheBitmap, Context context) {
        if (!(context instanceof Activity)) {
            return;
        }
        if (cacheBitmap != null) {
            ShareUtils.shareWxTimeLineBitmap((Activity) context, cacheBitmap);
        }
    }

    /**
     * Saves straight away when storage permission is already held; otherwise the save happens
     * later from the permission callback.
     */
    private static void onDownLoadClick(Bitmap cacheBitmap, Context context, String fileName) {
        if (checkHasPermission(cacheBitmap, context, fileName)) {
            toSaveImageLocal(cacheBitmap, context, fileName);
        }
    }

    /**
     * Returns true only when permission is already granted. Otherwise it requests permission and
     * returns false so the caller does not save as well; onGranted then does the save, and
     * onDenied shows an explanation dialog.
     */
    private static boolean checkHasPermission(Bitmap cacheBitmap, Context context, String fileName) {
        if (!PermissionUtils.isGranted(PermissionsProvider.needPermissionsStorage)) {
            //判断是否有存储权限
            PermissionUtils.permission(PermissionsProvider.needPermissionsStorage)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            toSaveImageLocal(cacheBitmap, context, fileName);
                        }

                        @Override
                        public void onDenied() {
                            PermissionsProvider.showMissingPermissionDialog(context, R.string.no_storage_title, R.string.no_storage, null);
                        }
                    }).request();
            return false;
        }
        return true;
    }

    /**
     * 保存到本地
     */
    private static void toSaveImageLocal(Bitmap cacheBitmap, Context context, String fileName) {
        // The save runs through ThreadUtils on the UI thread after a 200 ms delay, and the toast
        // reports the boolean that saveBitmap returns.
        ThreadUtils.runOnUiThread(() -> {
            boolean isSuccess = ShareImageUtils.saveBitmap(context, cacheBitmap, fileName);
            if (isSuccess) {
                ToastUtils.showToastCenter(BaseContext.getContext(), "图片下载成功", false);
            } else {
                ToastUtils.showToastCenter(BaseContext.getContext(), "图片下载失败", true);
            }
        }, 200);
    }

    public static void onShareWxClick(Activity activity, VideoListInfoVO info) {
        if (info == null) {
            return;
        }
        // Only items whose status equals 6 are shared; any other status does nothing, as a null
        // info does.
        if (info.getStatus() == 6) {
            // Shares with type 0 and the cached current user id as the sharer, and passes an empty
            // success listener.
            ShareUtils.shareWxSkipMiniApp(activity, getShareText(info), info.getCoverUrl(), info.getVideoId(), info.getNickName(), info.getAvatar(), UserCache.getUserId(), 0, info.getPoiName(), () -> {

            });
        }
    }

    /**
     * Falls back to the configured share title when the item is null or its description is empty.
     */
    private static String getShareText(VideoListInfoVO bean) {
        if (bean != null && !TextUtils.isEmpty(bean.getDescription())) {
            return bean.getDescription();
        } else {
            return ConfigDataManager.getInstance().getShareTitle();
        }
    }

}
