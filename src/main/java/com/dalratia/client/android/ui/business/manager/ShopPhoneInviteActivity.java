/*
 * Lets the user invite someone to a shop by phone number. startPage packs the shop, and optionally
 * a known invitee, into the intent, and onCreate reads them back. initView prefills the fields
 * from the invitee and enables the send button only in that case; the first edit of the phone
 * field also enables it. Sending validates the number, posts the invite through ShopApi and right
 * away opens the messaging app with a prefilled text. A separate path opens the contact picker,
 * asking for contact permission first and offering the settings page when permission is denied.
 */
package com.dalratia.client.android.ui.business.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.PermissionUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.utils.AppPackageUtils;
import com.dalratia.client.android.component.common.utils.PermissionSettingUtils;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.ShopApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.entities.shop.ShopInviteBean;
import com.dalratia.client.android.component.network.entities.shop.ShopInviteResult;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.ui.business.contact.ContactInviteActivity;
import com.dalratia.client.android.utils.AppUtils;

public class ShopPhoneInviteActivity extends MvpBaseActivity {
    private AppCompatEditText edit_phone, user_name;
    private SimpleToolbar toolbar;

    /**
     * Null when the page was started without a shop; sendInvite and toOpenContactPage then do
     * nothing.
     */
    private ShopBean shopBean;
    //外界传递得人
    private ShopInviteBean shopInviteBean;

