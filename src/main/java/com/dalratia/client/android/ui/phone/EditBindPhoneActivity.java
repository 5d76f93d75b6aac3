/*
 * Edits or adds one phone contact entry: either a mobile number confirmed with a verification code
 * or a fixed line saved without one, chosen by the type string in the intent. Entry data from the
 * intent pre-fills the number, the name and the calling hours. The toolbar save button stays
 * disabled until the name, the number or the hours change. Hours come from a two-wheel picker or
 * an all-day switch and are held in curRangeTime. Saving builds an AddUserConnRequest, sends it
 * through UserApi, and on success returns the number, type and hours with result code 1010.
 */
package com.dalratia.client.android.ui.phone;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.SwitchCompat;
import androidx.core.content.ContextCompat;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.videocard.AddConnResult;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.querybody.videocard.AddUserConnRequest;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.widget.BindPhoneComponent;

import java.util.ArrayList;
import java.util.List;

public class EditBindPhoneActivity extends MvpBaseActivity {
	/**
	 * Extra keys shared by the start methods and getIntentData.
	 */
	private static final String INTENT_DATA = "INTENT_DATA";
	private static final String INTENT_TYPE_DATA = "INTENT_TYPE_DATA";
	private static final String INTENT_TIMERANGE_DATA = "INTENT_TIMERANGE_DATA";

	private SimpleToolbar toolbar;
	private View rl_code, rl_setRangeTime;
	private TextView tv_send_code, contact_type, tvRangeTime, rl_save, tv_progress;
	private EditTextWithDel edit_phone;
	private AppCompatEditText ed_code, tv_name;

	private UserConnData connData;
	private String phoneNum;
	private String rangeTime;
	private String updateType;
	private String title;

	/**
	 * The all-day value. curRangeTime starts here and onCreate replaces it with a non-empty range
	 * from the intent, so a new entry with no hours saves as all day.
	 */
	private final String defaultRangeTime = "00:00-24:00";
	private String curRangeTime = defaultRangeTime;

	private OptionsPickerView pvNoLinkOptions;
	/**
	 * Options for both picker wheels, filled by AppUtils.setPickData in onCreate before any picker
	 * is built.
	 */
	private List<String> pickData = new ArrayList<>();
	private BindPhoneComponent bindPhoneComponent;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppUtils.setPickData(pickData);
		getIntentData();
		if (!TextUtils.isEmpty(rangeTime)) {
			curRangeTime = rangeTime;
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		getIntentData();
	}

	private void getIntentData() {
		// With no entry extra (a new contact), phoneNum, rangeTime and title keep their previous
		// values, so a fresh screen opens empty with all-day hours.
		connData = (UserConnData) getIntent().getSerializableExtra(INTENT_DATA);
		updateType = getIntent().getStringExtra(INTENT_TYPE_DATA);
		if (connData != null) {
			phoneNum = connData.getContent();
			rangeTime = connData.getTimeRange();
			title = connData.getTitle();
		}
	}

	@Override
	protected int initLayout() {
		return R.layout.activity_edit_bind_phone;
	}

	@Override
	protected void initView() {
		super.initView();

		toolbar = findViewById(R.id.toolbar);
		// Save starts disabled. The text watchers and the picker's done button switch it on at the
		// first change.
		setViewEdit(false);
		rl_save = toolbar.getRightTitleText();
		tv_send_code = findViewById(R.id.tv_send_code);

		rl_code = findViewById(R.id.rl_code);
		rl_setRangeTime = findViewById(R.id.rl_setRangeTime);
		contact_type = findViewById(R.id.contact_type);
		edit_phone = findViewById(R.id.edit_phone);
		ed_code = findViewById(R.id.ed_code);
		tv_name = findViewById(R.id.tv_name);
		tv_progress = findViewById(R.id.tv_progress);
		tvRangeTime = findViewById(R.id.tv_time_range);

		edit_phone.setText(phoneNum);

		showView();

		if (!TextUtils.isEmpty(phoneNum)) {
			toolbar.setMiddleTitle("修改联系方式");
		}
		if (!TextUtils.isEmpty(title)) {
			tv_name.setText(title);
			// The counter shows the current length over 6; for example, a four-character name
			// reads 4/6.
			tv_progress.setText(String.format("%d/6", title.length()));
		}
	}

