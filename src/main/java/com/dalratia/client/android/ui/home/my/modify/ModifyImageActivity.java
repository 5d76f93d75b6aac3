/*
 * Shows one profile image full-screen and lets the user save it to the device or replace it with a
 * cropped photo from the camera or the gallery. Launch extras read in onCreate choose the mode:
 * header or logo sizing, whether to hand the new URL back to the caller, and whether the action
 * buttons are hidden. A replacement goes from onUpdateClick through the camera permission check
 * and a bottom dialog to the TakePhoto crop. takeSuccess then previews the compressed file,
 * uploads it to OSS, binds the returned URL through UserApi and finishes. Saving copies whatever
 * bitmap the ImageView is showing at that moment.
 */
package com.dalratia.client.android.ui.home.my.modify;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.conponent_takephoto.app.TakePhotoActivity;
import com.example.conponent_takephoto.model.TImage;
import com.example.conponent_takephoto.model.TResult;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.upload.oss.OSSUploadManager;
import com.dalratia.client.android.component.upload.oss.OssService;
import com.dalratia.client.android.utils.UpdateImageUtils;

import java.io.File;
import java.util.ArrayList;

public class ModifyImageActivity extends TakePhotoActivity {

    /**
     * Intent extra keys shared by the start helpers at the bottom and by onCreate; a key missing
     * from the intent reads as false or null.
     */
    private static final String IS_FROM_HEAD = "IS_FROM_HEAD_DATA";

    private static final String IMAGE_URL = "IMAGE_URL_DATA";

    private static final String IS_RETURN_RESULT = "IS_RETURN_RESULT";

    private static final String IS_ONLY_SHOW_IMAGE = "IS_ONLY_SHOW_IMAGE";


    private ImageView imageView;
    /**
     * Copied from the launch intent once in onCreate, then read by initView, by the call to
     * uploadImage and by onUpdateImageSuccess.
     */
    private boolean isHeader;
    private boolean isReturnResult;
    private String imageUrl;
    private boolean isOnlyShowImage;

