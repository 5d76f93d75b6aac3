/*
 * Provides a screen for adding or editing a promotion card. The card is either a web link or a
 * pass phrase ("口令", counter sign), chosen by the RelationInfoType extra, and carries an image,
 * title, description and source. onCreate reads the extras, fills the views from an existing card,
 * then wires listeners and sets the labels for the chosen type. Any change to the text, the fields
 * or the image sets isEdit, which enables the toolbar save button and makes leaving ask for
 * confirmation. Saving validates the input, uploads a newly picked local image to OSS if there is
 * one, then sends the link or counter sign request and returns the saved card to the caller.
 */
package com.dalratia.client.android.ui.publish.relation;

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
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.example.conponent_takephoto.app.TakePhotoActivity;
import com.example.conponent_takephoto.model.TImage;
import com.example.conponent_takephoto.model.TResult;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.StatusBarUtil;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.VideoCardApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.videocard.AddVideoCardResult;
import com.dalratia.client.android.component.network.entities.videocard.RecognizeData;
import com.dalratia.client.android.component.network.entities.videocard.RecognizeResult;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.querybody.videocard.AddCounterSignRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddLinkCardRequest;
import com.dalratia.client.android.component.upload.oss.OSSUploadManager;
import com.dalratia.client.android.component.upload.oss.OssService;
import com.dalratia.client.android.ui.home.my.modify.ModifyImageActivity;
import com.dalratia.client.android.utils.UpdateImageUtils;
import com.dalratia.client.android.widget.AddPromotionEditWidget;

import java.io.File;
import java.util.ArrayList;

/**
 * des:  添加外链 口令 链接
 **/
public class AddLinkPromotionActivity extends TakePhotoActivity {

    /**
     * Extra key for an existing card to edit; the card type travels separately under
     * "PARAMS_EXTRA_DATA".
     */
    private static final String INTENT_DATA = "INTENT_DATA";

    private SimpleToolbar toolbar;

    private RelationInfoType infoType;

    private TextView change_image;
    private FrameLayout image_container;
    private ImageView qr_image;

    private AppCompatEditText tv_link;

    private TextView tv_copy_btn;

    private TextView tv_title1;

    private AddPromotionEditWidget addTitle;

    private AddPromotionEditWidget addDes;

    private AddPromotionEditWidget addCome;

    /**
     * Becomes true once the user changes any text or the image; it gates the save button and the
     * back confirmation dialog.
     */
    private boolean isEdit;

    private VideoCardDataBaseBean dataBaseBean;

    /**
     * Remote image URL. Every method that sets this or localFile clears the other, so toSaveData
     * can tell whether an upload is needed first.
     */
    private String imageUrl;

    /**
     * Compressed path of an image picked on this screen; non-null means it must be uploaded before
     * saving.
     */
    private String localFile;

    /**
     * Shared by both the link and the counter sign save calls: success closes the page with the
     * returned card, failure shows the server message and leaves the page open.
     */
    private CommonCallback<AddVideoCardResult> commonCallback = new CommonCallback<AddVideoCardResult>(true,this) {
        @Override
        public void onDataSuccess(AddVideoCardResult data) {
            super.onDataSuccess(data);
            onUpdateSuccess(data.getData());
        }

        @Override
        public void onDataError(int errorCode, String msg) {
            super.onDataError(errorCode, msg);
            showWarnToast(msg);
        }
    };

    /**
     * The widget's argument is ignored; any edit in the title, description or source widget marks
     * the page as edited.
     */
    private AddPromotionEditWidget.OnTextEditListener onTextEditListener = isEdit -> checkToSetEditView();


