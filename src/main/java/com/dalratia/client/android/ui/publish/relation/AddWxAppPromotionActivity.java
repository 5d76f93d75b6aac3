/*
 * Shows a form for creating or editing a mini-program promotion card, prefilled from a serialized
 * bean passed in the launching intent. Any edit sets the isEdit flag, which enables the toolbar
 * save button and makes leaving the page ask for confirmation. On save, the fields are checked in
 * order, and a newly picked image is uploaded to OSS before the request is sent. When the request
 * succeeds, the page finishes and returns the server's bean to the caller.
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
import com.dalratia.client.android.component.network.entities.videocard.MiniProgDataBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.querybody.videocard.AddMiniCardRequest;
import com.dalratia.client.android.component.upload.oss.OSSUploadManager;
import com.dalratia.client.android.component.upload.oss.OssService;
import com.dalratia.client.android.ui.home.my.modify.ModifyImageActivity;
import com.dalratia.client.android.utils.UpdateImageUtils;
import com.dalratia.client.android.widget.AddPromotionEditWidget;

import java.io.File;
import java.util.ArrayList;

/**
 * Extends TakePhotoActivity, whose takeSuccess callback delivers the picked and cropped image into
 * showImg.
 */
public class AddWxAppPromotionActivity extends TakePhotoActivity {
	/**
	 * Extra key written by startPage and read back by getIntentData.
	 */
	private final static String INTENT_DATA = "INTENT_DATA";

	private SimpleToolbar toolbar;
	private TextView change_image;
	private FrameLayout image_container;
	private ImageView qr_image;
	private AppCompatEditText tv_wx_path;
	private AddPromotionEditWidget addAppId;
	private AddPromotionEditWidget addTitle;
	private AddPromotionEditWidget addDes;
	private AddPromotionEditWidget addName;

	private VideoCardDataBaseBean dataBaseBean;
	/**
	 * Unsaved-changes flag: false until the first edit. It drives the save button's state and the
	 * back confirmation.
	 */
	private boolean isEdit;
	private String imageUrl;//原有图片地址
	/**
	 * showImg sets localFile and nulls imageUrl, while setPageData does the reverse. On save, a
	 * non-null localFile means upload first; otherwise the existing imageUrl is reused.
	 */
	private String localFile = null;//图片本地地址

