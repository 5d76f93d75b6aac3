/*
 * Creates or edits a goods promotion card. It reads an optional existing card from the intent,
 * fills the input widgets from it and keeps an edit flag. That flag enables the toolbar save
 * action and asks for confirmation before leaving. Picking an image from the gallery with crop
 * stores a local file path, and saving validates the fields. The local file is then uploaded
 * through OSS if present, the request is sent through VideoCardApi, and on success the page
 * finishes with the returned card as its result.
 */
package com.dalratia.client.android.ui.publish.relation;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.svideo.common.utils.ThreadUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.conponent_takephoto.app.TakePhotoActivity;
import com.example.conponent_takephoto.model.TImage;
import com.example.conponent_takephoto.model.TResult;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.StatusBarUtil;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.VideoCardApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.videocard.AddVideoCardResult;
import com.dalratia.client.android.component.network.entities.videocard.GoodsDataBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.querybody.videocard.AddGoodsRequest;
import com.dalratia.client.android.component.upload.oss.OSSUploadManager;
import com.dalratia.client.android.component.upload.oss.OssService;
import com.dalratia.client.android.ui.home.my.modify.ModifyImageActivity;
import com.dalratia.client.android.utils.UpdateImageUtils;
import com.dalratia.client.android.widget.AddPromotionEditWidget;

import java.io.File;
import java.util.ArrayList;

public class AddGoodsPromotionActivity extends TakePhotoActivity {

