/*
 * Shows a contact form for the current user's business and submits a name, phone, title choice,
 * contact id and remark through ContactApi. initView binds the views, fills a shop header from
 * UserCache, and requests any stored submission. showData then opens the form for editing when
 * nothing is stored, or shows the stored values read-only. Both toolbar buttons use the enabled
 * state of tv_edit_username as the mode flag. In edit mode the right button submits and the left
 * opens a confirm dialog. In read-only mode the right button switches to editing and the left
 * closes the page. An optional VideoListInfoVO from the launch intent adds its video id to the
 * submission.
 */
package com.dalratia.client.android.ui.home.edit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.KeyboardUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.ContactApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.business.BusinessCommitAbsResultInfo;
import com.dalratia.client.android.component.network.entities.business.BusinessCommitInfoBean;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.component.network.querybody.UpdateSettingUserInfoRequest;

public class BusinessFlowActivity extends MvpBaseActivity {

    /**
     * Intent key shared by startPage and onCreate.
     */
    private static final String INTENT_EXTERNAL_DATA = "INTENT_EXTERNAL_DATA";
    private SimpleToolbar toolbar;
    private View rl_ml_location_container;
    private TextView business_user_name, business_location, tv_progress, tv_edit_usershort;
    /**
     * Null when the page was started without a video; the submission then leaves putVideoId unset.
     */
    private VideoListInfoVO videoListInfoVO;
    private AppCompatEditText tv_edit_username, tv_edit_telephone, tv_edit_wx, tv_remark;
    private ImageView user_logo;
    private RadioGroup rl_sex_container;
    private RadioButton rb_male, rb_female;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoListInfoVO = (VideoListInfoVO) getIntent().getSerializableExtra(INTENT_EXTERNAL_DATA);
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business_flow;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        toolbar.getRightTitleText().setSelected(true);
        rl_ml_location_container = findViewById(R.id.rl_ml_location_container);
        business_user_name = findViewById(R.id.business_user_name);
        user_logo = findViewById(R.id.user_logo);
        business_location = findViewById(R.id.business_location);
        tv_edit_username = findViewById(R.id.tv_edit_username);
        tv_edit_usershort = findViewById(R.id.tv_edit_usershort);
        rl_sex_container = findViewById(R.id.rl_sex_container);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        tv_edit_telephone = findViewById(R.id.tv_edit_telephone);
        tv_edit_wx = findViewById(R.id.tv_edit_wx);
        tv_remark = findViewById(R.id.tv_remark);
        tv_progress = findViewById(R.id.tv_progress);
        // The header is filled from the local cache right away; the form values arrive later
        // through the network callback.
        setMlShopView();
        requestData();
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener((v) -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            // The username field's enabled state marks edit mode, and setViewEnable sets it
            // together with the other fields.
            if (tv_edit_username.isEnabled()) {
                showBackDialog();
            } else {
                finish();
            }
        });
        toolbar.setRightTitleClickListener((v) -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            if (tv_edit_username.isEnabled()) {
                commitData();
            } else {
                setViewEnable(true);
            }
        });
        // Each radio button writes its own label into tv_edit_usershort, the text shown in place
        // of the radio group in read-only mode.
        rb_male.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tv_edit_usershort.setText("先生");
            }
        });
        rb_female.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (isChecked) {
                tv_edit_usershort.setText("女士");
            }
        });
        setRemarkTextListener();
    }

    private void setMlShopView() {
        ImageLoaderManager.getInstance().loadImageCircle(this, user_logo, UserCache.getAvatar());
        business_user_name.setText(UserCache.getShopName());
        AddressBean firstContactAddress = UserCache.getFirstContactAddress();
        // Hides the row when there is no first address or its address text is empty. Otherwise the
        // row shows the address's POI name, not its address text.
        if (firstContactAddress == null || TextUtils.isEmpty(firstContactAddress.getAddress())) {
            rl_ml_location_container.setVisibility(View.GONE);
        } else {
            rl_ml_location_container.setVisibility(View.VISIBLE);
            business_location.setText(firstContactAddress.getPoiName());
        }
    }

    private void requestData() {
        getCurrentUserInfo();
    }

    private void getCurrentUserInfo() {
        ContactApi.requestGetBusinessInfo(new CommonCallback<BusinessCommitAbsResultInfo>(true, this) {
            @Override
            public void onDataSuccess(BusinessCommitAbsResultInfo businessCommitAbsResultInfo) {
                super.onDataSuccess(businessCommitAbsResultInfo);
                // showData treats a null payload as "nothing stored" and opens the form for
                // editing.
                BusinessFlowActivity.this.showData(businessCommitAbsResultInfo.getData());
            }

            @Override
            public void onDataError(int errorNo, String strMsg) {
                // Only the base handling runs, so no mode is set and the fields keep their current
                // enabled state.
                super.onDataError(errorNo, strMsg);
            }
        });
    }

    public void onVideoShow(View view) {

    }


    public void onUpdateVideoShare(View view) {
    }

    public void onContentExpand(View view) {

    }

    /**
     * Stops with a toast when the name is empty. The phone is checked by getPhoneText, which shows
     * its own toast and returns null on failure. The contact id and remark may be empty.
     */
    public void commitData() {
        hideSoftInput();
        String userName = getViewText(tv_edit_username);
        if (TextUtils.isEmpty(userName)) {
            showToast("请输入联系人姓名");
            return;
        }
        String userPhone = getPhoneText();
        if (TextUtils.isEmpty(userPhone)) return;
        String wx = getViewText(tv_edit_wx);
        int sex = getSex();
        String remark = getViewText(tv_remark);
        UpdateSettingUserInfoRequest request = new UpdateSettingUserInfoRequest();
        request.setMobile(userPhone);
        request.setName(userName);
        // The remark always gets a fixed prefix label, so an empty remark still sends the label
        // alone.
        remark = "流量投放：" + remark;
        request.setRemark(remark);
        request.setWechatNo(wx);
        request.setMrMs(sex);
        // The video and business ids come from ConfigDataManager, not from the form.
        request.setVideoId(ConfigDataManager.getInstance().getMLBusinessVideoId());
        if (videoListInfoVO != null) {
            request.setPutVideoId(videoListInfoVO.getVideoId());
        }
        request.setBusinessId(ConfigDataManager.getInstance().getMLBusinessId());
        ContactApi.requestContactAdd(request, new CommonCallback<StringDataVo>(true, this) {
            @Override
            public void onDataSuccess(StringDataVo s) {
                super.onDataSuccess(s);
                BusinessFlowActivity.this.onCommitDataSuccess();
            }

            @Override
            public void onDataError(int errorNo, String strMsg) {
                super.onDataError(errorNo, strMsg);
                BusinessFlowActivity.this.showToast("提交失败，请您稍后再试");
            }
        });
    }

    /**
     * Success closes the page and shows a confirmation. Failure keeps the page open with a generic
     * toast.
     */
    private void onCommitDataSuccess() {
        finish();
        showToast("信息已提交，等待工作人员与您联系");
    }

    private String getPhoneText() {
        String phone = getViewText(tv_edit_telephone);
        if (TextUtils.isEmpty(phone)) {
            showToast("请输入手机号");
            return null;
        }
        // mainland mobile numbers: 11 digits starting with 1
        if (phone.length() == 11 && phone.startsWith("1")) {
            return phone;
        }
        showToast("请输入正确手机号");
        return null;
    }

    /**
     * The codes match setViewData and getUserShortName: female 1, male 0, and 2 when neither
     * button is checked.
     */
    private int getSex() {
        if (rb_female.isChecked()) {
            return 1;
        }
        if (rb_male.isChecked()) {
            return 0;
        }
        return 2;
    }

    private void showData(BusinessCommitInfoBean businessCommitInfoBean) {
        if (businessCommitInfoBean == null) {
            setViewEnable(true);
        } else {
            setViewEnable(false);
            setViewData(businessCommitInfoBean);
        }
    }

    private void setViewData(BusinessCommitInfoBean businessCommitInfoBean) {
        tv_edit_username.setText(businessCommitInfoBean.getName());
        tv_edit_usershort.setText(getUserShortName(businessCommitInfoBean.getMrMs()));
        tv_edit_telephone.setText(businessCommitInfoBean.getMobile());
        tv_edit_wx.setText(businessCommitInfoBean.getWechatNo());
        tv_remark.setText(businessCommitInfoBean.getRemark());
        // The counter is updated only for a non-null remark; a 12-character remark shows "12/200".
        if (businessCommitInfoBean.getRemark() != null) {
            tv_progress.setText(String.format("%d/200", businessCommitInfoBean.getRemark().length()));
        }
        // The radio states follow the stored code. Any code other than 0 or 1 clears both, and
        // getSex would then send 2.
        if (businessCommitInfoBean.getMrMs() == 0) {
            rb_male.setChecked(true);
            rb_female.setChecked(false);
        } else if (businessCommitInfoBean.getMrMs() == 1) {
            rb_male.setChecked(false);
            rb_female.setChecked(true);
        } else {
            rb_male.setChecked(false);
            rb_female.setChecked(false);
        }
    }

    /**
     * Edit mode shows the radio group and hides the short label; read-only mode does the reverse.
     * The right title also switches between its submit and edit labels.
     */
    private void setViewEnable(boolean enable) {
        toolbar.getRightTitleText().setText(enable ? "提交" : "编辑");
        tv_edit_username.setEnabled(enable);
        tv_edit_usershort.setEnabled(enable);
        tv_edit_telephone.setEnabled(enable);
        tv_edit_wx.setEnabled(enable);
        rl_sex_container.setVisibility(enable ? View.VISIBLE : View.GONE);
        tv_edit_usershort.setVisibility(enable ? View.GONE : View.VISIBLE);
        tv_remark.setEnabled(enable);
    }

    private void setRemarkTextListener() {
        tv_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tv_remark.getText() == null) return;
                String content = s.toString();
                // Same truncation as in AddWxPrgActivity: setText fires the watcher again. A
                // pasted 250-character text becomes 200 and shows "200/200".
                if (content.length() > 200) {
                    tv_remark.setText(content.substring(0, 200));
                    tv_remark.requestFocus();
                    tv_remark.setSelection(tv_remark.getText().length());
                }
                tv_progress.setText(String.format("%d/200", tv_remark.getText().length()));

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    private void hideSoftInput() {
        KeyboardUtils.hideSoftInput(this);
    }

    private String getViewText(AppCompatEditText editText) {
        // Returns null, not an empty string, when the view or its text is null; callers test with
        // TextUtils.isEmpty, which covers both.
        return (editText == null || editText.getText() == null) ? null : String.valueOf(editText.getText());
    }

    /**
     * Uses a plain startActivity with no request code, so no result comes back to the caller,
     * unlike AddWxPrgActivity.
     */
    public static void startPage(Context context, VideoListInfoVO videoListInfoVO) {
        if (context == null) return;
        Intent intent = new Intent(context, BusinessFlowActivity.class);
        if (videoListInfoVO != null) {
            intent.putExtra(INTENT_EXTERNAL_DATA, videoListInfoVO);
        }
        context.startActivity(intent);
    }

    private String getUserShortName(int sex) {
        // Any code other than 0 or 1 maps to the unknown label.
        return sex == 0 ? "先生" : (sex == 1 ? "女士" : "未知");
    }


}