    private static final String INTENT_EXTERNAL_DATA = "INTENT_EXTERNAL_DATA";
    private static final String INTENT_EXTERNAL_DATA_MEMBER = "INTENT_EXTERNAL_DATA_MEMBER";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // startPage adds each extra only when it is non-null, so both reads can give null; the
        // member extra is read only if present.
        shopBean = (ShopBean) intent.getSerializableExtra(INTENT_EXTERNAL_DATA);
        if (intent.hasExtra(INTENT_EXTERNAL_DATA_MEMBER)) {
            shopInviteBean = (ShopInviteBean) intent.getSerializableExtra(INTENT_EXTERNAL_DATA_MEMBER);
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_shop_phone_invite;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        // toolbar has to be assigned before this call because setToolbarRightEnable reads it. With
        // no prefilled invitee the send button starts disabled.
        setToolbarRightEnable(shopInviteBean != null);

        edit_phone = findViewById(R.id.edit_phone);
        user_name = findViewById(R.id.user_name);
        if (shopInviteBean != null) {
            edit_phone.setText(shopInviteBean.getInviteeId());
            user_name.setText(shopInviteBean.getInviteeName());
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(v -> checkToFinishPage());
        toolbar.setRightTitleClickListener(v -> sendInvite());

        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Once isEdit is set, later changes skip this block, so the button is enabled on
                // the first change and is not turned off here when the field is cleared;
                // getPhoneNum does the real check on send.
                if (!isEdit) {
                    isEdit = true;
                    setToolbarRightEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (!isEdit) {
                    isEdit = true;
                    setToolbarRightEnable(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    private void setToolbarRightEnable(boolean isEnable) {
        // Sets both states together so they never disagree; a disabled right title does not
        // deliver clicks to sendInvite.
        toolbar.getRightTitleText().setSelected(isEnable);
        toolbar.getRightTitleText().setEnabled(isEnable);
    }

    /**
     * Returns the trimmed number or null. A missing view or text gives null silently, and every
     * other rejection shows a toast first. Only length and first character are checked: "
     * 12345678901 " trims to 11 characters starting with 1 and passes unless it equals the current
     * user's bound phone, while "1234567890" (10 characters) is rejected.
     */
    private String getPhoneNum() {
        if (edit_phone == null) {
            return null;
        }
        final Editable editable = edit_phone.getText();
        if (editable == null) {
            return null;
        }
        String phoneNum = editable.toString().trim();
        if (TextUtils.isEmpty(phoneNum)) {
            showWarnToast("请输入手机号");
            return null;
        }
        if (phoneNum.length() != 11 || !phoneNum.startsWith("1")) {
            showWarnToast("请输入正确手机号");
            return null;
        }
        if (phoneNum.equals(UserCache.getBindPhone())) {
            showWarnToast("您不能邀请自己");
            return null;
        }
        return phoneNum;
    }

    /**
     * May return an empty string; sendInvite does not check the name and sends it as is.
     */
    private String getUserName() {
        if (user_name == null) {
            return null;
        }
        final Editable datum = user_name.getText();
        if (datum == null) {
            return null;
        }
        return datum.toString().trim();
    }

    /**
     * The SMS intent starts right after the request is queued, without waiting for its result, so
     * the messaging app opens even if the server later rejects the invite. Validation failures and
     * a missing shop return before either step.
     */
    private void sendInvite() {
        String phone = getPhoneNum();
        if (TextUtils.isEmpty(phone)) {
            return;
        }
        String userName = getUserName();
        if (shopBean == null) {
            return;
        }
        ShopApi.sendPhoneInvite(shopBean.getBusinessId(), UserCache.getUserId(), phone, userName, new CommonCallback<ShopInviteResult>(true, this) {
            @Override
            public void onDataSuccess(ShopInviteResult data) {
                // Every server outcome ends in finish(), so the page closes after a success, a
                // repeat invite, a deleted user or any other failure; only onDataError leaves it
                // open.
                if (data.isSuccess()) {
                    onSendSuccess();
                } else if (data.isInvited()) {
                    showWarnToast("您已经邀请过该用户");
                } else if (data.isDeleted()) {
                    showWarnToast("该用户已删除");
                } else {
                    showErrorToastCenter("邀请失败，请确认信息再次邀请");
                }
                finish();
            }

            @Override
            public void onDataError(int errorCode, String errorInfo) {
                super.onDataError(errorCode, errorInfo);
                showErrorToastCenter(errorInfo);
            }
        });
        String msgContent = AppUtils.getSendMessage(shopBean.getConName(), ConfigDataManager.getInstance().getApkDownloadUrl());
        doSendSMSTo(phone, msgContent);
    }

    /**
     * Starts the page with no prefilled invitee, so the send button starts disabled.
     */
    public static void startPage(Activity activity, ShopBean shopBean) {
        startPage(activity, shopBean, null);
    }


    public void doSendSMSTo(String toPhoneNo, String smsBody) {
        if (TextUtils.isEmpty(toPhoneNo)) {
            return;
        }
        // ACTION_SENDTO with an smsto URI opens a messaging app with the number and body filled
        // in; the user still sends the message there.
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + toPhoneNo));
        intent.putExtra("sms_body", smsBody);
        startActivity(intent);
    }


    private void onSendSuccess() {
    }

    /**
     * Both handlers take the clicked View and differ only in the isInvite flag passed on to
     * ContactInviteActivity.
     */
    public void onContactSelect(View view) {
        checkToOpenContactPage(false);
    }

    public void onContactInvite(View view) {
        checkToOpenContactPage(true);
    }

    private void checkToOpenContactPage(boolean isInvite) {
        // With contact permission already granted the picker opens at once; otherwise the request
        // callback opens it on grant or shows the settings dialog on denial.
        if (PermissionUtils.isGranted(PermissionsProvider.needPermissionsContact)) {
            toOpenContactPage(isInvite);
        } else {
            requestPermission(isInvite);
        }
    }

    private void toOpenContactPage(boolean isInvite) {
        if (shopBean == null) {
            return;
        }
        ContactInviteActivity.startPage(this, shopBean, isInvite);
    }

    private void requestPermission(boolean isInvite) {
        PermissionUtils.permission(PermissionsProvider.needPermissionsContact)
                .callback(new PermissionUtils.SimpleCallback() {

                    @Override
                    public void onGranted() {
                        toOpenContactPage(isInvite);
                    }

                    @Override
                    public void onDenied() {
                        showPermissionDialog();
                    }
                })
                .request();
    }

    protected void showPermissionDialog() {
        // Not cancelable, so the dialog closes only through its cancel or confirm button; confirm
        // also opens the app's permission settings.
        DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_setting_permission))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnClickListener((dialog, view) -> {
                    int id = view.getId();
                    if (id == R.id.update_cancel) {
                        dialog.dismiss();
                    } else if (id == R.id.update_sure) {
                        dialog.dismiss();
                        goToAppSettingPage();
                    }
                }).setCancelable(false)
                .create();
        // The texts are set after create and before show, so the shared permission layout shows
        // the contacts wording.
        final TextView title = (TextView) dialogPlus.findViewById(R.id.tv_title);
        title.setText("您已禁用通讯录权限");
        final TextView tvDes = (TextView) dialogPlus.findViewById(R.id.tv_des);
        tvDes.setText("如果想使用群发邀请功能，请到“设置”中开启");
        dialogPlus.show();
    }

    private void goToAppSettingPage() {
        PermissionSettingUtils.jumpPermissionPage(this,
                AppPackageUtils.getPackageName(this));
    }

    /**
     * Starts nothing when activity is null; a null shopBean or bean just leaves its extra out, and
     * onCreate reads that back as null.
     */
    public static void startPage(Activity activity, ShopBean shopBean, ShopInviteBean bean) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ShopPhoneInviteActivity.class);
        if (shopBean != null) {
            intent.putExtra(INTENT_EXTERNAL_DATA, shopBean);
        }
        if (bean != null) {
            intent.putExtra(INTENT_EXTERNAL_DATA_MEMBER, bean);
        }
        activity.startActivity(intent);
    }
}
