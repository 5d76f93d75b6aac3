/*
 * Second step of phone login: shows the number passed in the arguments, lets the user type the SMS
 * code and submits it automatically. Reaching six typed characters schedules a handler message 200
 * ms later, and any further edit cancels it, so only a settled code reaches checkToSendMessage and
 * LoginPhoneCodePresenter.phoneLogin. A 60-second CountDownTimer starts with the view and again
 * after each successful resend, keeping the resend label disabled until it finishes. Presenter
 * results come back through LoginPhoneCodeView, and a failed code check or a failed resend reveals
 * the wx-login row as an alternative.
 */
package com.dalratia.client.android.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseFragment;
import com.dalratia.client.android.component.common.utils.MlAppUitl;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.ui.home.HomeActivity;

/**
 * 页面 输入验证码、获取验证码页
 */
public class LoginPhoneCodeFragment extends MvpBaseFragment<LoginPhoneCodeView, LoginPhoneCodePresenter> implements LoginPhoneCodeView {

    private AppCompatEditText codeEdit;

    private TextView tv_reSend;

    private TextView wx_login;

    private View rl_wx_login;

    private String phoneNum;

    private String codeNum;

    /**
     * Host activity, held between onAttach and onDetach and passed to presenter calls; it is null
     * once the fragment is detached.
     */
    private Activity activity;

    private final int countTime = 60;//倒计时秒数
    /**
     * 60 × 1000 + 150 = 60150 ms; the extra 150 ms makes the first tick, fired at start, show 60
     * rather than 59 after integer division.
     */
    private final long MILLIS_INFUTURE = countTime * 1000 + 150;//倒计时长
    private final long COUNT_DOWN_INTERVAL = 1000;//倒计时的间隔

    private CountDownTimer mTimers;

    private final int delayTime = 200;//延迟发送


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.activity = (Activity) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        activity = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            // Phone number supplied by the previous step; it stays null if no arguments were set.
            phoneNum = bundle.getString("PARAMS_EXTRA_STRING_DATA");
        }
    }

    @Override
    protected LoginPhoneCodePresenter createPresenter() {
        return new LoginPhoneCodePresenter();
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_login_phone_code;
    }

    @Override
    protected void initView() {
        super.initView();
        // Bound views mean initView already ran on this instance, and returning here keeps the
        // countdown from restarting.
        if (codeEdit != null) {
            return;
        }
        codeEdit = mContentView.findViewById(R.id.edit_phone);
        tv_reSend = mContentView.findViewById(R.id.tv_reSend);
        wx_login = mContentView.findViewById(R.id.wx_login);
        rl_wx_login = mContentView.findViewById(R.id.rl_wx_login);
        TextView textView = mContentView.findViewById(R.id.phone_num);
        textView.setText(phoneNum);
        startCountDown();
    }

    @Override
    protected void initListener() {
        super.initListener();
        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String codeNum = codeEdit.getEditableText().toString();
                // Every change drops any pending submit, so deleting or retyping a digit within
                // 200 ms cancels it, and reaching six characters again reschedules it.
                cancelAllMessage();
                if (codeNum.length() == 6) {
                    // Stored in the field because the handler reads it later, when it calls
                    // checkToSendMessage.
                    LoginPhoneCodeFragment.this.codeNum = codeNum;
                    handler.sendEmptyMessageDelayed(0, delayTime);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_reSend.setOnClickListener(view -> {
            hideSoftInput();
            // Resending does not restart the countdown here; onSendSmsSuccess does that once the
            // presenter reports success.
            mPresenter.sendSms(activity, phoneNum);
        });
        wx_login.setOnClickListener(view -> {
            hideSoftInput();
            mPresenter.wxLogin(activity);
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Focus and the keyboard are requested on every resume, so the user can type the code
        // right away.
        codeEdit.requestFocus();
        showSoftInput();
    }

    private void showSoftInput() {
        MlAppUitl.showInputKeyboard(getContext(), codeEdit);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears any pending auto-submit and stops the timer, so neither touches views after
        // destruction.
        cancelAllMessage();
        cancelTimer();
    }

    private void cancelTimer() {
        if (mTimers != null) {
            mTimers.cancel();
        }
    }

    private void cancelAllMessage() {
        handler.removeCallbacksAndMessages(null);
    }

    private void checkToSendMessage() {
        hideSoftInput();
        mPresenter.phoneLogin(getContext(), phoneNum, codeNum);
    }

    private void startCountDown() {
        setTvSendEnable(false);
        mTimers = new CountDownTimer(MILLIS_INFUTURE, COUNT_DOWN_INTERVAL) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (tv_reSend != null) {
                    // millisUntilFinished is cast to int before the division, so 59150 ms shows as
                    // 59.
                    tv_reSend.setText((int) millisUntilFinished / 1000 + "秒");
                }
            }

            @Override
            public void onFinish() {
                setTvSendEnable(true);
            }
        };
        mTimers.start();
    }

    private void setTvSendEnable(boolean enable) {
        // Selected and enabled follow the same flag; the label text changes only when enabling,
        // because ticks overwrite it while it is disabled.
        tv_reSend.setSelected(enable);
        tv_reSend.setEnabled(enable);
        if (enable) {
            tv_reSend.setText("重新发送");
        }
    }

    @Override
    public void onLoginSuccess() {
        // Clears the whole activity stack before opening the next screen: home if UserCache
        // reports wx is bound, otherwise WxBindActivity.
        ActivityUtils.finishAllActivities();
        if (UserCache.isBindWx()) {
            ActivityUtils.startActivity(HomeActivity.class);
        } else {
            ActivityUtils.startActivity(WxBindActivity.class);
        }
    }

    @Override
    public void onPhoneLoginFailed(String msg) {
        // This exact server message for a wrong code gets the error-styled toast; any other
        // message gets a plain centered one.
        if ("验证码错误".equals(msg)) {
            showErrorToastCenter(msg);
        } else {
            showToastInCenter(msg);
        }
        checkToShowWxLogin();
    }

    @Override
    public void onWxLoginFailed(String msg) {
        showToastInCenter(msg);
    }

    @Override
    public void onSendSmsSuccess() {
        startCountDown();
    }

    @Override
    public void onSendSmsFailed(String msg) {
        showToastInCenter(msg);
        checkToShowWxLogin();
    }

    private void checkToShowWxLogin() {
        // Only a GONE row is shown; an INVISIBLE one is left as it is.
        if (rl_wx_login.getVisibility() == View.GONE) {
            rl_wx_login.setVisibility(View.VISIBLE);
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Removes any duplicate queued message before submitting, so one settled code leads to
            // one login request.
            cancelAllMessage();
            checkToSendMessage();
        }
    };

    private void hideSoftInput() {
        MlAppUitl.hideInputKeyboard(getContext(), codeEdit);
    }


    @Override
    public LoginPhoneCodeView createViewer() {
        return this;
    }
}
