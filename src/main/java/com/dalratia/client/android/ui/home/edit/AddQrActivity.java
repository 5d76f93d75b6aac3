/*
 * Screen for adding or editing a contact entry made of a picked QR image, a source title and a
 * name, saved as connection type 3. startPage passes an optional existing UserConnData and an
 * isAddWx flag; onCreate reads both, initView fills the fields and initListener wires the toolbar,
 * text watchers and image taps. Picking an image runs a permission check, then the take-photo
 * gallery-with-crop flow, and takeSuccess stores the compressed path in localFile. On save, a new
 * localFile is uploaded first and its object key passed to bindImage; otherwise the existing
 * picUrl is reused, and success returns result 1010. The isEdit flag, set by any text change or
 * new image, decides whether leaving asks for confirmation.
 */
package com.dalratia.client.android.ui.home.edit;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.PermissionUtils;
import com.example.conponent_takephoto.app.TakePhotoActivity;
import com.example.conponent_takephoto.model.TImage;
import com.example.conponent_takephoto.model.TResult;
import com.jaeger.library.StatusBarUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.videocard.AddConnResult;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.querybody.videocard.AddUserConnRequest;
import com.dalratia.client.android.component.upload.oss.OSSUploadManager;
import com.dalratia.client.android.component.upload.oss.OssService;
import com.dalratia.client.android.ui.home.my.modify.ModifyImageActivity;
import com.dalratia.client.android.utils.UpdateImageUtils;

import java.io.File;
import java.util.ArrayList;

public class AddQrActivity extends TakePhotoActivity {

    /**
     * Key for the serializable UserConnData extra, written by startPage and read in onCreate.
     */
    private static final String INTENT_DATA = "INTENT_DATA";
    private SimpleToolbar toolbar;

    private AppCompatEditText tv_qr_come, tv_name;

    private ImageView qr_image;

    private FrameLayout image_container;

    private TextView change_image, tv_progress_come, tv_progress, tv_come_des, tv_des;

    /**
     * Compressed path of the newly picked image; null until takeSuccess delivers one, and whether
     * it is set decides if save uploads a file first.
     */
    private String localFile;

    /**
     * Character limits kept by the text watchers and shown as "n/max" counters, e.g. a 3-character
     * title shows "3/4".
     */
    private int titleMaxLength = 4, contentMaxLength = 10;

    /**
     * True once the user changed anything; it enables the toolbar save text and makes leaving ask
     * for confirmation.
     */
    private boolean isEdit;

    /**
     * When true the title field is locked to a preset string and its description and counter are
     * hidden.
     */
    private boolean isAddWx;