	private void showView() {
		// For any type other than mobile or fixed_phone, neither view setup runs, so no picker is
		// built and save gets no click handler.
		if (updateType == null) return;
		switch (updateType) {
			case "mobile":
				showMobileView();
				break;
			case "fixed_phone":
				showFixedView();
				break;
		}
	}

	private void setTvRangTime(String text) {
		if (tvRangeTime != null) {
			tvRangeTime.setText(text);
		}
	}

	private void showFixedView() {
		initNoLinkOptionsPicker();
		setTvRangTime(getRangeText(rangeTime));
		edit_phone.setHint("填写固定号码，请注意包含区号");
		// Fixed numbers may include an area code, so up to 20 characters are allowed, against 11
		// for mobile. The code row is hidden because this path saves without verification.
		InputFilter[] filters = {new InputFilter.LengthFilter(20)};
		edit_phone.setFilters(filters);
		edit_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		contact_type.setText("固定电话");
		rl_code.setVisibility(View.GONE);
		rl_save.setOnClickListener(v -> bindFixedPhone());
	}

	private void showMobileView() {
		initNoLinkOptionsPicker();
		setTvRangTime(getRangeText(rangeTime));
		edit_phone.setHint("请输入手机号码");
		InputFilter[] filters = {new InputFilter.LengthFilter(11)};
		edit_phone.setFilters(filters);
		edit_phone.setInputType(InputType.TYPE_CLASS_PHONE);
		contact_type.setText("手机号码");


		// rl_save is passed in as the component's confirm button. Its click listener is set right
		// after, and a view keeps only one click listener, so bindMobile is the handler in effect.
		bindPhoneComponent = new BindPhoneComponent(this, rl_save, tv_send_code, edit_phone, ed_code);
		bindPhoneComponent.setAction("5");
		bindPhoneComponent.setBindMobile(true);
		rl_save.setOnClickListener(v -> bindMobile(bindPhoneComponent));
	}

	//手机号码添加
	private CommonCallback<AddConnResult> commonPhoneCallback = new CommonCallback<AddConnResult>(true, this) {
		@Override
		public void onDataSuccess(AddConnResult data) {
			super.onDataSuccess(data);
			// Success reports the number currently in the field, not the one sent, to
			// onUpdateSuccess. Both save paths share this callback.
			onUpdateSuccess(getEditText(edit_phone));
		}

		@Override
		public void onDataError(int code, String message) {
			super.onDataError(code, message);
			// Failure shows the server message, or a fallback text when that message is empty.
			showErrorToast(message);
		}
	};

	//绑定手机号码
	private void bindMobile(BindPhoneComponent bindPhoneComponent) {
		String phoneNum = bindPhoneComponent.getPhoneNum();
		// An empty number or code returns without a message. Otherwise the request goes out with
		// type 0, and the code is passed to the server alongside it.
		if (TextUtils.isEmpty(phoneNum)) {
			return;
		}
		String code = bindPhoneComponent.getCode();
		if (TextUtils.isEmpty(code)) {
			return;
		}
		title = getEditText(tv_name);
		AddUserConnRequest request = new AddUserConnRequest();
		request.setTitle(title);
		request.setContent(phoneNum);
		request.setType(0);
		request.setTimeRange(curRangeTime);
		// When editing, id, uid, sort, visibility and icon are copied from the existing entry, so
		// those fields stay the same while title, number and hours are replaced.
		if (connData != null) {
			request.setSort(connData.getSort());
			request.setId(connData.getId());
			request.setUid(connData.getUid());
			request.setShow(connData.isShow());
			request.setIcon(connData.getIcon());
		}
		UserApi.addUserConn(request, code, commonPhoneCallback);
	}

