/*
 * Shows a contact form for a business (contact name, salutation, phone, WeChat ID, location,
 * remark) under a profile card for the account whose uid comes from ConfigDataManager.getMLUid().
 * initView binds the views and starts two requests in sequence: first the ML profile (UserApi),
 * then the saved contact info (ContactApi). If saved info exists, the form opens read-only;
 * otherwise it opens editable. The toolbar's right button switches to edit mode, and in edit mode
 * it submits through commitData. After a successful submit, a bottom profile dialog appears, and
 * closing it finishes the activity. A location picked in the search dialog is reverse-geocoded
 * into nearbyAddressBean, which adds coordinates to the next submit.
 */
package com.dalratia.client.android.ui.home.edit;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.blankj.utilcode.util.KeyboardUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.map.LocationApi;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.apis.ContactApi;
import com.dalratia.client.android.component.network.apis.NexusApi;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.IntDataResult;
import com.dalratia.client.android.component.network.entities.MineDataVO;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.business.BusinessCommitAbsResultInfo;
import com.dalratia.client.android.component.network.entities.business.BusinessCommitInfoBean;
import com.dalratia.client.android.component.network.manager.ConfigDataManager;
import com.dalratia.client.android.component.network.querybody.UpdateSettingUserInfoRequest;
import com.dalratia.client.android.module.publish.location.PublishSearchListener;
import com.dalratia.client.android.utils.AppUtils;
import com.dalratia.client.android.utils.LoginUtils;
import com.dalratia.client.android.utils.MlDialogUtil;
import com.dalratia.client.android.widget.FocusView;

public class BusinessSettingActivity extends MvpBaseActivity {

    private SimpleToolbar toolbar;
    private View rl_location_container;
    private View rl_ml_location_container;
    private TextView business_user_name;
    private ImageView image_back;
    private ImageView user_logo;
    private FocusView user_focus;
    private TextView user_come;
    private TextView business_location;

    private AppCompatEditText tv_edit_username;
    private TextView tv_edit_usershort;
    private RadioButton rb_male;
    private RadioButton rb_female;
    private AppCompatEditText tv_edit_telephone;
    private AppCompatEditText tv_edit_wx;
    private RadioGroup rl_sex_container;
    private TextView tv_edit_location;
    private AppCompatEditText tv_remark;
    private TextView tv_progress;

    /**
     * The ML profile, set by getMLUserData. The header card, the focus button and the post-submit
     * dialog all read it. While it is null, resetFocusData skips its request and showMLUserDialog
     * shows nothing.
     */
    private UserInfoBean mlUserInfoBean;

    /**
     * Set only by refreshGeoData. While null, commitData sends the location text without latitude
     * and longitude.
     */
    private AddressBean nearbyAddressBean;

    /**
     * The location search dialog from the latest showSearchLayout call, kept so the cancel
     * callback and the geocode result can dismiss it.
     */
    private DialogPlus finalDialog = null;

    @Override
    protected void initView() {
        // requestData runs only after every view is bound, because its callbacks write into these
        // fields.
        super.initView();

        toolbar = findViewById(R.id.toolbar);
        toolbar.getRightTitleText().setSelected(true);
        rl_location_container = findViewById(R.id.rl_location_container);
        rl_ml_location_container = findViewById(R.id.rl_ml_location_container);
        business_user_name = findViewById(R.id.business_user_name);
        image_back = findViewById(R.id.image_back);
        user_logo = findViewById(R.id.user_logo);
        user_focus = findViewById(R.id.user_focus);
        user_come = findViewById(R.id.user_come);
        business_location = findViewById(R.id.business_location);


        tv_edit_username = findViewById(R.id.tv_edit_username);
        tv_edit_usershort = findViewById(R.id.tv_edit_usershort);
        rl_sex_container = findViewById(R.id.rl_sex_container);
        rb_male = findViewById(R.id.rb_male);
        rb_female = findViewById(R.id.rb_female);
        tv_edit_telephone = findViewById(R.id.tv_edit_telephone);
        tv_edit_wx = findViewById(R.id.tv_edit_wx);
        tv_edit_location = findViewById(R.id.tv_edit_location);
        tv_remark = findViewById(R.id.tv_remark);
        tv_progress = findViewById(R.id.tv_progress);

        requestData();

    }

