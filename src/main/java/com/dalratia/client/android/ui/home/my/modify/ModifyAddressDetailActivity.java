/*
 * Lets the user edit a saved location entry made of a picked place, a free-text address detail
 * capped at 50 characters, and a title. onCreate reads the UserConnData extra and its AddressBean,
 * initView fills the fields from them, and the listeners connect the fields to the toolbar. The
 * toolbar's right action starts disabled. The first edit to either text field, or a place returned
 * from the location search page, enables it through setViewEdit, which keeps the inherited isEdit
 * flag in step with the button. Submitting sends the bean, the entry id and the title through
 * UserApi; on success it flags the mine screen for refresh, returns result 1010 and closes.
 */
package com.dalratia.client.android.ui.home.my.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.PermissionUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.utils.MlAppUitl;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.videocard.AddConnResult;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.ui.search.LocationSearchActivity;

public class ModifyAddressDetailActivity extends MvpBaseActivity {
    /**
     * Key under which startPage stores the UserConnData and onCreate reads it back.
     */
    private static final String INTENT_EXTERNAL_DATA = "INTENT_EXTERNAL_DATA";
    private SimpleToolbar toolbar;
    private TextView tv_business_location;
    private TextView tv_progress;
    private AppCompatEditText tv_name;

    private EditTextWithDel edit_address_detail;
    /**
     * The place being edited: it starts as the entry's detail, is replaced by a search result, and
     * is changed in updateAddress just before submit. While it is null, submit stops at a warning
     * toast.
     */
    private AddressBean addressBean;
    /**
     * Null when the page is opened without data; updateAddress then sends a null id.
     */
    private UserConnData userConnData;


    /**
     * Character cap for the address detail, enforced inside its text watcher rather than by the
     * view.
     */
    private int textMaxLength = 50;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        userConnData = (UserConnData) getIntent().getSerializableExtra(INTENT_EXTERNAL_DATA);
        if (userConnData != null) {
            // addressBean stays null when no data was passed, so the location field starts empty.
            addressBean = userConnData.getDetail();
        }
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_edit_address_detail;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        // Placed right after the toolbar lookup because setViewEdit dereferences toolbar; the
        // submit action stays disabled until something changes.
        setViewEdit(false);
        edit_address_detail = findViewById(R.id.edit_address_detail);
        tv_business_location = findViewById(R.id.tv_business_location);
        tv_progress = findViewById(R.id.tv_progress);
        tv_name = findViewById(R.id.tv_name);
        if (addressBean != null) {
            tv_business_location.setText(addressBean.getPoiName());
            edit_address_detail.setText(addressBean.getAddress());
        }
        if (userConnData != null && !TextUtils.isEmpty(userConnData.getTitle())) {
            tv_name.setText(userConnData.getTitle());
            // Shows the title length against 6; for example, a 4-character title shows "4/6".
            tv_progress.setText(String.format("%d/6", userConnData.getTitle().length()));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        edit_address_detail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edit_address_detail.getText() == null) {
                    return;
                }
                String content = s.toString();
                // Over-long input is cut back. For example, pasting 60 characters keeps the first
                // 50. The setText call fires this watcher again, but that pass sees 50 characters
                // and skips the cut. The cursor is then moved to the end so typing continues after
                // the kept text.
                if (content.length() > textMaxLength) {
                    edit_address_detail.setText(content.substring(0, textMaxLength));
                    edit_address_detail.requestFocus();
                    edit_address_detail.setSelection(edit_address_detail.getText().length());
                }
                //如果添加了字，重新检测是否可提交
                if (!isEdit){
                    setViewEdit(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable text = tv_name.getText();
                if (text == null){
                    return;
                }
                // Recomputed from the field on every change, so deletions lower the count too.
                tv_progress.setText(String.format("%d/6", text.length()));
                if (!isEdit){
                    setViewEdit(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Back goes through the inherited checkToFinishPage, which sees the isEdit flag set here.
        toolbar.setLeftTitleClickListener(v -> checkToFinishPage());
        toolbar.setRightTitleClickListener(v -> updateAddress());
        tv_business_location.setOnClickListener(v -> {
            // True only when permission was already held. Otherwise the permission callback opens
            // the page itself, so it is never opened twice for one tap.
            if (checkToRequestLocationPermission()) {
                openLocationPage();
            }
        });
    }

    private void openLocationPage() {
        LocationSearchActivity.startPage(this);
    }

    private boolean checkToRequestLocationPermission() {
        boolean isGranted = PermissionUtils.isGranted(PermissionsProvider.getLocationPermissions());
        if (!isGranted) {
            PermissionUtils.permission(PermissionsProvider.getLocationPermissions())
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            openLocationPage();
                        }

                        @Override
                        public void onDenied() {
                            // On denial only a dialog is shown and the search page is not opened.
                            PermissionsProvider.showMissingPermissionDialog(ModifyAddressDetailActivity.this, R.string.no_permission_title, R.string.no_permission, null);
                        }
                    }).request();
        }
        // Reports the state from before any request, since the request answers later through the
        // callback.
        return isGranted;
    }

