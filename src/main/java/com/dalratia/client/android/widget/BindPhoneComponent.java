/*
 * Wires an activity's phone field, code field, send-code button and optional confirm button into a
 * phone-binding flow. Send-code checks the number, skips a number already cached as bound,
 * requests a signed SMS and then locks the button for a countdown. Confirm checks the number and
 * the code, then calls either updateUserMobile or bindPhone depending on isBindMobile; bindPhone
 * also stores the returned user data and token. Outcomes reach the listener given to
 * setBindPhoneListener, so it and setAction/setBindMobile take effect only for taps made after
 * they are set. cancelTimer stops a running countdown.
 */
package com.dalratia.client.android.widget;

import android.app.Activity;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.DeviceUtils;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.MlAppUitl;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.BooleanDataVo;
import com.dalratia.client.android.component.network.entities.RegisterDataVo;
import com.dalratia.client.android.component.network.entities.SendSmsResult;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.querybody.LoginRequest;
import com.dalratia.client.android.component.network.querybody.SmsRequest;
import com.dalratia.client.android.manager.AliPushManager;
import com.dalratia.client.android.utils.MlDialogUtil;

/**
 * 组件 => 绑定手机
 */
public class BindPhoneComponent {

    private final int countTime = 60;
    /**
     * Countdown length in ms; the extra 150 ms over 60 s makes the first tick, which arrives with
     * about 60150 ms left, show 60150/1000 = 60 rather than 59.
     */
    private final long MILLIS_INFUTURE = 60150;
    private final long COUNT_DOWN_INTERVAL = 1000;

    private TextView tv_send_code;
    private EditTextWithDel edit_phone;
    private AppCompatEditText ed_code;
    private Activity activity;
    private CountDownTimer mTimers;
    private OnBindPhoneListener listener;
    /**
     * Action code placed in every SMS request; it defaults to "4" and can be replaced through
     * setAction before a send.
     */
    private String action = "4";

    /**
     * Chooses the confirm path: true calls updateUserMobile and also turns off the already-bound
     * check in checkHaveBind; false calls bindPhone.
     */
    private boolean isBindMobile;

    public BindPhoneComponent(final Activity activity,
                              final TextView tv_sure,
                              final TextView tv_send_code,
                              final EditTextWithDel edit_phone,
                              final AppCompatEditText ed_code) {

        this.tv_send_code = tv_send_code;
        this.edit_phone = edit_phone;
        this.ed_code = ed_code;

        this.activity = activity;
        // The selected state marks the send button as ready; countDown clears it and resetSendCode
        // sets it again.
        this.tv_send_code.setSelected(true);

        // The confirm button is optional; without it the owner can still read the input through
        // getPhoneNum and getCode.
        if (tv_sure != null) {
            tv_sure.setOnClickListener(v -> {
                onSureClick();
            });
        }

        tv_send_code.setOnClickListener(v -> {
            // Taps that FastClickUtil reports as too quick are dropped before any check or
            // request.
            if (FastClickUtil.isFastClick()) {
                return;
            }
            onSendCodeClick(activity);
        });

        setCodeTextChangeListener();
        setCodeTextChangeListener();
    }

    private void setCodeTextChangeListener() {
        ed_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 点击了发送验证码
     *
     * @param activity
     */
    private void onSendCodeClick(Activity activity) {
        // getPhoneNum has already shown a toast for empty or invalid input, so a null here just
        // stops.
        String phoneNum = getPhoneNum();
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }

        //判断是否是已经绑定的手机号
        boolean haveBind = checkHaveBind(phoneNum);
        // A number equal to the cached bound phone gets a warning instead of an SMS.
        if (haveBind) {
            ToastUtils.showWarnToastCenter(BaseContext.getContext(), "您已经绑定过该手机号");
            return;
        }
        sendSms(phoneNum, activity);
    }

    /**
     * 获取手机号
     *
     * @return
     */
    @Nullable
    public String getPhoneNum() {
        // Returns the trimmed phone text, or null when the field or its text is missing, is empty,
        // or fails MlAppUitl.isValidPhone; the last two cases also show a warning toast, so an
        // input of only spaces trims to empty and gets the enter-number toast.
        if (edit_phone == null) {
            return null;
        }

        Editable editable = edit_phone.getText();
        if (editable == null) {
            return null;
        }

        String phone = editable.toString().trim();
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showWarnToastCenter(BaseContext.getContext(), "请输入手机号码");
            return null;
        }

        if (!MlAppUitl.isValidPhone(phone)) {
            ToastUtils.showWarnToastCenter(BaseContext.getContext(), "请输入正确手机号");
            return null;
        }

