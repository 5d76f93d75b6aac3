/*
 * Lets the user bind a phone number with a verification code by handing the layout's phone field,
 * code field, send-code button and confirm button to BindPhoneComponent, which runs the exchange.
 * On success the screen opens HomeActivity and closes itself. The component's timer is cancelled
 * when the screen is destroyed.
 */
package com.dalratia.client.android.ui.phone;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.widget.BindPhoneComponent;

/**
 * describe:绑定手机号
 **/

public class BindPhoneActivity extends MvpBaseActivity {

    private SimpleToolbar toolbar;

    private BindPhoneComponent bindPhoneComponent;

    @Override
    protected int initLayout() {
        return R.layout.activity_bind_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        TextView tvSure = findViewById(R.id.tv_sure);
        TextView tvSendCode = findViewById(R.id.tv_send_code);
        EditTextWithDel editPhone = findViewById(R.id.edit_phone);
        AppCompatEditText edCode = findViewById(R.id.ed_code);
        // The component owns the click handling of both buttons and reports back only through the
        // listener set next; the field is kept so onDestroy can reach the component.
        bindPhoneComponent = new BindPhoneComponent(this, tvSure, tvSendCode, editPhone, edCode);
        bindPhoneComponent.setBindPhoneListener(new BindPhoneComponent.OnBindPhoneListener() {
            @Override
            public void onBindPhoneSuccess(String mobile, boolean autoBind) {
                // 绑定手机号成功
                toOpenHomeAndFinish();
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
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The field is null only if initView never ran. Cancelling stops the component's timer
        // from running after this screen is gone.
        if (bindPhoneComponent != null) {
            bindPhoneComponent.cancelTimer();
        }
    }

    private void toOpenHomeAndFinish() {
        // Home is started first and this screen is then finished, so pressing back from home does
        // not return to the bind screen.
        ActivityUtils.startActivity(HomeActivity.class);
        finish();
    }

    public static void startPage(Context context) {
        // A null context makes this a silent no-op rather than a crash.
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, BindPhoneActivity.class);
        context.startActivity(intent);
    }
}