    private View ll_btn_container;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_image);
        StatusBarUtil.setDarkMode(this);
        isHeader = getIntent().getBooleanExtra(IS_FROM_HEAD, false);
        isReturnResult = getIntent().getBooleanExtra(IS_RETURN_RESULT, false);
        imageUrl = getIntent().getStringExtra(IMAGE_URL);
        isOnlyShowImage = getIntent().getBooleanExtra(IS_ONLY_SHOW_IMAGE, false);
        initView();
        initListener();
    }

    protected void initView() {
        imageView = findViewById(R.id.show_image);
        ll_btn_container = findViewById(R.id.ll_btn_container);
        if (isOnlyShowImage) {
            ll_btn_container.setVisibility(View.GONE);
        }
        // These are static fields on UpdateImageUtils, so the values stay in place for any later
        // use of that class until other code overwrites them. Header images get 500 * 1024 =
        // 512000 with a 9:3 width-to-height ratio, and logos get 100 * 1024 = 102400 with a square
        // 4:4 ratio.
        if (isHeader) {
            UpdateImageUtils.maxSize = 500 * 1024;
            UpdateImageUtils.heightRatio = 3;
            UpdateImageUtils.widthRatio = 9;
        } else {
            UpdateImageUtils.maxSize = 100 * 1024;
            UpdateImageUtils.heightRatio = 4;
            UpdateImageUtils.widthRatio = 4;
        }
        // A non-empty value that does not start with "http" is treated as a local file path and
        // loaded with both Glide caches skipped, so a file rewritten at the same path is read
        // fresh. URLs and null or empty values go to ImageLoaderManager instead.
        if (!TextUtils.isEmpty(imageUrl) && !imageUrl.startsWith("http")) {
            File imageFile = new File(imageUrl);
            Glide.with(this).load(imageFile).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerInside().into(imageView);
        } else {
            ImageLoaderManager.getInstance().loadImageCenterInside(this, imageView, imageUrl);
        }
    }

    protected void initListener() {
        // Tapping anywhere on the image closes the screen.
        imageView.setOnClickListener(v -> finish());
    }


    /**
     * The isHeader argument picks both the OSS object name and which profile field receives the
     * uploaded URL. Only a successful upload reaches UserApi; a failed one shows a toast and keeps
     * the screen open.
     */
    private void uploadImage(String imagePath, boolean isHeader) {
        OSSUploadManager.getInstance().asyncPutImage(UpdateImageUtils.getObjectName(isHeader), imagePath, new OssService.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(final String imageUrl) {
                if (isHeader) { // 如果是头图进入bindHeaderImage
                    bindHeaderImage(imageUrl);
                } else { // 如果是LOGO进入bindLogoImage
                    bindLogoImage(imageUrl);
                }
            }

            @Override
            public void onImageUploadFailed() {
                showErrorToastCenter("上传图片失败，请稍后再试");
            }
        });
    }

    private void bindLogoImage(final String imageUrl) {
        UserApi.updateUserLogoImage(imageUrl, new CommonCallback<StringDataVo>() {
            @Override
            public void onDataSuccess(StringDataVo tData) {
                super.onDataSuccess(tData);
                onUpdateImageSuccess(imageUrl);
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                onUpdateImageFailed();
            }
        });
    }

    private void bindHeaderImage(final String imageUrl) {
        UserApi.updateUserHeaderImage(imageUrl, new CommonCallback<StringDataVo>() {
            @Override
            public void onDataSuccess(StringDataVo tData) {
                super.onDataSuccess(tData);
                onUpdateImageSuccess(imageUrl);
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                onUpdateImageFailed();
            }
        });
    }

    /**
     * The result carries the URL under "modify_user_logo_value" with result code 1008 for both
     * header and logo, and only when the screen was started through startPageForResult. The
     * refresh flag is set in every case so the profile screen reloads.
     */
    private void onUpdateImageSuccess(String imageUrl) {
        showSuccessToastCenter("图片上传成功");
        if (isReturnResult) {
            Intent intent = new Intent();
            intent.putExtra("modify_user_logo_value", imageUrl);
            setResult(1008, intent);
        }
        ConstantCache.isNeedRefreshMine = true;
        finish();
    }

    private void onUpdateImageFailed() {
        showErrorToastCenter("上传图片失败，请稍后再试");
    }

    /**
     * Used when storage permission is not yet granted: a later grant runs the save, and a denial
     * shows a dialog about the missing storage permission.
     */
    private PermissionUtils.SimpleCallback checkDownloadCallback = new PermissionUtils.SimpleCallback() {
        @Override
        public void onGranted() {
            Logger.i("重新获得权限，获取当前位置");
            toDownloadImage();
        }

        @Override
        public void onDenied() {
            Logger.i("拒绝权限，显示权限弹框");
            PermissionsProvider.showMissingPermissionDialog(ModifyImageActivity.this, R.string.no_storage_title, R.string.no_storage, null);
        }
    };

    public void onDownLoadClick(View view) {
        // When checkDownloadPermission returns true the save runs at once; otherwise the outcome
        // is delivered to checkDownloadCallback.
        if (UpdateImageUtils.checkDownloadPermission(checkDownloadCallback)) {
            toDownloadImage();
        }
    }

    private void toDownloadImage() {
        // Nothing is saved while no image has loaded yet.
        if (imageView == null || imageView.getDrawable() == null) {
            return;
        }
        Drawable drawable = imageView.getDrawable();
        // Saves the bitmap currently on screen, so after a new photo is picked this is the local
        // preview rather than the image at the original URL.
        Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
        if (bitmap != null) {
            ShareImageUtils.saveBitmap(this, bitmap, ShareImageUtils.getSaveFileName());
            showSuccessToastCenter("图片保存成功");
        } else {
            showErrorToastCenter("图片保存失败，请稍后再试");
        }
    }

    /**
     * Same pattern as checkDownloadCallback but for the camera permission, opening the
     * choose-image dialog on grant.
     */
    private PermissionUtils.SimpleCallback checkCameCallback = new PermissionUtils.SimpleCallback() {
        @Override
        public void onGranted() {
            Logger.i("重新获得权限，获取当前位置");
            showChangeImageDialog();
        }

        @Override
        public void onDenied() {
            Logger.i("拒绝权限，显示权限弹框");
            PermissionsProvider.showMissingPermissionDialog(ModifyImageActivity.this, R.string.no_camera_title, R.string.no_camera, null);
        }
    };

    public void onUpdateClick(View view) {
        if (UpdateImageUtils.checkPermission(checkCameCallback)) {
            showChangeImageDialog();
        }
    }


    /**
     * 打开拍照界面
     */
    public void openTakePhotoPage() {
        // Both pickers follow the same setup order: output URI, TakePhoto options, compression,
        // then the crop request, with the crop options also taken from UpdateImageUtils.
        Uri imageUri = UpdateImageUtils.getImageUri();
        UpdateImageUtils.configTakePhotoOption(getTakePhoto());
        UpdateImageUtils.configCompress(getTakePhoto());
        getTakePhoto().onPickFromCaptureWithCrop(imageUri, UpdateImageUtils.getCropOptions(true));
    }

    /**
     * 打开图片选择界面
     */
    public void openImageSelectPage() {
        Uri imageUri = UpdateImageUtils.getImageUri();
        UpdateImageUtils.configTakePhotoOption(getTakePhoto());
        UpdateImageUtils.configCompress(getTakePhoto());
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, UpdateImageUtils.getCropOptions(true));
    }

    private void showChangeImageDialog() {
        // Ignores repeated taps so a double tap does not stack two dialogs.
        if (FastClickUtil.isFastClick()) {
            return;
        }
        DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_update_image))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.BOTTOM)
                .setCancelable(true)
                .setOnClickListener((dialog, view1) -> {
                    // Any click inside the dialog dismisses it, but only the two picker views
                    // start a pick.
                    int id = view1.getId();
                    if (id == R.id.update_bg) {
                        openTakePhotoPage();
                    } else if (id == R.id.update_select) {
                        openImageSelectPage();
                    }
                    dialog.dismiss();
                })
                .create();
        dialogPlus.show();
    }

    @Override
    public void takeCancel() {
        super.takeCancel();
    }

    @Override
    public void takeFail(TResult result, String msg) {
        super.takeFail(result, msg);
    }

    @Override
    public void takeSuccess(TResult result) {
        super.takeSuccess(result);
        // TakePhoto reports the cropped and compressed images here; cancel and failure only pass
        // through to the base class.
        showImg(result.getImages());
    }

    /**
     * 处理图片数据
     */
    private void showImg(ArrayList<TImage> images) {
        // Only the first image is used, and a null or empty list does nothing.
        if (images == null || images.size() == 0) {
            return;
        }
        File imageFile = new File(images.get(0).getCompressPath());
        // The local file is shown at once as a preview, before the upload finishes.
        ImageLoaderManager.getInstance().loadImageFile(this, imageView, imageFile);
        uploadImage(images.get(0).getCompressPath(), isHeader);
    }

    /**
     * 打开修改图标页面
     *
     * @param context  上下文
     * @param isHeader 是否是头图
     */
    public static void startPage(Context context, String imageUrl, boolean isHeader) {
        // A null context is ignored. startPage leaves IS_RETURN_RESULT unset, so no result is
        // delivered back.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ModifyImageActivity.class);
        intent.putExtra(IS_FROM_HEAD, isHeader);
        intent.putExtra(IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }

    /**
     * 打开仅查看图片页面
     *
     * @param context 上下文
     */
    public static void startOnlyShowImagePage(Context context, String imageUrl) {
        // Sets IS_ONLY_SHOW_IMAGE so the button container is hidden; with IS_FROM_HEAD unset,
        // initView applies the logo sizing.
        if (context == null) {
            return;
        }

        Intent intent = new Intent(context, ModifyImageActivity.class);
        intent.putExtra(IS_ONLY_SHOW_IMAGE, true);
        intent.putExtra(IMAGE_URL, imageUrl);
        context.startActivity(intent);
    }

    /**
     * 打开修改图标页面
     *
     * @param activity 上下文
     * @param isHeader 是否是头图
     */
    public static void startPageForResult(Activity activity, String imageUrl, boolean isHeader, int requestCode) {
        // The only starter that sets IS_RETURN_RESULT, so the caller's onActivityResult gets
        // result code 1008 and the new URL for this requestCode.
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, ModifyImageActivity.class);
        intent.putExtra(IS_FROM_HEAD, isHeader);
        intent.putExtra(IMAGE_URL, imageUrl);
        intent.putExtra(IS_RETURN_RESULT, true);
        activity.startActivityForResult(intent, requestCode);
    }

}