	/**
	 * Shared by all four input widgets, so a change in any of them marks the page as edited.
	 */
	private AddPromotionEditWidget.OnTextEditListener onTextEditListener = (hasText) -> {
		checkToSetEditView();
	};
	/**
	 * Result handler for addMiniProgCard. Success finishes with the returned bean; an error shows
	 * a toast, with a default message when msg is empty.
	 */
	private CommonCallback<AddVideoCardResult> commonCallback = new CommonCallback<AddVideoCardResult>(true, this) {
		@Override
		public void onDataSuccess(AddVideoCardResult stringBaseData) {
			super.onDataSuccess(stringBaseData);
			onUpdateSuccess(stringBaseData.getData());
		}

		@Override
		public void onDataError(int code, String msg) {
			super.onDataError(code, msg);
			showErrorToast(msg);
		}
	};
	/**
	 * Watches the path field; only onTextChanged does anything.
	 */
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			checkToSetEditView();
		}

		@Override
		public void afterTextChanged(Editable editable) {
		}
	};

	/**
	 * Passed to UpdateImageUtils.checkPermission. A grant opens the picker, and a denial shows the
	 * missing-permission dialog with the camera strings.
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
			PermissionsProvider.showMissingPermissionDialog(AddWxAppPromotionActivity.this,
					R.string.no_camera_title, R.string.no_camera, null);
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		StatusBarUtil.setDarkMode(this);
		setContentView(R.layout.activity_add_wx_promotion);
		// Order matters: the bean must be read before setPageData, views must be found before they
		// are filled, and listeners are attached after prefilling so that setText on the path
		// field does not mark the page as edited.
		getIntentData();
		initView();
		setPageData(dataBaseBean);
		initListener();
		setDataView();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getIntentData();
	}

	private void getIntentData() {
		Intent intent = getIntent();
		// Null when startPage was given no data, which means create mode; getItemId then yields
		// null.
		dataBaseBean = (VideoCardDataBaseBean) intent.getSerializableExtra(INTENT_DATA);
	}

	protected void initView() {
		toolbar = findViewById(R.id.toolbar);
		// The toolbar must be looked up before this call, because setViewEdit touches its right
		// title; the save button starts disabled.
		setViewEdit(false);
		change_image = findViewById(R.id.change_image);
		image_container = findViewById(R.id.image_container);
		qr_image = findViewById(R.id.qr_image);
		tv_wx_path = findViewById(R.id.tv_wx_path);
		addAppId = findViewById(R.id.add_app_id);
		addTitle = findViewById(R.id.add_title);
		addDes = findViewById(R.id.add_des);
		addName = findViewById(R.id.add_come);
	}

	private void setDataView() {
		addAppId.setTitle("小程序AppID");
		addAppId.setEditHide("请添加小程序的AppID");
		addTitle.setTitle("小程序标题");
		addTitle.setEditHide("请添加小程序标题");
		addDes.setTitle("小程序描述");
		addDes.setEditHide("请添加小程序描述");
		addName.setTitle("小程序名称");
		addName.setEditHide("可输入要关联的小程序名称");
	}

	private void setViewEdit(boolean isEdit) {
		this.isEdit = isEdit;
		toolbar.getRightTitleText().setSelected(this.isEdit);
		toolbar.getRightTitleText().setEnabled(this.isEdit);
	}

	/**
	 * Acts only on the first change; later calls do nothing once isEdit is true.
	 */
	private void checkToSetEditView() {
		if (!isEdit) {
			isEdit = true;
			setViewEdit(true);
		}
	}

	/**
	 * With unsaved edits, asks first; otherwise finishes without setting a result.
	 */
	private void checkToFinishPage() {
		if (isEdit) {
			showBackDialog();
		} else {
			finishActivity(null);
		}
	}

	protected void initListener() {
		//返回按钮操作
		toolbar.setLeftTitleClickListener((view) -> {
			// Debounces repeated taps through FastClickUtil.
			if (FastClickUtil.isFastClick()) {
				return;
			}
			checkToFinishPage();
		});
		//保存按钮操作
		toolbar.setRightTitleClickListener((view) -> {
			if (FastClickUtil.isFastClick()) {
				return;
			}
			toSaveData();
		});
		//图片
		image_container.setOnClickListener((view -> checkToOpenPage()));
		change_image.setOnClickListener((view -> {
			// The page is marked as edited before the picker opens, even if the user then cancels
			// picking.
			if (!isEdit) {
				setViewEdit(true);
			}
			toCheckOpenImagePage();
		}));
		addAppId.setOnTextEditListener(onTextEditListener);
		addTitle.setOnTextEditListener(onTextEditListener);
		addDes.setOnTextEditListener(onTextEditListener);
		addName.setOnTextEditListener(onTextEditListener);
		tv_wx_path.addTextChangedListener(textWatcher);
	}

	private void setPageData(VideoCardDataBaseBean dataBaseBean) {
		// Without a bean or content model the form stays empty, as in create mode.
		if (dataBaseBean == null || dataBaseBean.getContentModel() == null) {
			return;
		}
		// The cast expects the content model to be a MiniProgDataBean.
		MiniProgDataBean dataBean = (MiniProgDataBean) dataBaseBean.getContentModel();
		imageUrl = dataBean.getImage();
		localFile = null;
		// The change-image button is shown only when an existing image URL is present.
		change_image.setVisibility(TextUtils.isEmpty(imageUrl) ? View.GONE : View.VISIBLE);
		ImageLoaderManager.getInstance().loadImageCenterInside(this, qr_image, imageUrl);
		tv_wx_path.setText(dataBean.getPath());
		addAppId.setEditText(dataBean.getAppId());
		addTitle.setEditText(dataBean.getTitle());
		addName.setEditText(dataBean.getName());
		addDes.setEditText(dataBean.getDescription());
	}

	private void checkToOpenPage() {
		if (!TextUtils.isEmpty(localFile)) {
			ModifyImageActivity.startOnlyShowImagePage(this, localFile);
		} else {
			toCheckOpenImagePage();
		}
	}

	private void toSaveData() {
		String url = getWxPathText();
		if (TextUtils.isEmpty(url)) {
			showWarnToast("请输入小程序跳转路径");
			return;
		}
		// String.replace removes every occurrence, e.g. "pages/a/index.html" becomes
		// "pages/a/index".
		url = url.replace(".html", "");
		// Requires either a newly picked file or an existing URL.
		if (localFile == null && TextUtils.isEmpty(imageUrl)) {
			showWarnToast("请添加图片");
			return;
		}

		String appId = addAppId.getEditText();
		if (TextUtils.isEmpty(appId)) {
			showWarnToast("请输入AppID");
			return;
		}
		// Only the prefix is checked: "wx12ab" passes and "ab12" is rejected. The name field, read
		// later, is not validated.
		if (!appId.startsWith("wx")) {
			showWarnToast("请输入正确格式的AppID");
			return;
		}
		String title = addTitle.getEditText();
		if (TextUtils.isEmpty(title)) {
			showWarnToast("请输入显示标题");
			return;
		}
		String description = addDes.getEditText();
		if (TextUtils.isEmpty(description)) {
			showWarnToast("请输入小程序描述");
			return;
		}
		AddMiniCardRequest request = new AddMiniCardRequest();
		request.setPath(url);
		request.setAppId(appId);
		request.setTitle(title);
		request.setDescription(description);
		request.setName(addName.getEditText());
		// null in create mode.
		request.setId(getItemId(dataBaseBean));
		if (localFile != null) {
			uploadImage(localFile, request, getItemId(dataBaseBean));
		} else {
			bindImage(request, imageUrl, getItemId(dataBaseBean));
		}
	}

	/**
	 * Collapses a null Editable and empty text into null, so the caller tests a single case.
	 */
	private String getWxPathText() {
		Editable editable = tv_wx_path.getText();
		if (editable == null) {
			return null;
		}
		String url = editable.toString();
		if (TextUtils.isEmpty(url)) {
			return null;
		}
		return url;
	}

	private Integer getItemId(VideoCardDataBaseBean dataBaseBean) {
		if (dataBaseBean == null) {
			return null;
		}
		return dataBaseBean.getId();
	}

	/**
	 * Cancel only closes the dialog; confirm closes it and finishes without a result.
	 * setCancelable(false) keeps back presses and outside taps from dismissing it.
	 */
	private void showBackDialog() {
		DialogPlus.newDialog(this)
				.setContentHolder(new ViewHolder(R.layout.dialog_edit_phone_back))
				.setContentBackgroundResource(android.R.color.transparent)
				.setGravity(Gravity.CENTER)
				.setOnClickListener((dialog, view) -> {
					switch (view.getId()) {
						case R.id.update_cancel:
							dialog.dismiss();
							break;
						case R.id.update_sure:
							dialog.dismiss();
							finishActivity(null);
							break;
						default:
							break;
					}
				})
				.setCancelable(false)
				.create()
				.show();
	}

	private void showErrorToast(String msg) {
		if (TextUtils.isEmpty(msg)) {
			msg = "保存失败，请您稍后再试";
		}
		// The lambda needs an effectively final copy of the reassigned msg.
		String finalMsg = msg;
		// Posts the toast to the UI thread after a 200 ms delay, using the application context
		// from BaseContext.
		ThreadUtils.runOnUiThread(() -> ToastUtils.showInCenter(BaseContext.getContext(), finalMsg), 200L);
	}

	private void onUpdateSuccess(VideoCardDataBaseBean dataBean) {
		finishActivity(dataBean);
	}

	/**
	 * Asynchronous: on success the request is sent with the OSS URL; on failure a toast is shown
	 * and nothing is sent.
	 */
	private void uploadImage(String localFile, AddMiniCardRequest cardRequest, Integer id) {
		OSSUploadManager.getInstance().asyncPutImage(UpdateImageUtils.getWxAppName(), localFile, new OssService.OnImageUploadListener() {
			@Override
			public void onImageUploadSuccess(String ossPhotoUrl) {
				bindImage(cardRequest, ossPhotoUrl, id);
			}

			@Override
			public void onImageUploadFailed() {
				showErrorToastCenter("上传图片失败，请稍后再试");
			}
		});
	}

	/**
	 * The image URL is set on the request here, while the item id is passed to the API separately.
	 */
	private void bindImage(AddMiniCardRequest cardRequest, String ossPhotoUrl, Integer id) {
		cardRequest.setImage(ossPhotoUrl);
		VideoCardApi.addMiniProgCard(cardRequest, id, commonCallback);
	}

	private void toCheckOpenImagePage() {
		// Returns when permission is not yet granted; checkCameCallback then opens the picker once
		// it is.
		if (!UpdateImageUtils.checkPermission(checkCameCallback)) {
			return;
		}
		openImagePage();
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
		// Only the first image is used, and null or empty lists are ignored in showImg.
		ArrayList<TImage> tImages = result.getImages();
		showImg(tImages);
	}

	private void showImg(ArrayList<TImage> tImages) {
		if (tImages == null || tImages.size() == 0) {
			return;
		}
		localFile = tImages.get(0).getCompressPath();
		imageUrl = null;
		File file = new File(localFile);
		// Memory and disk caching are turned off for this load, so the file is decoded fresh each
		// time.
		Glide.with(this).load(file)
				.skipMemoryCache(true)
				.diskCacheStrategy(DiskCacheStrategy.NONE)
				.centerInside().into(qr_image);
		change_image.setVisibility(View.VISIBLE);
		checkToSetEditView();
	}

	private void openImagePage() {
		// These are static fields on UpdateImageUtils, set before the URI and options are built;
		// the values stay set for any later users of the class.
		UpdateImageUtils.maxSize = 50 * 1024;
		UpdateImageUtils.widthRatio = 6;
		UpdateImageUtils.heightRatio = 8;
		Uri imageUri = UpdateImageUtils.getImageUri();
		UpdateImageUtils.configTakePhotoOption(getTakePhoto());
		UpdateImageUtils.configCompress(getTakePhoto());
		getTakePhoto().onPickFromGalleryWithCrop(imageUri, UpdateImageUtils.getCropOptions(true));
	}

	/**
	 * A null activity is ignored, and null data leaves the extra out. The page is started for a
	 * result with request code 514.
	 */
	public static void startPage(Activity activity, VideoCardDataBaseBean data) {
		if (activity == null) {
			return;
		}
		Intent intent = new Intent(activity, AddWxAppPromotionActivity.class);
		if (data != null) {
			intent.putExtra(INTENT_DATA, data);
		}
		activity.startActivityForResult(intent, 514);
	}

	public void finishActivity(VideoCardDataBaseBean dataBean) {
		Intent intent = new Intent();
		intent.putExtra("PARAMS_EXTRA_DATA", dataBean);
		// setResult is called only with a bean, so finishing with null leaves the caller with the
		// default cancelled result.
		if (dataBean != null) {
			setResult(1014, intent);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// The system back key goes through the same confirmation path as the toolbar back button.
		checkToFinishPage();
	}
}