    /**
     * 设置view的状态（显示可操作性）
     */
    private void setViewEdit(boolean isEdit) {
        this.isEdit = isEdit;
        toolbar.getRightTitleText().setSelected(isEdit);
        toolbar.getRightTitleText().setEnabled(isEdit);
    }

    private void updateAddress() {
        // A place is required; with no entry data and no search result there is nothing to submit.
        if (addressBean == null) {
            showWarnToast("请选择位置");
            return;
        }
        Editable text = edit_address_detail.getText();
        if (text == null) {
            return;
        }
        // Trimmed before comparing, so "Room 1 " still equals a stored "Room 1" and keeps the
        // existing poiId.
        String addressName = text.toString().trim();
        Integer id = null;
        if (userConnData != null) {
            id = userConnData.getId();
        }
        // When the typed detail differs from the bean's address, the bean gets a new random poiId
        // as well as the new text. For example, changing "Room 1" to "Room 2" replaces both.
        if (!addressName.equals(addressBean.getAddress())) {
            addressBean.setPoiId(MlAppUitl.getRandomUUID());
            addressBean.setAddress(addressName);
        }
        Editable tv_nameText = tv_name.getText();
        // Defaults to an empty string when the field has no text, so a non-null title is always
        // sent.
        String title = "";
        if (tv_nameText != null){
            title = tv_nameText.toString().trim();
        }
        UserApi.addUserConnAddress(addressBean, id, title,new CommonCallback<AddConnResult>(true, this) {
            @Override
            public void onDataSuccess(AddConnResult data) {
                super.onDataSuccess(data);
                // Only a successful response closes the page; an error keeps the user's edits in
                // place.
                onUpdateSuccess();
            }

            @Override
            public void onDataError(int errorCode, String errorMsg) {
                super.onDataError(errorCode, errorMsg);
                showErrorToastCenter("更新地址失败，请稍后再试");
            }

        });
    }

    private void onUpdateSuccess() {
        // Tells the mine screen to reload the next time it checks this cache flag.
        ConstantCache.isNeedRefreshMine = true;
        setResult(1010);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Accepts only a result with request code 11 and result code 12 that carries
        // RESULT_SEARCH_DATA.
        if (resultCode == 12 && requestCode == 11) {
            if (data != null && data.hasExtra("RESULT_SEARCH_DATA")) {
                // Replaces the whole bean while keeping userConnData, so the next submit sends the
                // new place under the original entry id.
                this.addressBean = (AddressBean) data.getSerializableExtra("RESULT_SEARCH_DATA");
                setAddressText(addressBean);
                //如果设置了地址，重新检测是否可提交
                if (!isEdit){
                    setViewEdit(true);
                }
            }
        }
    }

    private void setAddressText(AddressBean addressBean) {
        if (addressBean != null){
            tv_business_location.setText(addressBean.getPoiName());
            edit_address_detail.setText(addressBean.getAddress());
        }
    }

    public static void startPage(Activity activity, UserConnData userConnData) {
        if (activity == null) {
            // A null activity is ignored silently.
            return;
        }
        Intent intent = new Intent(activity, ModifyAddressDetailActivity.class);
        if (userConnData != null) {
            intent.putExtra(INTENT_EXTERNAL_DATA, userConnData);
        }
        // The caller receives result 1010 for request 509 after a successful update.
        activity.startActivityForResult(intent, 509);

    }
}