	//绑定固定电话
	private void bindFixedPhone() {
		String phoneNum = getEditText(edit_phone);
		if (TextUtils.isEmpty(phoneNum)) {
			showWarnToast("请输入电话号码");
			return;
		}
		title = getEditText(tv_name);
		AddUserConnRequest request = new AddUserConnRequest();
		request.setTitle(title);
		request.setContent(phoneNum);
		request.setTimeRange(curRangeTime);
		if (connData != null) {
			request.setSort(connData.getSort());
			request.setId(connData.getId());
			request.setUid(connData.getUid());
			request.setShow(connData.isShow());
			request.setIcon(connData.getIcon());
		}
		// Type 1 marks a fixed line; this call carries no code argument.
		request.setType(1);
		UserApi.addUserConn(request, commonPhoneCallback);
	}

	private void setViewEdit(boolean is) {
		// The watchers check isEdit to switch save on only once; nothing in this screen switches
		// it back off after initView.
		isEdit = is;
		toolbar.getRightTitleText().setSelected(is);
		toolbar.getRightTitleText().setEnabled(is);
	}

	@Override
	protected void initListener() {
		super.initListener();
		toolbar.setLeftTitleClickListener(v -> {
			// A repeated tap within FastClickUtil's interval is dropped.
			if (FastClickUtil.isFastClick()) {
				return;
			}
			checkToFinishPage();
		});
		rl_setRangeTime.setOnClickListener(v -> {
			if (FastClickUtil.isFastClick()) {
				return;
			}
			pvNoLinkOptions.show();
		});
		setEditTextChangeListener();
		setEditNameChangeListener();
	}