        return phone;
    }

    /**
     * 发送验证码
     *
     * @param phoneNum
     */
    private void sendSms(String phoneNum, Activity activity) {
        //发送验证码
        SmsRequest smsRequest = new SmsRequest();
        // The request carries the action, the device's Android ID, an 8-character random nonce and
        // the number; a fresh nonce per request makes each signature differ.
        smsRequest.setAction(action);
        smsRequest.setClientID(DeviceUtils.getAndroidId(activity));
        smsRequest.setNonce(MlAppUitl.getRandomStr(8));
        smsRequest.setPhoneNumber(phoneNum);

        /**
         * 签名 = md5(clientID + phoneNumber + nonce + 盐值)
         */
        String sign = smsRequest.getClientID() + smsRequest.getPhoneNumber() + smsRequest.getNonce() + "YOUR_SMS_SIGN_SALT";
        // The signature is the MD5 of clientID, phoneNumber, nonce and the salt joined in that
        // order, so every field must be set before this line and keep its value afterwards.
        smsRequest.setSignature(MlAppUitl.getMd5Str(sign));

        // The super calls let CommonCallback do its own handling first, before the toasts added
        // here.
        UserApi.sendSms(smsRequest, new CommonCallback<SendSmsResult>(true, this.activity) {
            @Override
            public void onDataSuccess(SendSmsResult sendSmsResult) {
                super.onDataSuccess(sendSmsResult);
                ToastUtils.showToastCenter(BaseContext.getContext(), "验证码发送成功", false);
                // The countdown starts only after the server accepts the send, so a failed send
                // leaves the button usable.
                countDown();
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                ToastUtils.showInCenter(BaseContext.getContext(), message);
            }
        });
    }

    @Nullable
    public String getCode() {
        // Unlike the phone number the code is not trimmed; only an empty code is rejected, with a
        // toast.
        if (ed_code == null || ed_code.getText() == null) {
            return null;
        }
        String code = ed_code.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showWarnToastCenter(BaseContext.getContext(), "请输入验证码");
            return null;
        }

        return code;
    }

    /**
     * 点击了确定
     *
     */
    private void onSureClick() {
        if (FastClickUtil.isFastClick()) {
            return;
        }

        //验证手机号码
        String phoneNum = getPhoneNum();
        if (TextUtils.isEmpty(phoneNum)) {
            return;
        }

        //判断是否是已经绑定的手机号
        boolean haveBind = checkHaveBind(phoneNum);
        // A number that is already bound counts as success without any request and is reported
        // with isRefresh false.
        if (haveBind) {
            onBindPhoneSuccess(phoneNum, false);
            return;
        }

        // The code is checked only after the number passes, so the user sees one warning at a
        // time.
        String code = getCode();
        if (TextUtils.isEmpty(code)) {
            return;
        }

        //上面的判断都已经通过，就开始请求

        if (isBindMobile) {
            bindMobile(phoneNum, code);
        } else {
            bindPhone(phoneNum, code);
        }
    }

    /**
     * 检测是否是已经绑定的手机号
     *
     * @return
     */
    private boolean checkHaveBind(String phoneNum) {
        // In isBindMobile mode this is always false, so that mode never short-circuits; otherwise
        // it compares with UserCache.getBindPhone, and a null cached value gives false.
        if (phoneNum == null || isBindMobile) {
            return false;
        }

        String bindPhone = UserCache.getBindPhone();
        return phoneNum.equals(bindPhone);
    }

    /**
     * 绑定手机
     *
     * @param phoneNum
     * @param code
     */
    private void bindMobile(String phoneNum, String code) {
        // On success the listener always gets isRefresh false, because this path has no refresh
        // flag to pass on.
        UserApi.updateUserMobile(phoneNum, code, new CommonCallback<BooleanDataVo>(true, activity) {
            @Override
            public void onDataSuccess(BooleanDataVo booleanDataVo) {
                super.onDataSuccess(booleanDataVo);
                ToastUtils.showToastCenter(BaseContext.getContext(), "绑定成功", false);
                BindPhoneComponent.this.onBindPhoneSuccess(phoneNum, false);
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                onBindPhoneFailed(message);
            }
        });
    }

    /**
     * 绑定手机
     *
     * @param phoneNum
     * @param code
     */
    private void bindPhone(String phoneNum, String code) {
        // The request joins the cached uid, unionId and token with the entered number and code.
        LoginRequest loginRequest = new LoginRequest();
        loginRequest.setUid(UserCache.getUserId());
        loginRequest.setVerification(code);
        loginRequest.setUnionId(UserCache.getUnionId());
        loginRequest.setToken(UserCache.getToken());
        loginRequest.setPhoneNumber(phoneNum);

        UserApi.bindPhone(loginRequest, new CommonCallback<RegisterDataVo>(true, activity) {
            @Override
            public void onDataSuccess(RegisterDataVo registerDataVo) {
                super.onDataSuccess(registerDataVo);
                // A success response without data is treated as a failure and reports the response
                // message.
                if (registerDataVo.getData() != null) {
                    // User data is saved before the listener is told, so a listener reading
                    // UserCache already sees the new user and any new token.
                    saveUser(registerDataVo);

                    ToastUtils.showToastCenter(BaseContext.getContext(), "绑定成功", false);
                    onBindPhoneSuccess(phoneNum, registerDataVo.getData().isRefresh());
                } else {
                    onBindPhoneFailed(registerDataVo.getMessage());
                }
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                onBindPhoneFailed(message);
            }
        });
    }

    /**
     * 将登录的数据保存
     *
     * @param registerDataVo
     */
    private void saveUser(RegisterDataVo registerDataVo) {
        RegisterDataVo.DataBean data = registerDataVo.getData();
        if (data != null) {
            UserInfoBean userInfoBean = data.getUserInfo();
            if (userInfoBean != null) {
                UserCache.setUserInfoBean(userInfoBean);

                if (data.isRefresh()) { //只有 isRefresh 时才会替换 Token
                    String token = data.getToken();
                    if (!TextUtils.isEmpty(token)) {
                        UserCache.setToken(token);
                    }
                }
                // The push terminal request runs only when user info came back.
                AliPushManager.getInstance().requestUserTerminal(userInfoBean);
            }
        }

        // bindAccount runs even when data or user info is null, using whatever user id is cached
        // at that moment.
        AliPushManager.getInstance().bindAccount(UserCache.getUserId());
    }

    /**
     * 绑定手机失败
     *
     * @param message
     */
    private void onBindPhoneFailed(String message) {
        // The listener hears every failure, including a null or empty message, before anything is
        // shown; an empty message shows nothing more.
        if (listener != null) {
            listener.onBindPhoneFailed(message);
        }

        if (TextUtils.isEmpty(message)) {
            return;
        }

        // A message starting with the already-bound-to-another-account text opens a popup, an
        // exact code-error message gets a toast with the true flag, and any other message goes
        // through showInCenter.
        if (message.startsWith("该手机号已经绑定了其他微信")) {
            MlDialogUtil.showHaveBindFailedPopup(activity, true);
        } else if ("验证码错误".equals(message)) {
            ToastUtils.showToastCenter(activity, message, true);
        } else {
            ToastUtils.showInCenter(BaseContext.getContext(), message);
        }
    }

    /**
     * 绑定手机成功
     *
     * @param phoneNum
     */
    private void onBindPhoneSuccess(String phoneNum, boolean isRefresh) {
        if (listener != null) {
            listener.onBindPhoneSuccess(phoneNum, isRefresh);
        }
    }

    /**
     * 60秒倒计时
     */
    private void countDown() {
        // The button is deselected and disabled for the whole countdown; each tick rewrites its
        // text with whole seconds left, e.g. 45300 ms shows 45.
        tv_send_code.setSelected(false);
        tv_send_code.setEnabled(false);
        // The timer is kept in mTimers so cancelTimer can stop it.
        mTimers = new CountDownTimer(MILLIS_INFUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tv_send_code != null) {
                    tv_send_code.setText("重新发送 (" + (int) millisUntilFinished / 1000 + ")");
                }
            }

            @Override
            public void onFinish() {
                // Finishing puts the button back into its ready state.
                resetSendCode();
            }
        }.start();
    }

    private void resetSendCode() {
        if (tv_send_code != null) {
            tv_send_code.setSelected(true);
            tv_send_code.setEnabled(true);
            tv_send_code.setText("获取验证码");
        }
    }

    public void setBindPhoneListener(OnBindPhoneListener listener) {
        this.listener = listener;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setBindMobile(boolean bindMobile) {
        this.isBindMobile = bindMobile;
    }

    /**
     * CountDownTimer.cancel does not call onFinish, so after cancelling, the button keeps its
     * countdown text and disabled state.
     */
    public void cancelTimer() {
        if (mTimers != null) {
            mTimers.cancel();
        }
    }

    /**
     * Receives the outcome of a confirm; isRefresh comes from the bindPhone response and is false
     * on the other success paths.
     */
    public interface OnBindPhoneListener {
        void onBindPhoneSuccess(String phoneNum, boolean isRefresh);

        void onBindPhoneFailed(String message);
    }
}
