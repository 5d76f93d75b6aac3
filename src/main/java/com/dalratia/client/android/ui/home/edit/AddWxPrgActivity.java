/*
 * Lets the user fill in a record made of a title, a name, an id and a path, prefilled from an
 * optional UserConnData sent in the launch intent, and passes the checked values to
 * AddWxPrgPresenter. onCreate reads the extra. initView fills the fields and turns off the
 * toolbar's right action. The watchers added in initListener turn that action back on at the first
 * text change and keep the title and name within their length limits. The presenter answers
 * through AddWxPrgView: on success this page sets result 1010 and closes, and on failure it shows
 * a toast.
 */
package com.dalratia.client.android.ui.home.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;

public class AddWxPrgActivity extends MvpBaseActivity<AddWxPrgView, AddWxPrgPresenter> implements AddWxPrgView {

    private SimpleToolbar toolbar;
    private AppCompatEditText tv_wx_type, tv_name, tv_app_id, tv_app_path;
    private TextView tv_progress_type, tv_progress;
    /**
     * Null when the page was opened without data; the fields then start empty and the presenter
     * sends only the values the user typed.
     */
    private UserConnData userConnData;
    /**
     * Character limits for the title and name fields. Each counter shows the current length
     * against its limit, so a 3-character title reads "3/8".
     */
    private int titleMaxLength = 8;
    private int contentMaxLength = 16;

    @Override
    public AddWxPrgPresenter createPresenter() {
        return new AddWxPrgPresenter();
    }

    @Override
    public AddWxPrgView createViewer() {
        return this;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_wx_prg;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read here so initView can use it; the key must match the one startPage writes.
        userConnData = (UserConnData) getIntent().getSerializableExtra("PARAMS_EXTRA_DATA");
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        tv_wx_type = findViewById(R.id.tv_wx_type);
        tv_name = findViewById(R.id.tv_name);
        tv_app_id = findViewById(R.id.tv_app_id);
        tv_app_path = findViewById(R.id.tv_app_path);

        tv_progress_type = findViewById(R.id.tv_progress_type);
        tv_progress = findViewById(R.id.tv_progress);
        if (userConnData != null) {
            if(!TextUtils.isEmpty(userConnData.getTitle())){
                tv_wx_type.setText(userConnData.getTitle());
                // The format string is built by appending the limit, so a title of length 5 gives
                // the pattern "%d/8" and the text "5/8".
                tv_progress_type.setText(String.format("%d/" + titleMaxLength, userConnData.getTitle().length()));
            }
            if(!TextUtils.isEmpty(userConnData.getContent())){
                tv_name.setText(userConnData.getContent());
                tv_progress.setText(String.format("%d/" + contentMaxLength, userConnData.getContent().length()));
            }
            // The id and path are set even when empty or null, while title and name are only set
            // when non-empty.
            tv_app_id.setText(userConnData.getPicUrl());
            tv_app_path.setText(userConnData.getTimeRange());
        }

        // The save action starts disabled, so it comes on only when a watcher sees a change in one
        // of the four fields.
        setViewEdit(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener((v) -> finish());
        toolbar.setRightTitleClickListener((v) -> {
            addWxPrg();
        });
        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tv_name.getText() == null) return;
                String content = s.toString();
                // Truncating with setText fires this watcher again with the shorter text, which
                // passes the check and updates the counter. For example, pasting 20 characters
                // leaves 16 and shows "16/16". setText moves the cursor, so the next lines put it
                // back at the end.
                if (content.length() > contentMaxLength) {
                    tv_name.setText(content.substring(0, contentMaxLength));
                    tv_name.requestFocus();
                    tv_name.setSelection(tv_name.getText().length());
                }
                tv_progress.setText(String.format("%d/" + contentMaxLength, tv_name.getText().length()));
                // Only the first change needs to flip the flag; later changes skip the call.
                if (!isEdit) {
                    setViewEdit(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        tv_wx_type.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tv_wx_type.getText() == null) return;
                String content = s.toString();
                if (content.length() > titleMaxLength) {
                    tv_wx_type.setText(content.substring(0, titleMaxLength));
                    tv_wx_type.requestFocus();
                    // Puts the cursor at titleMaxLength, which is the text length just after
                    // truncation.
                    tv_wx_type.setSelection(titleMaxLength);
                }
                tv_progress_type.setText(String.format("%d/" + titleMaxLength, tv_wx_type.getText().length()));
                if (!isEdit) {
                    setViewEdit(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // One watcher shared by the id and path fields. It only turns on the save action and sets
        // no length limit.
        TextWatcher textWatcher = new TextWatcher() {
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
        };
        tv_app_id.addTextChangedListener(textWatcher);
        tv_app_path.addTextChangedListener(textWatcher);
    }

    /**
     * Keeps isEdit and the right toolbar title's selected and enabled states in step, so the
     * watchers can test isEdit instead of the view.
     */
    private void setViewEdit(boolean enable) {
        isEdit = enable;
        toolbar.getRightTitleText().setSelected(isEdit);
        toolbar.getRightTitleText().setEnabled(isEdit);
    }

    /**
     * Checks fields in order and stops at the first failure with a warning toast: title, then
     * name, then id, then that the id starts with "wx". The path is optional.
     */
    private void addWxPrg() {
        String wxType = getEditText(tv_wx_type);
        if (TextUtils.isEmpty(wxType)) {
            showWarnToast("请输入小程序类型");
            return;
        }
        String wxName = getEditText(tv_name);
        if (TextUtils.isEmpty(wxName)) {
            showWarnToast("请输入小程序名称");
            return;
        }
        String appId = getEditText(tv_app_id);
        if (TextUtils.isEmpty(appId)) {
            showWarnToast("请输入小程序AppId");
            return;
        }
        if (!appId.startsWith("wx")) {
            showWarnToast("请输入正确格式的AppId");
            return;
        }
        String appPath = getEditText(tv_app_path);
        if (!TextUtils.isEmpty(appPath)) {
            // Removes every ".html" occurrence, so "pages/index.html" becomes "pages/index". An
            // empty path is passed on unchanged.
            appPath = appPath.replace(".html", "");
        }
        mPresenter.addWxPrg(this, wxType, wxName, appId, appPath, userConnData);
    }

    @Override
    public void onAddDataError(String message) {
        showErrorToast(message);
    }


    @Override
    public void onAddContactSuccess() {
        // The caller started this page through startPage with request code 509 and gets result
        // 1010 back.
        setResult(1010);
        finish();
    }

    private void showErrorToast(String errorMsg) {
        // Uses a default failure message when the server message is null or empty.
        showToastViewWithDelay(TextUtils.isEmpty(errorMsg) ? "保存失败，请您稍后再试" : errorMsg, true);
    }


    /**
     * Does nothing for a null activity. The extra is added only for non-null data, which is why
     * onCreate can read back null.
     */
    public static void startPage(Activity activity, UserConnData data) {
        if (activity == null) return;
        Intent intent = new Intent(activity, AddWxPrgActivity.class);
        if (data != null) {
            intent.putExtra("PARAMS_EXTRA_DATA", data);
        }
        activity.startActivityForResult(intent, 509);
    }
}
