/*
 * First step of phone login: watches the number field and, once it holds 11 characters starting
 * with 1, schedules an SMS request 200 ms later through LoginPhonePresenter. Any edit cancels the
 * pending handler message, so only a settled number is sent. On success the hosting
 * LoginPhoneActivity switches to the code page with that number, and on failure a warning toast is
 * shown. A small icon next to the field clears it, and its visibility and enabled state follow the
 * current input.
 */
package com.dalratia.client.android.ui.login;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseFragment;
import com.dalratia.client.android.component.common.utils.MlAppUitl;

/**
 * 输入手机号 登录fragment
 */
public class LoginPhoneFragment extends MvpBaseFragment<LoginPhoneView, LoginPhonePresenter> implements LoginPhoneView {

    private AppCompatEditText editText;

    private ImageView iv_state;
    private String phoneNum;

    private final int delayTime = 200;//延迟发送
    /**
     * Host activity, held between onAttach and onDetach; toOpenCodePage needs it to be a
     * LoginPhoneActivity.
     */
    private Activity activity;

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
    protected LoginPhonePresenter createPresenter() {
        return new LoginPhonePresenter();
    }

    @Override
    protected int setupLayoutId() {
        return R.layout.fragment_login_phone;
    }

    @Override
    protected void initView() {
        super.initView();
        // Skips rebinding when initView runs again on the same instance.
        if (editText != null) {
            return;
        }
        editText = mContentView.findViewById(R.id.edit_phone);
        iv_state = mContentView.findViewById(R.id.iv_state);
    }

    @Override
    protected void initListener() {
        super.initListener();
        iv_state.setOnClickListener(view -> {
            editText.setText("");
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The watcher is attached only while the fragment is resumed and is removed in onPause, so
        // text changes made while paused never schedule a send.
        editText.addTextChangedListener(phoneTextWatcher);
    }

    @Override
    public void onPause() {
        super.onPause();
        editText.removeTextChangedListener(phoneTextWatcher);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelAllMessage();
    }

    private void cancelAllMessage() {
        handler.removeCallbacksAndMessages(null);
    }

    private void setIvStateClickEnable(boolean enable) {
        // Selected is the inverse of enabled, so a disabled icon shows its selected state.
        iv_state.setSelected(!enable);
        iv_state.setEnabled(enable);
    }

    @Override
    public void onSendMessageSuccess() {
        showSuccessToastCenter("发送成功");
        toOpenCodePage();
    }

    private void toOpenCodePage() {
        // Any other host ignores the success, so the user stays on this page.
        if (activity != null && activity instanceof LoginPhoneActivity) {
            LoginPhoneActivity loginPhoneActivity = (LoginPhoneActivity) activity;
            loginPhoneActivity.toCodePage(phoneNum);
        }
    }

    @Override
    public void onSendMessageFailed(String msg) {
        showWarnToast(msg);
    }

    /**
     * 检测和展示 影藏 清空输入图标
     */
    private void checkToShowIcon(boolean show, boolean hasContent) {

        // hasContent decides whether the icon can be tapped to clear the field; show decides
        // whether the icon is visible at all.
        setIvStateClickEnable(hasContent);

        if (show && iv_state.getVisibility() == View.GONE) {
            iv_state.setVisibility(View.VISIBLE);
        } else if (!show && iv_state.getVisibility() == View.VISIBLE) {
            iv_state.setVisibility(View.GONE);
        }
    }

    private void checkToSendMessage() {
        // The number is checked again with MlAppUitl.isValidPhone before the request, on top of
        // the length and leading-1 test in the watcher.
        if (MlAppUitl.isValidPhone(phoneNum)) {
            MlAppUitl.hideInputKeyboard(getContext(), editText);
            mPresenter.sendSms(activity, phoneNum);
        }
    }

    private TextWatcher phoneTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            String str = editText.getEditableText().toString();
            cancelAllMessage();
            // For exactly 11 characters, a leading 1 stores the number, schedules the send and
            // shows the icon disabled; any other first character only shows an error toast and
            // leaves phoneNum unchanged.
            if (str.length() == 11) {
                if (str.startsWith("1")) {
                    phoneNum = str;
                    handler.sendEmptyMessageDelayed(0, delayTime);
                    checkToShowIcon(true, false);
                } else {
                    showErrorToastCenter("手机号错误");
                }
            } else {
                // Non-empty text of any other length shows an enabled clear icon; empty text hides
                // it.
                if (!TextUtils.isEmpty(str)) {
                    checkToShowIcon(true, true);
                } else {
                    checkToShowIcon(false, false);
                }
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            cancelAllMessage();
            checkToSendMessage();
        }
    };


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public LoginPhoneView createViewer() {
        return this;
    }
}