    /**
     * Extra key under which startPage puts the card and getIntentData reads it back.
     */
    private static final String INTENT_DATA = "INTENT_DATA";
    private SimpleToolbar toolbar;
    private TextView change_image;
    private FrameLayout image_container;
    private ImageView qr_image;
    private AddPromotionEditWidget addGoodsId, addAppId, addTitle, addDes, addName;
    /**
     * Becomes true once the user changes watched text or picks an image. It drives the save button
     * state and the leave-confirmation dialog.
     */
    private boolean isEdit;
    /**
     * imageUrl and localFile are kept mutually exclusive. setPageData sets the URL and clears the
     * file, and showImg sets the file and clears the URL.
     */
    private String imageUrl;
    private String localFile;
    /**
     * Null when creating a new card. Otherwise its id is sent with the save request.
     */
    private VideoCardDataBaseBean dataBaseBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this);
        setContentView(R.layout.activity_add_goods_promotion);
        // The card must be read before setPageData, and initView must run before it because
        // setPageData writes into the found widgets.
        getIntentData();
        initView();
        setPageData(dataBaseBean);
        // Text listeners are attached only after the fields are filled from the card, so the
        // pre-filled values are not counted as a user edit.
        initListener();
        setDataView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
    }

    private void getIntentData() {
        dataBaseBean = (VideoCardDataBaseBean) getIntent().getSerializableExtra(INTENT_DATA);
    }

    protected void initView() {
        toolbar = findViewById(R.id.toolbar);
        // Uses toolbar, so it must come after toolbar is found. It starts the page with save
        // disabled.
        setViewEdit(false);
        change_image = findViewById(R.id.change_image);
        image_container = findViewById(R.id.image_container);
        qr_image = findViewById(R.id.qr_image);
        addGoodsId = findViewById(R.id.add_goods_id);
        addAppId = findViewById(R.id.add_app_id);
        addTitle = findViewById(R.id.add_title);
        addDes = findViewById(R.id.add_des);
        addName = findViewById(R.id.add_come);
        // Restricts the product id field to digits, which toSaveData later parses as an Integer.
        addGoodsId.setInputType(InputType.TYPE_CLASS_NUMBER);
    }

    private void setDataView() {
        addGoodsId.setTitle("商品编号");
        addGoodsId.setEditHide("请填写“小商店助手”小程序中在架的商品编号");
        addAppId.setTitle("小商店AppID");
        addAppId.setEditHide("请填写微信小商店中以“wx”开头的AppID（不是小商店助手）");
        addTitle.setTitle("标题");
        addTitle.setEditHide("请添加标题可在内容中体现商品价格和优惠折扣");
        addDes.setTitle("描述");
        addDes.setEditHide("请添加描述可在内容中体现商品价格和优惠折扣");
        addName.setTitle("小商店名称");
        addName.setEditHide("可输入要关联的小商店名称");
    }


    /**
     * Both selected and enabled follow the flag, so the save text changes look and stops taking
     * clicks together.
     */
    private void setViewEdit(boolean isEdit) {
        this.isEdit = isEdit;
        toolbar.getRightTitleText().setSelected(isEdit);
        toolbar.getRightTitleText().setEnabled(isEdit);
    }


    protected void initListener() {
        toolbar.setLeftTitleClickListener(view -> {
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
        // Tapping the image previews a picked local file if there is one; otherwise it opens the
        // picker.
        image_container.setOnClickListener(v -> {
            checkToOpenPage();
        });
        // Choosing to change the image counts as an edit at once, even if the picker is later
        // cancelled.
        change_image.setOnClickListener(v -> {
            if (!isEdit) {
                setViewEdit(true);
            }
            toCheckOpenImagePage();
        });
        addAppId.setOnTextEditListener(onTextEditListener);
        addTitle.setOnTextEditListener(onTextEditListener);
        addDes.setOnTextEditListener(onTextEditListener);
        addName.setOnTextEditListener(onTextEditListener);
    }

    /**
     * Any text change in the four watched fields marks the page as edited.
     */
    private AddPromotionEditWidget.OnTextEditListener onTextEditListener = s -> {
        checkToSetEditView();
    };

    private void setPageData(VideoCardDataBaseBean dataBaseBean) {
        if (dataBaseBean == null || dataBaseBean.getContentModel() == null) {
            return;
        }
        // Assumes the content model of a card passed to this page is a GoodsDataBean; any other
        // type would fail this cast.
        GoodsDataBean goodsDataBean = (GoodsDataBean) dataBaseBean.getContentModel();
        imageUrl = goodsDataBean.getImage();
        localFile = null;
        // The change-image link shows only when the card already has an image URL.
        change_image.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        ImageLoaderManager.getInstance().loadImageCenterInside(this, qr_image, imageUrl);
        // The concatenation turns the product id into text for the edit widget.
        addGoodsId.setEditText("" + goodsDataBean.getProductId());
        addAppId.setEditText(goodsDataBean.getAppId());
        addTitle.setEditText(goodsDataBean.getTitle());
        addName.setEditText(goodsDataBean.getSource());
        addDes.setEditText(goodsDataBean.getDescription());
    }


    private void checkToOpenPage() {
        if (!TextUtils.isEmpty(localFile)) {
            ModifyImageActivity.startOnlyShowImagePage(AddGoodsPromotionActivity.this, localFile);
        } else {
            toCheckOpenImagePage();
        }
    }

    /**
     * The guard keeps setViewEdit to the first change only.
     */
    private void checkToSetEditView() {
        if (!isEdit) {
            isEdit = true;
            setViewEdit(true);
        }
    }

    /**
     * Fields are checked in order: product id, image, AppID, title, description. The first failure
     * shows a warning and stops, and the store name is optional. For example, an AppID of "ab123"
     * passes the empty check but fails the "wx" prefix check.
     */
    private void toSaveData() {
        String productId = addGoodsId.getEditText();

        if (TextUtils.isEmpty(productId)) {
            showWarnToast("请输入商品编号");
            return;
        }
        if (localFile == null && TextUtils.isEmpty(imageUrl)) {
            showWarnToast("请添加图片");
            return;
        }

        String appId = addAppId.getEditText();
        if (TextUtils.isEmpty(appId)) {
            showWarnToast("请输入小商店AppID");
            return;
        } else if (!appId.startsWith("wx")) {
            showWarnToast("请输入正确格式的AppId");
            return;
        }

        String title = addTitle.getEditText();
        if (TextUtils.isEmpty(title)) {
            showWarnToast("请输入小商店标题");
            return;
        }
        String des = addDes.getEditText();
        if (TextUtils.isEmpty(des)) {
            showWarnToast("请输入小商店描述");
            return;
        }

        AddGoodsRequest addGoodsRequest = new AddGoodsRequest();
        addGoodsRequest.setAppId(appId);
        // The field allows digits only, but a value above int range still makes Integer.valueOf
        // throw NumberFormatException, which is reported as a format warning.
        try {
            addGoodsRequest.setProductId(Integer.valueOf(productId));
        } catch (NumberFormatException e) {
            showWarnToast("请输入正确格式的商品编号");
            return;
        }
        addGoodsRequest.setTitle(title);
        addGoodsRequest.setDescription(des);
        addGoodsRequest.setSource(addName.getEditText());
        // Null for a new card, so the request carries no id.
        addGoodsRequest.setId(getItemId(dataBaseBean));
        // A picked local file must be uploaded first to get a URL; otherwise the existing URL is
        // reused directly.
        if (localFile != null) {
            uploadImage(localFile, addGoodsRequest, getItemId(dataBaseBean));
        } else {
            bindImage(addGoodsRequest, imageUrl, getItemId(dataBaseBean));
        }
    }

    private Integer getItemId(VideoCardDataBaseBean dataBaseBean) {
        if (dataBaseBean == null) {
            return null;
        }
        return dataBaseBean.getId();
    }

    @Override
    public void onBackPressed() {
        checkToFinishPage();
    }

    /**
     * Both the toolbar back button and the system back key come here.
     */
    private void checkToFinishPage() {
        if (isEdit) {
            showBackDialog();
        } else {
            // Finishing with null sets no result code.
            finishActivity(null);
        }
    }

    private void showBackDialog() {
        DialogPlus.newDialog(AddGoodsPromotionActivity.this)
                .setContentHolder(new ViewHolder(R.layout.dialog_edit_phone_back))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnClickListener((dialog, view) -> {
                    int id = view.getId();
                    if (id == R.id.update_cancel) {
                        dialog.dismiss();
                    } else if (id == R.id.update_sure) {
                        dialog.dismiss();
                        finishActivity(null);
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    private CommonCallback commonCallback = new CommonCallback<AddVideoCardResult>(true, this) {
        @Override
        public void onDataSuccess(AddVideoCardResult result) {
            super.onDataSuccess(result);
            // The returned card becomes the page result for the caller.
            onUpdateSuccess(result.getData());
        }

        @Override
        public void onDataError(int code, String msg) {
            super.onDataError(code, msg);
            showErrorToast(msg);
        }
    };

    private void showErrorToast(String msg) {
        // Falls back to a generic save-failed message when the server gives none.
        if (TextUtils.isEmpty(msg)) {
            msg = "保存失败，请您稍后再试";
        }
        String finalMsg = msg;
        ThreadUtils.runOnUiThread(() -> {
            ToastUtils.showInCenter(BaseContext.getContext(), finalMsg);
        }, 200);
    }

    private void onUpdateSuccess(VideoCardDataBaseBean data) {
        finishActivity(data);
    }


    /**
     * The request is sent only after the upload returns a URL. If the upload fails, a toast is
     * shown and nothing is sent.
     */
    private void uploadImage(String sourceUrl, AddGoodsRequest addGoodsRequest, Integer id) {
        OSSUploadManager.getInstance().asyncPutImage(UpdateImageUtils.getWxAppName(), sourceUrl, new OssService.OnImageUploadListener() {
            @Override
            public void onImageUploadSuccess(String imageUrl) {
                bindImage(addGoodsRequest, imageUrl, id);
            }

            @Override
            public void onImageUploadFailed() {
                showErrorToastCenter("上传图片失败，请稍后再试");
            }
        });
    }

    /**
     * The id is passed to addMiniGoods as a separate argument as well as set inside the request.
     */
    private void bindImage(AddGoodsRequest addGoodsRequest, String imageUrl, Integer id) {
        addGoodsRequest.setImage(imageUrl);
        VideoCardApi.addMiniGoods(addGoodsRequest, id, commonCallback);
    }


    /**
     * On grant it opens the picker; on denial it shows a dialog about the missing camera
     * permission.
     */
    private PermissionUtils.SimpleCallback checkCameCallback = new PermissionUtils.SimpleCallback() {
        @Override
        public void onGranted() {
            Logger.i("重新获得权限，获取当前位置");
            openImagePage();
        }

        @Override
        public void onDenied() {
            Logger.i("拒绝权限，显示权限弹框");
            PermissionsProvider.showMissingPermissionDialog(AddGoodsPromotionActivity.this, R.string.no_camera_title, R.string.no_camera, null);
        }
    };

    private void toCheckOpenImagePage() {
        // When checkPermission returns true, the picker opens here; otherwise opening is left to
        // checkCameCallback.
        if (UpdateImageUtils.checkPermission(checkCameCallback)) {
            openImagePage();
        }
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
        showImg(result.getImages());
    }

    private void showImg(ArrayList<TImage> images) {
        // A cancelled or empty pick is ignored, and only the first image's compressed path is
        // used.
        if (images == null || images.size() == 0) {
            return;
        }
        localFile = images.get(0).getCompressPath();
        imageUrl = null;
        File file = new File(localFile);
        // Memory and disk caches are skipped so the preview decodes the file as it is now on disk.
        Glide.with(this)
                .load(file)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .centerInside()
                .into(qr_image);
        change_image.setVisibility(View.VISIBLE);
        // Picking an image counts as an edit, which enables save.
        checkToSetEditView();
    }

    private void openImagePage() {
        // These are static fields on UpdateImageUtils, so they must be set before the TakePhoto
        // options are configured. The size limit is 50 * 1024 = 51200, and the crop ratio is 6:8,
        // which is 3:4.
        UpdateImageUtils.maxSize = 50 * 1024;
        UpdateImageUtils.widthRatio = 6;
        UpdateImageUtils.heightRatio = 8;
        Uri imageUri = UpdateImageUtils.getImageUri();
        UpdateImageUtils.configTakePhotoOption(getTakePhoto());
        UpdateImageUtils.configCompress(getTakePhoto());
        getTakePhoto().onPickFromGalleryWithCrop(imageUri, UpdateImageUtils.getCropOptions(true));
    }

    public static void startPage(Activity activity, VideoCardDataBaseBean dataBaseBean) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, AddGoodsPromotionActivity.class);
        if (dataBaseBean != null) {
            intent.putExtra(INTENT_DATA, dataBaseBean);
        }
        // The caller gets the result under request code 514.
        activity.startActivityForResult(intent, 514);

    }

    public void finishActivity(VideoCardDataBaseBean data) {
        Intent intent = new Intent();
        // The extra is always attached, but result code 1014 is set only when a saved card is
        // returned.
        intent.putExtra("PARAMS_EXTRA_DATA", data);
        if (data != null) {
            setResult(1014, intent);
        }
        finish();
    }
}
