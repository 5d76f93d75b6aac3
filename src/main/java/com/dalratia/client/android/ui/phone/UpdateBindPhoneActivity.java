/*
 * Lets the user replace the bound phone number. BindPhoneComponent uses the layout's fields and
 * buttons to send and check the code. On success, the new number and the component's autoBind flag
 * are returned to the caller with result code 1009, and the screen finishes. Callers that need the
 * result must open the screen through startPageForResult.
 */
package com.dalratia.client.android.ui.phone;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.widget.BindPhoneComponent;

/**
 * 修改绑定手机号
 */

public class UpdateBindPhoneActivity extends MvpBaseActivity {

	private SimpleToolbar toolbar;


    @Override
    protected int initLayout() {
        return R.layout.activity_update_bind_phone;
    }

    @Override
    protected void initView() {
        super.initView();
	    toolbar = findViewById(R.id.toolbar);
	    TextView tvSure = findViewById(R.id.tv_sure);
	    TextView tvSendCode = findViewById(R.id.tv_send_code);
	    EditTextWithDel editPhone = findViewById(R.id.edit_phone);
	    AppCompatEditText edCode = findViewById(R.id.ed_code);
	    // The component drives both buttons; this screen only reacts to its success callback.
	    BindPhoneComponent bindPhoneComponent = new BindPhoneComponent(this, tvSure, tvSendCode, editPhone, edCode);
	    bindPhoneComponent.setBindPhoneListener(new BindPhoneComponent.OnBindPhoneListener() {
		    @Override
		    public void onBindPhoneSuccess(String mobile, boolean autoBind) {
			    onUpdateSuccess(mobile, autoBind);
		    }

		    @Override
		    public void onBindPhoneFailed(String code) {

		    }
	    });
    }

    @Override
    protected void initConfig() {
        super.initConfig();
    }

    @Override
    protected void initListener() {
        super.initListener();
	    toolbar.setLeftTitleClickListener(v -> {
		    // A repeated tap within FastClickUtil's interval is ignored, so finish is not
		    // triggered twice.
		    if (FastClickUtil.isFastClick()) {
			    return;
		    }
		    finish();
	    });
    }

	private void onUpdateSuccess(String mobile, boolean isBoundToAccount) {
		Intent intent = new Intent();
		intent.putExtra("modify_user_phone_value", mobile);
		// This flag is the autoBind value that the component passed to onBindPhoneSuccess.
		intent.putExtra("PARAMS_EXTRA_BOOLEAN_DATA", isBoundToAccount);
		setResult(1009, intent);
		finish();
	}

    /**
     * Started without a request code, so the result set in onUpdateSuccess reaches no caller.
     */
    public static void startPage(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, UpdateBindPhoneActivity.class);
        context.startActivity(intent);
    }

	public static void startPageForResult(Activity context) {
		if (context == null) {
			return;
		}
		Intent intent = new Intent(context, UpdateBindPhoneActivity.class);
		// 508 is the request code the caller sees in onActivityResult, paired with result code
		// 1009 on success.
		context.startActivityForResult(intent, 508);
	}
}