    /**
     * Existing entry being edited, or null when adding a new one.
     */
    private UserConnData userConnData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_qr);

        StatusBarUtil.setTransparentForImageViewInFragment(this, null);
        StatusBarUtil.setLightMode(this);

        if (getIntent().hasExtra(INTENT_DATA)) {
            userConnData = (UserConnData) getIntent().getSerializableExtra(INTENT_DATA);
        }
        // This extra key must match the one written by startPage.
        isAddWx = getIntent().getBooleanExtra("PARAMS_EXTRA_BOOLEAN_DATA", false);
        initView();
        initListener();
    }

    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        // Runs right after the toolbar lookup because setViewEdit touches the toolbar's right
        // title; save starts disabled so it cannot be tapped before any change.
        setViewEdit(false);
        tv_qr_come = findViewById(R.id.tv_qr_come);
        tv_come_des = findViewById(R.id.tv_come_des);
        tv_name = findViewById(R.id.tv_name);
        tv_des = findViewById(R.id.tv_des);
        tv_progress_come = findViewById(R.id.tv_progress_come);
        tv_progress = findViewById(R.id.tv_progress);

        change_image = findViewById(R.id.change_image);
        image_container = findViewById(R.id.image_container);
        qr_image = findViewById(R.id.qr_image);

        // Prefilling happens before initListener attaches the watchers, so showing existing values
        // does not mark the page edited.
        if (userConnData != null) {
            //显示原来的信息
            if (!TextUtils.isEmpty(userConnData.getTitle())) {
                tv_qr_come.setText(userConnData.getTitle());
                tv_progress_come.setText(String.format(
                    "%d/" + titleMaxLength, userConnData.getTitle().length()));
            }

            if (!TextUtils.isEmpty(userConnData.getContent())) {
                tv_name.setText(userConnData.getContent());
                tv_progress.setText(String.format(
                    "%d/" + contentMaxLength, userConnData.getContent().length()));
            }

            // The change-image link only appears once an image exists; for a new entry showImg
            // reveals it.
            change_image.setVisibility(View.VISIBLE);

            ImageLoaderManager.getInstance().loadImageNormalCenterInside(this,
                qr_image, userConnData.getPicUrl());
        }

        toolbar.setMiddleTitle(isAddWx ? "增加联系方式" : "增加二维码");

        // In this mode the disabled title field still supplies the title that toSaveData validates
        // and sends.
        if (isAddWx) {
            tv_come_des.setVisibility(View.GONE);
            tv_des.setVisibility(View.GONE);
            tv_progress_come.setVisibility(View.GONE);

            tv_qr_come.setEnabled(false);
            tv_qr_come.setText(getString(R.string.user_add_wx));
        }
    }

    /**
     * Sets the flag and the save text's selected and enabled state together so they always agree.
     */
    private void setViewEdit(boolean isEdit) {
        this.isEdit = isEdit;
        toolbar.getRightTitleText().setSelected(isEdit);
        toolbar.getRightTitleText().setEnabled(isEdit);
    }

    /**
     * With unsaved changes the confirmation dialog is shown; otherwise the page closes directly.
     */
    private void checkToFinishPage() {
        if (isEdit) {
            showBackDialog();
        } else {
            finish();
        }
    }

    protected void initListener() {
        toolbar.setLeftTitleClickListener(view -> {
            // Taps that FastClickUtil reports as too fast are dropped, so one burst of taps cannot
            // exit or save twice.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            checkToFinishPage();
        });

        toolbar.setRightTitleClickListener(view -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            toSaveData();
        });

        setEditListener();

        image_container.setOnClickListener(view -> checkToOpenPage());

        // Choosing another image counts as an edit even if the picker is then cancelled.
        change_image.setOnClickListener(view -> {
            if (!isEdit) {
                setViewEdit(true);
            }
            toCheckOpenImagePage();
        });
    }

    /**
     * Tapping the image previews the newest picked file first, then the saved URL, and only opens
     * the picker when there is no image yet.
     */
    private void checkToOpenPage() {
        if (!TextUtils.isEmpty(localFile)) {
            ModifyImageActivity.startOnlyShowImagePage(this, localFile);
        } else if (userConnData != null) {
            ModifyImageActivity.startOnlyShowImagePage(this, userConnData.getPicUrl());
        } else {
            toCheckOpenImagePage();
        }
    }

    private void setEditListener() {
        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tv_name.getText() == null) {
                    return;
                }

                String text = s.toString();
                // Over-long input, e.g. pasting 12 characters with a limit of 10, is cut to the
                // first 10; that setText re-enters this watcher with a valid length, and the
                // cursor moves to the end.
                if (text.length() > contentMaxLength) {
                    tv_name.setText(text.substring(0, contentMaxLength));
                    tv_name.requestFocus();
                    tv_name.setSelection(tv_name.getText().length());
                }
                tv_progress.setText(String.format("%d/" + contentMaxLength,
                    tv_name.getText().length()));

                // Any typing marks the page edited.
                if (!isEdit) {
                    setViewEdit(true);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_qr_come.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tv_qr_come.getText() == null) {
                    return;
                }

                String text = s.toString();
                if (text.length() > titleMaxLength) {
                    tv_qr_come.setText(text.substring(0, titleMaxLength));
                    tv_qr_come.requestFocus();
                    // After cutting, the cursor goes to the limit, which is the end of the
                    // shortened text.
                    tv_qr_come.setSelection(titleMaxLength);
                }

                tv_progress_come.setText(String.format("%d/" + titleMaxLength,
                    tv_qr_come.getText().length()));

                if (!isEdit) {
                    setViewEdit(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Checks run in order image, title, name and stop at the first failure with a toast; texts are
     * trimmed, so spaces only count as empty.
     */
    private void toSaveData() {
        if (localFile == null && (userConnData == null || TextUtils.isEmpty(
            userConnData.getPicUrl()))) {
            showErrorToast("请您选择一张二位码图片");
            return;
        }

        String qrOrigin = getEditText(tv_qr_come);
        if (TextUtils.isEmpty(qrOrigin)) {
            showErrorToast("请您输入二维码来源");
            return;
        }

        String name = getEditText(tv_name);
        if (TextUtils.isEmpty(name)) {
            showErrorToast("请您输入二维码名称");
            return;
        }

        // A newly picked file takes priority over the saved URL and must be uploaded before
        // binding; otherwise the existing picUrl is sent again.
        if (localFile != null) {
            uploadImage(localFile, qrOrigin, name);
        } else {
            bindImage(qrOrigin, userConnData.getPicUrl(), name);
        }
    }

    /**
     * Non-cancelable dialog: cancel keeps editing, confirm discards the changes and finishes.
     */
    private void showBackDialog() {
        DialogPlus dialog = DialogPlus.newDialog(this)
            .setContentHolder(new ViewHolder(R.layout.dialog_edit_phone_back))
            .setContentBackgroundResource(android.R.color.transparent)
            .setGravity(Gravity.CENTER)
            .setOnClickListener((dialog1, view) -> {
                int id = view.getId();
                if (id == R.id.update_cancel) {
                    dialog1.dismiss();
                } else if (id == R.id.update_sure) {
                    dialog1.dismiss();
                    finish();
                }
            })
            .setCancelable(false)
            .create();

        dialog.show();
    }

    private void showErrorToast(String message) {
        // Falls back to a generic save-failed message when message is null or empty, e.g. a server
        // error with no text.
        showToastViewWithDelay(TextUtils.isEmpty(message) ? "保存失败，请您稍后再试" : message, true);
    }

    /**
     * Returns the trimmed text, or null when the field has no Editable.
     */
    private String getEditText(AppCompatEditText name) {
        Editable text = name.getText();
        if (text == null) {
            return null;
        }
        return text.toString().trim();
    }

    private void onUpdateSuccess() {
        // Result code 1010 tells the launching screen, which started this page with request code
        // 509, that an entry was saved.
        setResult(1010);
        finish();
    }

    private void uploadImage(String file, String qrOrigin, String name) {
        // The upload is asynchronous; on success the returned object key becomes the picUrl, on
        // failure nothing is bound and the page stays open.
        OSSUploadManager.getInstance().asyncPutImage(UpdateImageUtils.getQrName(), file,
            new OssService.OnImageUploadListener() {
                @Override
                public void onImageUploadSuccess(String objKey) {
                    bindImage(qrOrigin, objKey, name);
                }

                @Override
                public void onImageUploadFailed() {
                    showErrorToast("上传图片失败，请稍后再试");
                }
            });
    }

    private void bindImage(String qrOrigin, String objKey, String name) {
        AddUserConnRequest request = new AddUserConnRequest();
        request.setTitle(qrOrigin);
        request.setContent(name);
        request.setPicUrl(objKey);
        // Type 3 marks this kind of entry; when editing, the existing entry's id, sort, uid, show
        // and icon are copied so they go out unchanged.
        request.setType(3);

        if (userConnData != null) {
            request.setId(userConnData.getId());
            request.setSort(userConnData.getSort());
            request.setUid(userConnData.getUid());
            request.setShow(userConnData.isShow());
            request.setIcon(userConnData.getIcon());
        }

        UserApi.addUserConn(request, commonCallback);
    }

    /**
     * Shared by every bindImage call: success finishes with the saved result, an error shows the
     * server message.
     */
    private CommonCallback<AddConnResult> commonCallback = new CommonCallback<AddConnResult>(true,
        this) {
        @Override
        public void onDataSuccess(AddConnResult data) {
            super.onDataSuccess(data);
            onUpdateSuccess();
        }

        @Override
        public void onDataError(int code, String msg) {
            super.onDataError(code, msg);
            showErrorToast(msg);
        }
    };

    //------------------- 开启图片选中操作 ---------------------

    private void toCheckOpenImagePage() {
        // Opens the picker at once when checkPermission returns true; otherwise checkCameCallback
        // opens it after a grant or shows the missing-camera-permission dialog on denial.
        if (UpdateImageUtils.checkPermission(checkCameCallback)) {
            openImagePage();
        }
    }

    private final PermissionUtils.SimpleCallback checkCameCallback = new PermissionUtils.SimpleCallback() {
        @Override
        public void onGranted() {
            Logger.i("重新获得权限，获取当前位置");
            openImagePage();
        }

        @Override
        public void onDenied() {
            Logger.i("拒绝权限，显示权限弹框");
            PermissionsProvider.showMissingPermissionDialog(AddQrActivity.this,
                R.string.no_camera_title, R.string.no_camera, null);
        }
    };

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
        // After the base handling, the first picked image is shown.
        super.takeSuccess(result);
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        // A null or empty result is ignored, leaving the previous image and edit state.
        if (images == null || images.size() == 0) {
            return;
        }

        TImage tImage = images.get(0);
        // Only the compressed file path is kept; it is the file uploadImage sends.
        localFile = tImage.getCompressPath();

        File mPhotoFile = new File(localFile);

        ImageLoaderManager.getInstance().loadImageFile(this, qr_image, mPhotoFile);

        change_image.setVisibility(View.VISIBLE);
        if (!isEdit) {
            setViewEdit(true);
        }
    }

    private void openImagePage() {
        // These static settings are assigned before the take-photo and compress options are
        // configured: maxSize is 80 * 1024 = 81920, and equal width and height ratios of 4 give a
        // square crop.
        UpdateImageUtils.maxSize = 80 * 1024;
        UpdateImageUtils.widthRatio = 4;
        UpdateImageUtils.heightRatio = 4;

        Uri imageUri = UpdateImageUtils.getImageUri();
        UpdateImageUtils.configTakePhotoOption(getTakePhoto());
        // 压缩配置
        UpdateImageUtils.configCompress(getTakePhoto());
        // Picks from the gallery with cropping into imageUri; the outcome arrives in takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, UpdateImageUtils.getCropOptions(false));
    }

    /**
     * The system back key goes through the same unsaved-changes check as the toolbar back button.
     */
    @Override
    public void onBackPressed() {
        // 监听到系统的返回键的事件
        checkToFinishPage();
    }

    /**
     * A null activity is ignored; the data extra is omitted when adding, so onCreate leaves
     * userConnData null.
     */
    public static void startPage(Activity activity, UserConnData userConnData, boolean isAddWx) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, AddQrActivity.class);
        if (userConnData != null) {
            intent.putExtra(INTENT_DATA, userConnData);
        }

        intent.putExtra("PARAMS_EXTRA_BOOLEAN_DATA", isAddWx);
        activity.startActivityForResult(intent, 509);
    }
}