    /**
     * Result of the camera or storage permission request: on grant the picker opens, on denial a
     * dialog explains the missing camera permission.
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
            //拒绝权限，显示权限弹框
            PermissionsProvider.showMissingPermissionDialog(AddLinkPromotionActivity.this, R.string.no_camera_title, R.string.no_camera, null);
        }
    };



    /**
     * Both extras are optional: a missing card means a new card, and a missing type means a link
     * page. The result comes back with request code 514.
     */
    public static void startPage(Activity context, VideoCardDataBaseBean dataBaseBean, RelationInfoType infoType) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, AddLinkPromotionActivity.class);
        if (dataBaseBean != null) {
            intent.putExtra(INTENT_DATA, dataBaseBean);
        }
        if (infoType != null) {
            intent.putExtra("PARAMS_EXTRA_DATA", infoType);
        }
        context.startActivityForResult(intent, 514);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StatusBarUtil.setDarkMode(this);
        setContentView(R.layout.activity_add_link_promotion);
        // Only the type is read here; the card is read by getIntentData.
        infoType = (RelationInfoType) getIntent().getSerializableExtra("PARAMS_EXTRA_DATA");
        getIntentData();
        initView();
        // Fields are filled before initListener registers the text watchers, so loading an
        // existing card does not count as an edit and the save button stays disabled.
        setPageData(dataBaseBean);
        initListener();
        setDataView();
    }

    private void getIntentData() {
        dataBaseBean = (VideoCardDataBaseBean) getIntent().getSerializableExtra(INTENT_DATA);
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getIntentData();
    }

    protected void initView() {
        toolbar = findViewById(R.id.toolbar);

        // Placed after the toolbar lookup because it touches the toolbar's right title; the page
        // starts unedited with save disabled.
        setViewEdit(false);

        change_image = findViewById(R.id.change_image);
        image_container = findViewById(R.id.image_container);
        qr_image = findViewById(R.id.qr_image);

        tv_link = findViewById(R.id.tv_link);

        tv_copy_btn = findViewById(R.id.tv_copy_btn);

        tv_title1 = findViewById(R.id.tv_title1);

        addTitle = findViewById(R.id.add_title);
        addDes = findViewById(R.id.add_des);
        addCome = findViewById(R.id.add_come);
    }

    protected void initListener() {
        addTitle.setOnTextEditListener(onTextEditListener);
        addCome.setOnTextEditListener(onTextEditListener);
        addDes.setOnTextEditListener(onTextEditListener);
        toolbar.setLeftTitleClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            checkToFinishPage();
        });
        toolbar.setRightTitleClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            toSaveData();
        });
        image_container.setOnClickListener(v -> checkToOpenPage());
        change_image.setOnClickListener(v -> {
            // Choosing to change the image counts as an edit even if the picker is later
            // cancelled.
            checkToSetEditView();
            toCheckOpenImagePage();
        });
        tv_copy_btn.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            toRecognizeLink();
        });
        // Any change to the link or pass phrase text marks the page edited.
        tv_link.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                checkToSetEditView();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Only ever moves isEdit from false to true; nothing on this screen resets it after setup.
     */
    private void checkToSetEditView() {
        if (!isEdit) {
            isEdit = true;
            setViewEdit(true);
        }
    }

    /**
     * Asks the server to parse the pasted URL. On success the image, title, source and description
     * are replaced, but the link text stays as typed. getLinkText(true) has already shown the
     * empty-input toast when it returns nothing.
     */
    private void toRecognizeLink() {
        final String link = getLinkText(true);
        if (TextUtils.isEmpty(link)) {
            return;
        }
        VideoCardApi.getLinkRecognize(link,new CommonCallback<RecognizeResult>(true,this) {
            @Override
            public void onDataSuccess(RecognizeResult data) {
                super.onDataSuccess(data);
                setPageData(data.getData());
            }

            @Override
            public void onDataError(int errorCode, String msg) {
                super.onDataError(errorCode, msg);
                showWarnToast("暂不识别此链接， 请手动输入内容");
            }
        });
    }

    /**
     * Fills the page from a recognition result. The local file is dropped, so a picked image is
     * replaced by the recognized URL. The change-image button shows only when that URL is
     * non-empty.
     */
    private void setPageData(RecognizeData data) {
        if (data == null) {
            return;
        }
        this.imageUrl = data.getImage();
        this.localFile = null;
        change_image.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        ImageLoaderManager.getInstance().loadImageCenterInside(this,qr_image, imageUrl);
        addTitle.setEditText(data.getTitle());
        addCome.setEditText(data.getSource());
        addDes.setEditText(data.getDescription());
    }

    /**
     * Fills the page from an existing card. Unlike the recognition overload it also sets the link
     * text, and it does nothing when the card has no content model.
     */
    private void setPageData(VideoCardDataBaseBean dataBaseBean) {
        if (dataBaseBean == null || dataBaseBean.getContentModel() == null) {
            return;
        }
        this.imageUrl = dataBaseBean.getContentModel().getImage();
        localFile = null;
        this.change_image.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
        ImageLoaderManager.getInstance().loadImageCenterInside(this,qr_image, imageUrl);
        tv_link.setText(dataBaseBean.getContentModel().getPromotionContent());
        addTitle.setEditText(dataBaseBean.getContentModel().getTitle());
        addCome.setEditText(dataBaseBean.getContentModel().getSource());
        addDes.setEditText(dataBaseBean.getContentModel().getDescription());
    }


    /**
     * Picks the toolbar title, hints and labels by page type; the recognize button is shown only
     * for links.
     */
    private void setDataView() {
        final boolean isLink = isLinkPage();
        toolbar.setMiddleTitle(isLink ? "增加链接" : "增加口令");
       tv_copy_btn.setVisibility(isLink?View.VISIBLE:View.GONE);
        tv_link.setHint(isLink?"粘贴需要关联的网址":"粘贴需要关联的口令");
       tv_title1.setText(isLink?"添加链接":"添加口令");
       addTitle.setTitle("显示标题");
       addTitle.setEditHide("请添加显示标题");
       addDes.setTitle("详情描述");
       addDes.setEditHide("请添加详情描述");
       addCome.setTitle(isLink?"链接来源":"口令来源");
       addCome.setEditHide(isLink?"链接来源 例：京东、苏宁、聚美优品等":"口令来源 例：淘宝、天猫、抖音、支付宝等");
    }

    /**
     * A missing type is treated as a link page.
     */
    public boolean isLinkPage() {
        return infoType == null || infoType == RelationInfoType.LINK;
    }

    /**
     * The toolbar's right title acts as the save button; its selected and enabled states both
     * follow the edit flag.
     */
    private void setViewEdit(boolean edit) {
        isEdit = edit;
        toolbar.getRightTitleText().setSelected(edit);
        toolbar.getRightTitleText().setEnabled(edit);
    }


    /**
     * Used by the toolbar back title and the system back key: edited pages ask first, unedited
     * ones close with a null card.
     */
    private void checkToFinishPage() {
        if (isEdit) {
            showBackDialog();
        } else {
            finishActivity(null);
        }
    }

    /**
     * Tapping the image previews the local pick first, then the remote URL. With neither present,
     * it opens the picker instead.
     */
    private void checkToOpenPage() {
        if(!TextUtils.isEmpty(localFile)) {
            ModifyImageActivity.startOnlyShowImagePage(this, localFile);
        }else if (!TextUtils.isEmpty(imageUrl)) {
            ModifyImageActivity.startOnlyShowImagePage(this, imageUrl);
        } else {
            toCheckOpenImagePage();
        }
    }


    /**
     * Checks in order: link text, image, title, and a source only for counter signs. Each failure
     * shows a toast and stops. Only the request matching the page type is built; the other stays
     * null. The id is null for a new card, or the existing card's id when editing.
     */
    private void toSaveData() {
        final boolean isLink = isLinkPage();
        final String link = getLinkText(isLink);
        if (TextUtils.isEmpty(link)) {
            return;
        }
        // localFile is compared with null rather than tested for emptiness because showImg is its
        // only setter of a value.
        if(localFile == null && TextUtils.isEmpty(imageUrl)) {
            showWarnToast("请添加图片");
            return;
        }
        final String title = addTitle.getEditText();
        if (TextUtils.isEmpty(title)) {
            showWarnToast("请输入显示标题");
            return;
        }
        if(!isLinkPage() && TextUtils.isEmpty(addCome.getEditText())) {
        showWarnToast("请输入口令来源");
        return;
        }
        final Integer id = getItemId(dataBaseBean);
        AddCounterSignRequest signRequest = null;
        AddLinkCardRequest linkRequest = null;
        if (isLink) {
            linkRequest = new AddLinkCardRequest();
            linkRequest.setLink(link);
            linkRequest.setTitle(title);
            linkRequest.setDescription(addDes.getEditText());
            linkRequest.setSource(addCome.getEditText());
            linkRequest.setId(id);
        } else {
            signRequest = new AddCounterSignRequest();
            signRequest.setCounterSign(link);
            signRequest.setTitle(title);
            signRequest.setId(id);
            signRequest.setDescription(addDes.getEditText());
            signRequest.setSource(addCome.getEditText());
        }
        if (localFile != null) {
            uploadImage(localFile,signRequest,linkRequest,id,isLink);
        } else {
            bindImage(signRequest, linkRequest, imageUrl, id,isLink);
        }
    }

    private Integer getItemId(VideoCardDataBaseBean dataBaseBean) {
        if (dataBaseBean == null) {
            return null;
        } else {
            return dataBaseBean.getId();
        }
    }

    /**
     * Returns null without a toast if the field has no Editable. An empty string shows the
     * type-specific toast. Whitespace-only text passes, because TextUtils.isEmpty checks only the
     * length.
     */
    private String getLinkText(boolean isLink) {
        final Editable editable = tv_link.getText();
        if (editable == null) {
            return null;
        }
        final String str = editable.toString();
        if (TextUtils.isEmpty(str)) {
            showWarnToast(isLink?"请输入网址链接":"请添加口令");
            return null;
        }
        return str;
    }

    /**
     * The object name is built from the "link" or "counterSign" folder. Only a successful upload
     * goes on to bindImage with the uploaded URL; a failure shows a toast and sends nothing.
     */
    private void uploadImage(String localFile, AddCounterSignRequest signRequest, AddLinkCardRequest linkRequest, Integer id, boolean isLink) {
        OSSUploadManager.getInstance().asyncPutImage(UpdateImageUtils.getObjectName(getPathName()), localFile, new OssService.OnImageUploadListener() {

            @Override
            public void onImageUploadSuccess(String url) {
                bindImage(signRequest, linkRequest, url, id,isLink);
            }

            @Override
            public void onImageUploadFailed() {
                showErrorToastCenter("上传图片失败，请稍后再试");
            }
        });
    }


    /**
     * isLink selects the request that toSaveData actually built, so the null one is never touched.
     */
    private void bindImage(AddCounterSignRequest signRequest, AddLinkCardRequest linkRequest, String url, Integer id, boolean isLink) {
        if (isLink) {
            linkRequest.setImage(url);
            VideoCardApi.addLinkCard(linkRequest,id,commonCallback);
        } else {
            signRequest.setImage(url);
            VideoCardApi.addCounterSign(signRequest,id,commonCallback);
        }
    }

    /**
     * Non-cancelable confirmation: cancel keeps the page, confirm closes it without returning a
     * card.
     */
    private void showBackDialog() {
        DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_edit_phone_back))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnClickListener((dialog, view) -> {
                    int viewId = view.getId();
                    if (viewId == R.id.update_cancel) {
                        dialog.dismiss();
                    } else if (viewId == R.id.update_sure) {
                        dialog.dismiss();
                        finishActivity(null);
                    }
                }).setCancelable(false).create().show();
    }

    private void onUpdateSuccess(VideoCardDataBaseBean dataBaseBean) {
        finishActivity(dataBaseBean);
    }

    /**
     * Always replies with result code 1014; the card extra is null when the page closes without
     * saving.
     */
    public void finishActivity(VideoCardDataBaseBean dataBaseBean) {
        Intent intent = new Intent();
        intent.putExtra("PARAMS_EXTRA_DATA", dataBaseBean);
        setResult(1014, intent);
        finish();
    }

    /**
     * Folder name used in the OSS object name, chosen by comparing the type with LINK.
     */
    private String getPathName() {
       return infoType == RelationInfoType.LINK ? "link" : "counterSign";
    }

    /**
     * Opens the picker at once only when checkPermission returns true; otherwise it can still open
     * later through checkCameCallback.onGranted.
     */
    private void toCheckOpenImagePage() {
        if(UpdateImageUtils.checkPermission(checkCameCallback)) {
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
        // Forwards the picked images to showImg.
        showImg(result.getImages());
    }


    /**
     * Uses only the first image's compressed path and clears imageUrl. Memory and disk caching are
     * skipped so the preview is read from the file itself. The page is then marked edited.
     */
    private void showImg(ArrayList<TImage> images) {
        if(images == null || images.size() == 0) {
            return;
        }
        localFile = images.get(0).getCompressPath();
        final File file = new File(localFile);
        imageUrl = null;
        Glide.with(this).load(file).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).centerInside().into(qr_image);
        change_image.setVisibility(View.VISIBLE);
        checkToSetEditView();
    }


    private void openImagePage() {
        // These are static fields of UpdateImageUtils, set on every call before the configuration
        // calls below: 50 * 1024 = 51200, with a 6 to 8 width-to-height crop ratio.
        UpdateImageUtils.maxSize =50 * 1024;  //50k
        UpdateImageUtils.widthRatio = 6;
        UpdateImageUtils.heightRatio = 8;
        final Uri outputUri = UpdateImageUtils.getImageUri();
        UpdateImageUtils.configTakePhotoOption(getTakePhoto());
        //配置压缩条件
        UpdateImageUtils.configCompress(getTakePhoto());
        // Opens a gallery pick with cropping into outputUri; the outcome arrives in takeSuccess,
        // takeFail or takeCancel.
        getTakePhoto().onPickFromGalleryWithCrop(outputUri, UpdateImageUtils.getCropOptions(true));
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same edit check as the toolbar back title.
        checkToFinishPage();
    }
}