	private void setEditNameChangeListener() {
		tv_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				Editable text = tv_name.getText();
				if (text == null) return;
				// Reads the field itself rather than s, and returns early if the field has no
				// Editable.
				tv_progress.setText(String.format("%d/6", text.length()));
				if (!isEdit) {
					setViewEdit(true);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void setEditTextChangeListener() {
		edit_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				if (!isEdit) {
					setViewEdit(true);
				}
			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	private void showErrorToast(String message) {
		showErrorToastCenter(TextUtils.isEmpty(message) ? "保存失败，请您稍后再试" : message);
	}

	private void onUpdateSuccess(String phoneNum) {
		Intent intent = new Intent();
		intent.putExtra("modify_user_contact_value", phoneNum);
		intent.putExtra("modify_user_contact_type_value", updateType);
		intent.putExtra("modify_user_phone_range_time_value", curRangeTime);
		// The caller reads the number, the type string that chose the view and the chosen hours
		// under these keys, with result code 1010.
		setResult(1010, intent);
		finish();
	}

	private void initNoLinkOptionsPicker() {
		// Wheel one is the start and wheel two is the end, both indexing pickData, and the end
		// must come later. For example, start 8 and end 22 store pickData.get(8) + "-" +
		// pickData.get(22). Equal indices only show a warning and keep the dialog open.
		pvNoLinkOptions = new OptionsPickerBuilder(this, ((options1, options2, options3, v) -> {
			if (options1 < options2) {
				curRangeTime = pickData.get(options1) + "-" + pickData.get(options2);
				setTvRangTime(getRangeText(curRangeTime));
				pvNoLinkOptions.dismiss();
			} else {
				showWarnToast("结束时间必须大于开始时间");
			}
		})).setOptionsSelectChangeListener((options1, options2, options3) -> {
		}).setDividerColor(ContextCompat.getColor(this, R.color.c_e6e6e6))
				.setTextColorCenter(ContextCompat.getColor(this, R.color.c_0D0D0D))
				.setTextColorOut(ContextCompat.getColor(this, R.color.c_6e6e6e))
				.setContentTextSize(18)
				.setLineSpacingMultiplier(2f)
				.setOutSideCancelable(true)
				.setLayoutRes(R.layout.pickerview_custom_options, v -> {
					SwitchCompat switchView = v.findViewById(R.id.switch_view);
					// The switch starts on when the intent's range counts as all day, which
					// includes an empty range.
					boolean is24In = checkIs24In(rangeTime);
					switchView.setChecked(is24In);
					TextView tvComplete = v.findViewById(R.id.tv_complete);
					tvComplete.setOnClickListener(v1 -> {
						if (!isEdit) {
							setViewEdit(true);
						}
						// With the switch on, the wheels are ignored and the all-day value is
						// stored. Otherwise returnData passes the wheel positions to the select
						// callback above, which does the start-before-end check.
						if (switchView.isChecked()) {
							curRangeTime = defaultRangeTime;
							setTvRangTime(getRangeText(curRangeTime));
							pvNoLinkOptions.dismiss();
						} else {
							pvNoLinkOptions.returnData();
						}
					});
				}).isDialog(true).build();

		Dialog pickerDialog = pvNoLinkOptions.getDialog();
		// Turns the picker into a full-width sheet pinned to the bottom, with a slide animation
		// and light dimming; skipped if the builder made no dialog.
		if (pickerDialog != null) {
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM);

			params.leftMargin = 0;
			params.rightMargin = 0;
			pvNoLinkOptions.getDialogContainerLayout().setLayoutParams(params);

			Window dialogWindow = pickerDialog.getWindow();
			if (dialogWindow != null) {
				dialogWindow.setWindowAnimations(R.style.picker_view_slide_anim);
				dialogWindow.setGravity(Gravity.BOTTOM);
				dialogWindow.setDimAmount(0.3f);
			}
		}
		// Both wheels show the same list, and the first selection is index 8 for start and 22 for
		// end.
		pvNoLinkOptions.setNPicker(pickData, pickData, null);
		pvNoLinkOptions.setSelectOptions(8, 22, 0);
	}

	public String getRangeText(String rangeTime) {
		boolean is24In = checkIs24In(rangeTime);
		// For example, "09:00-18:00" is shown as is, while "00:00-24:00", "00:00-23:59" or an
		// empty range shows the all-day label.
		return is24In ? "24小时拨打" : rangeTime;
	}

	public boolean checkIs24In(String rangeTime) {
		// An end of 24:00 or 23:59 both count as all day, as does a missing range.
		return TextUtils.isEmpty(rangeTime) || defaultRangeTime.equals(rangeTime) || "00:00-23:59".equals(rangeTime);
	}

	public static void startPage(Activity context, String updateType, UserConnData data) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, EditBindPhoneActivity.class);
		if (data != null) {
			intent.putExtra(INTENT_DATA, data);
		}
		intent.putExtra(INTENT_TYPE_DATA, updateType);
		// 509 is the request code; after a successful save the caller receives result code 1010
		// from onUpdateSuccess.
		context.startActivityForResult(intent, 509);
	}

	public static void startPageNoResult(Activity context, String contact, String updateType, String timeRange) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, EditBindPhoneActivity.class);
		intent.putExtra(INTENT_DATA, contact);
		intent.putExtra(INTENT_TYPE_DATA, updateType);
		intent.putExtra(INTENT_TIMERANGE_DATA, timeRange);
		context.startActivity(intent);
	}


	@Override
	public void onBackPressed() {
		// Back goes through the same checkToFinishPage as the toolbar arrow, instead of the
		// default finish.
		checkToFinishPage();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the mobile view creates the component, hence the null check. Cancelling stops its
		// timer once the screen is gone.
		if (bindPhoneComponent != null) {
			bindPhoneComponent.cancelTimer();
		}
	}

}