    @Override
    protected void initListener() {
        super.initListener();
        // Whether the name field is enabled is the mode flag that setViewEnable maintains. In edit
        // mode the left button goes to showBackDialog instead of closing the page.
        toolbar.setLeftTitleClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            if (tv_edit_username.isEnabled()) {
                showBackDialog();
            } else {
                finish();
            }
        });
        // The right button's title comes from setViewEnable: "编辑" (Edit) in read mode, which
        // unlocks the form, and "提交" (Submit) in edit mode, which submits it.
        toolbar.setRightTitleClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            if (tv_edit_username.isEnabled()) {
                commitData();
            } else {
                setViewEnable(true);
            }
        });
        user_focus.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            setOnFocusView(user_focus, mlUserInfoBean);

        });
        // setViewEnable(false) disables this row, so its taps are ignored in read mode.
        rl_location_container.setOnClickListener(v -> {
            if (FastClickUtil.isFastClick()) {
                return;
            }
            hideSoftInput();
            showSearchLayout();
        });
        // These listeners keep the salutation text in step with the radio buttons: male gives 先生,
        // female gives 女士. setChecked calls in setViewData also fire them.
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

    /**
     * Fills the header card. The focus button is hidden when the profile belongs to the logged-in
     * user, and the address row is hidden when the profile has no address detail.
     */
    private void setMlShopView(UserInfoBean data) {
        if (data == null) {
            return;
        }
        ImageLoaderManager.getInstance().loadImageCircle(this, user_logo, data.getAvatar());
        business_user_name.setText(data.getShopName());
        String formatPeopleCome = AppUtils.formatPeopleCome(data.getTotalView());
        user_come.setText(formatPeopleCome);
        // formatPeopleCome may return an empty string, for example for a count it does not
        // display, and the view line is then removed.
        user_come.setVisibility(TextUtils.isEmpty(formatPeopleCome) ? View.GONE : View.VISIBLE);
        if (data.getUid().equals(UserCache.getUserId())) {
            user_focus.setVisibility(View.GONE);
        } else {
            user_focus.setVisibility(View.VISIBLE);
            setFocusViewUi(user_focus, data.getRelationCode());
        }

        if (!TextUtils.isEmpty(data.getUserAddressDetail())) {
            rl_ml_location_container.setVisibility(View.VISIBLE);
            business_location.setText(data.getUserAddressDetail());
        }else {
            rl_ml_location_container.setVisibility(View.GONE);
        }


    }

    private static void setFocusViewUi(FocusView focusView, int relationCode) {
        focusView.setFocusView(relationCode);
    }

    private void requestData() {
        getMLUserData();
    }

    /**
     * getCurrentUserInfo is started from onFinish rather than onDataSuccess, so the contact
     * request begins only after the profile request has ended.
     */
    private void getMLUserData() {
        UserApi.userInfo(ConfigDataManager.getInstance().getMLUid(), new CommonCallback<MineDataVO>(true, this) {

            @Override
            public void onDataSuccess(MineDataVO data) {
                super.onDataSuccess(data);
                mlUserInfoBean = data.getData();
                setMlShopView(mlUserInfoBean);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                getCurrentUserInfo();
            }
        });
    }

    /**
     * showData decides the mode. On an error nothing beyond the default handling happens, so the
     * fields keep their layout's initial state.
     */
    private void getCurrentUserInfo() {
        ContactApi.requestGetBusinessInfo(new CommonCallback<BusinessCommitAbsResultInfo>(true, this) {
            @Override
            public void onDataSuccess(BusinessCommitAbsResultInfo data) {
                super.onDataSuccess(data);
                showData(data.getData());
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);

            }
        });
    }

    /**
     * Validation stops at the first problem, in this order: name, then phone (getPhoneText shows
     * its own toast), then WeChat ID. Location and remark may be empty.
     */
    public void commitData() {
        hideSoftInput();
        String username = getViewText(tv_edit_username);
        if (TextUtils.isEmpty(username)) {
            showToast("请输入联系人姓名");
            return;
        }
        String telephone = getPhoneText();
        if (TextUtils.isEmpty(telephone)) {
            return;
        }
        String wx = getViewText(tv_edit_wx);
        if (TextUtils.isEmpty(wx)) {
            showToast("请输入微信号");
            return;
        }
        // Gender code: 0 for male, 1 for female, 2 when neither button is checked.
        int sex = getSex();
        String location = getViewText(tv_edit_location);
        String contentName = getViewText(tv_remark);
        UpdateSettingUserInfoRequest request = new UpdateSettingUserInfoRequest();
        request.setMobile(telephone);
        request.setName(username);
        request.setPos(location);
        // The remark is always sent with the fixed prefix "高级功能：" in front of the typed text.
        request.setRemark("高级功能：" + contentName);
        request.setWechatNo(wx);
        request.setMrMs(sex);

        // The video and business ids come from ConfigDataManager, not from the form.
        request.setVideoId(ConfigDataManager.getInstance().getMLBusinessVideoId());
        request.setBusinessId(ConfigDataManager.getInstance().getMLBusinessId());

        // Coordinates are sent only after a location was picked through the search dialog in this
        // session.
        if (nearbyAddressBean != null) {
            request.setLatitude(String.valueOf(nearbyAddressBean.getLatitude()));
            request.setLongitude(String.valueOf(nearbyAddressBean.getLongitude()));
        }

        ContactApi.requestContactAdd(request, new CommonCallback<StringDataVo>(true, this) {
            @Override
            public void onDataSuccess(StringDataVo data) {
                super.onDataSuccess(data);
                onCommitDataSuccess();
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
                showToast(msg);
            }
        });

    }

    /**
     * The form is locked first. About 500 ms later the profile dialog is shown. If mlUserInfoBean
     * is null, showMLUserDialog returns and the activity stays open in read mode.
     */
    private void onCommitDataSuccess() {
        setViewEnable(false);
        ThreadUtils.runOnUiThread(() -> showMLUserDialog(mlUserInfoBean), 500);
    }

    /**
     * Checks only the length and the first character. For example, "13800000000" passes, while
     * "138000" or "23800000000" get the "请输入正确手机号" toast and return null.
     */
    private String getPhoneText() {
        String telephone = getViewText(tv_edit_telephone);
        if (TextUtils.isEmpty(telephone)) {
            showToast("请输入手机号");
            return null;
        }
        if (telephone.length() == 11 && telephone.startsWith("1")) {
            return telephone;
        }
        showToast("请输入正确手机号");
        return null;
    }

    private int getSex() {
        if (rb_female.isChecked()) {
            return 1;
        }
        if (rb_male.isChecked()) {
            return 0;
        }
        return 2;
    }

    /**
     * Saved info shows the form read-only. A null result means nothing is saved yet, so the form
     * opens in edit mode.
     */
    private void showData(BusinessCommitInfoBean data) {
        if (data != null) {
            setViewEnable(false);
            setViewData(data);
        } else {
            setViewEnable(true);
        }
    }

    private void setViewData(BusinessCommitInfoBean data) {
        tv_edit_username.setText(data.getName());
        // getUserShortName maps 0 to 先生, 1 to 女士 and anything else to 未知.
        tv_edit_usershort.setText(getUserShortName(data.getMrMs()));
        tv_edit_telephone.setText(data.getMobile());
        tv_edit_wx.setText(data.getWechatNo());
        tv_edit_location.setText(data.getPos());
        tv_remark.setText(data.getRemark());
        if (data.getRemark() != null) {
            tv_progress.setText(String.format("%d/200", data.getRemark().length()));
        }

        // For 0 and 1, setChecked fires the radio listeners, which rewrite the same salutation.
        // For any other code both buttons are unchecked and the 未知 text from above stays.
        if (data.getMrMs() == 0) {
            rb_male.setChecked(true);
            rb_female.setChecked(false);
        } else if (data.getMrMs() == 1) {
            rb_male.setChecked(false);
            rb_female.setChecked(true);
        } else {
            rb_male.setChecked(false);
            rb_female.setChecked(false);
        }


    }

    private String getUserShortName(int mrMs) {
        if (mrMs == 0) {
            return "先生";
        }
        if (mrMs == 1) {
            return "女士";
        }
        return "未知";

    }

    @Override
    protected int initLayout() {
        return R.layout.activity_business_setting;
    }

    /**
     * Edit mode shows the radio group and the back arrow and hides the salutation text. Read mode
     * does the reverse. The enabled state of tv_edit_username is what the toolbar listeners test
     * to tell the two modes apart.
     */
    private void setViewEnable(boolean enable) {
        toolbar.getRightTitleText().setText(enable ? "提交" : "编辑");
        tv_edit_username.setEnabled(enable);
        tv_edit_usershort.setEnabled(enable);
        tv_edit_telephone.setEnabled(enable);
        tv_edit_wx.setEnabled(enable);
        rl_sex_container.setVisibility(enable ? View.VISIBLE : View.GONE);
        image_back.setVisibility(enable ? View.VISIBLE : View.GONE);
        tv_edit_usershort.setVisibility(enable ? View.GONE : View.VISIBLE);
        rl_location_container.setEnabled(enable);
        tv_remark.setEnabled(enable);
    }

    /**
     * Keeps the counter in tv_progress at "length/200" on every change.
     */
    private void setRemarkTextListener() {
        tv_remark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Editable editable = tv_remark.getText();
                if (editable == null) {
                    return;
                }
                final String content = s.toString();

                int len = content.length();
                // Text longer than 200 chars is cut to 200. The setText call re-enters this
                // watcher with at most 200 chars, so the cut happens once, and the cursor is moved
                // to the end.
                if (len > 200) {
                    tv_remark.setText(content.substring(0, 200));
                    tv_remark.requestFocus();
                    tv_remark.setSelection(tv_remark.getText().length());
                }
                // Reads the field's current text, so pasting 250 characters leaves the counter at
                // 200/200 after the cut.
                tv_progress.setText(String.format("%d/200", editable.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Callbacks from the location search layout. Cancel closes the dialog. A picked tip is
     * reverse-geocoded only if it has both a point and a name; otherwise a location-error toast is
     * shown.
     */
    private final PublishSearchListener publishSearchListener = new PublishSearchListener() {
        @Override
        public void onCancel() {
            if (null != finalDialog) {
                finalDialog.dismiss();
            }
            hideSoftInput();
        }

        @Override
        public void onItemClick(Tip tip) {
            if (null == tip || null == tip.getPoint() || TextUtils.isEmpty(tip.getName())) {
                showToast(BaseContext.getString(R.string.get_location_error));
                return;
            }
            refreshGeoData(tip);
        }

        @Override
        public void setSecrecy() {

        }
    };

    private void hideSoftInput() {
        // 关闭键盘
        KeyboardUtils.hideSoftInput(this);
    }

    /**
     * Builds a fresh search layout each time it is called and replaces finalDialog. Clearing the
     * text switches the layout to the nearby list, and touching the text box switches it to
     * search. Dialog clicks on the four known ids are passed on to the layout.
     */
    private void showSearchLayout() {
        BusinessLocationChooseLayout searchLocationLayout = new BusinessLocationChooseLayout(this);
        searchLocationLayout.setListener(publishSearchListener);
        searchLocationLayout.setClearCallback(new EditTextWithDel.ClearCallback() {
            @Override
            public void clear() {
                Logger.i("清除文字");
                if (searchLocationLayout != null) {
                    searchLocationLayout.showNear();
                }
            }

            @Override
            public void onTouchDown() {
                Logger.i("点击文本框");
                if (searchLocationLayout != null) {
                    searchLocationLayout.showSearch();
                }
            }
        });
        ViewHolder holder = new ViewHolder(searchLocationLayout);
        finalDialog = DialogPlus.newDialog(this)
                .setContentHolder(holder)
                .setOnClickListener((dialog, view) -> {
                    if (null != searchLocationLayout) {
                        if (view.getId() == R.id.rl_secrecy) {//不显示地址
                            searchLocationLayout.setSecrecy();
                        } else if (view.getId() == R.id.tv_cancel) {//取消
                            searchLocationLayout.setCancel();
                        } else if (view.getId() == R.id.tv_reload) {
                            searchLocationLayout.reloadLocation();
                        } else if (view.getId() == R.id.tv_history_current_location) {
                            searchLocationLayout.clickCurrentLocation();
                        }
                    }
                })
                .setCancelable(true)
                .create();
        finalDialog.show();
    }

    /**
     * Reverse-geocodes the picked point. The address is applied only when the result is non-null
     * and errorCode is 1000. In every case, the dialog is closed and the keyboard is hidden.
     */
    private void refreshGeoData(Tip currentTip) {
        LocationApi.geocodeSearch(BaseContext.getContext(), currentTip.getPoint(), new GeocodeSearch.OnGeocodeSearchListener() {
            @Override
            public void onRegeocodeSearched(RegeocodeResult result, int errorCode) {
                Logger.i("逆编码结果：" + errorCode);
                if (null != result && (errorCode == 1000)) {
                    // If wrapperOther returns null, the location text is left as it was, but any
                    // coordinates from an earlier pick are dropped.
                    nearbyAddressBean = MapConstants.wrapperOther(currentTip, result);
                    if (nearbyAddressBean != null) {
                        tv_edit_location.setText(nearbyAddressBean.getAddressDetail());
                    }
                } else {
                    showToast(BaseContext.getString(R.string.get_location_error));
                }
                if (null != finalDialog && finalDialog.isShowing()) {
                    finalDialog.dismiss();
                }
                hideSoftInput();
            }

            @Override
            public void onGeocodeSearched(GeocodeResult result, int errorCode) {

            }
        });
    }

    /**
     * Shows a bottom dialog that mirrors the header card for the ML profile. Dismissing it
     * finishes the activity. A focus tap toggles the dialog's own FocusView and then copies the
     * profile's relation code onto the page's focus button.
     */
    private void showMLUserDialog(UserInfoBean data) {
        if (data == null) {
            return;
        }
        DialogPlus myDialog = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_business_ml_user))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.BOTTOM)
                .setOnClickListener((dialog, view) -> {
                    int viewId = view.getId();

                    if (viewId == R.id.go_user_page) {
                        MlDialogUtil.openUserPage(data.getUid(), this);
                    } else if (viewId == R.id.user_focus || viewId == R.id.focus_view) {
                        FocusView focusView = (FocusView) dialog.findViewById(R.id.user_focus);
                        setOnFocusView(focusView, data);
                        setFocusViewUi(user_focus, data.getRelationCode());

                    }

                })
                .setOnDismissListener(dialog -> finish())
                .setCancelable(true)
                .create();

        // These locals shadow the fields of the same name and refer to views inside the dialog.
        // Note that the dialog's location row id is rl_location_containers.
        ImageView user_logo = (ImageView) myDialog.findViewById(R.id.user_logo);
        ImageLoaderManager.getInstance().loadImageCircle(this, user_logo, data.getAvatar());

        TextView businessUserName = (TextView) myDialog.findViewById(R.id.business_user_name);
        businessUserName.setText(data.getShopName());
        TextView userCome = (TextView) myDialog.findViewById(R.id.user_come);
        String formatPeopleCome = AppUtils.formatPeopleCome(data.getTotalView());
        if (TextUtils.isEmpty(formatPeopleCome)) {
            userCome.setVisibility(View.GONE);
        } else {
            userCome.setVisibility(View.VISIBLE);
            userCome.setText(formatPeopleCome);
        }

        TextView business_location = (TextView) myDialog.findViewById(R.id.business_location);
        View rl_location_container = myDialog.findViewById(R.id.rl_location_containers);
        if (!TextUtils.isEmpty(data.getUserAddressDetail())) {
            rl_location_container.setVisibility(View.VISIBLE);
            business_location.setText(data.getUserAddressDetail());
        }else {
            rl_location_container.setVisibility(View.GONE);
        }

        FocusView focus_view = (FocusView) myDialog.findViewById(R.id.user_focus);
        if (data.getUid().equals(UserCache.getUserId())) {
            focus_view.setVisibility(View.GONE);
        } else {
            focus_view.setVisibility(View.VISIBLE);
            setFocusViewUi(focus_view, data.getRelationCode());
        }


        myDialog.show();
    }

    /**
     * Overload resolution follows the static type. tv_edit_location, declared as TextView, comes
     * here; the edit fields use the AppCompatEditText version below.
     */
    private String getViewText(TextView editText) {
        if (editText == null || editText.getText() == null) {
            return null;
        }
        return (String) editText.getText();
    }
    private String getViewText(AppCompatEditText editText) {
        if (editText == null || editText.getText() == null) {
            return null;
        }
        return String.valueOf(editText.getText());
    }
    /**
     * FocusView decides whether a tap adds or cancels the follow. Each callback redraws the button
     * with the new relation code and passes it to resetFocusData.
     */
    private void setOnFocusView(FocusView focusView, UserInfoBean userInfoBean) {
        focusView.checkToSetFocusState(new FocusView.OnFocusViewFocusChangeListener() {
            @Override
            public void onAddFocus(int relationCode) {
                setFocusViewUi(focusView, relationCode);
                resetFocusData(userInfoBean, relationCode, true);
            }

            @Override
            public void onCancelFocus(int relationCode) {
                setFocusViewUi(focusView, relationCode);
                resetFocusData(userInfoBean, relationCode, false);
            }
        });
    }

    /**
     * Works only when LoginUtils.notNeedLogin() is true and data is non-null. It first stores the
     * code on the bean, so later header or dialog rebuilds show it. The callback is an empty
     * subclass, so the result gets only CommonCallback's default handling.
     */
    private void resetFocusData(UserInfoBean data, int code, boolean needFocus) {
        if (LoginUtils.notNeedLogin() && data != null) {
            data.setRelationCode(code);

            CommonCallback<IntDataResult> callback = new CommonCallback<IntDataResult>() {
            };

            if (needFocus) {
                NexusApi.putSubscribe(data.getUid(), callback);
            } else {
                NexusApi.deleteSubscribe(data.getUid(), callback);
            }
        }
    }

    public static void startPage(Context context) {
        // A null context is ignored and no page opens.
        if (context == null) {
            return;
        }
        final Intent intent = new Intent(context, BusinessSettingActivity.class);
        context.startActivity(intent);
    }


}
