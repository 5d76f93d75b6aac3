/*
 * Screen for adding or editing a configuration entry made of a custom name and a configuration ID,
 * split into view and presenter: the activity validates the input, and AddQyWxPresenter builds and
 * sends the request and calls back through AddQyWxView. startPage passes an optional existing
 * UserConnData whose content and picUrl prefill the two fields. Any text change enables the
 * toolbar save action, and a successful save returns result 1010 and closes the page.
 */
package com.dalratia.client.android.ui.home.edit;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;

public class AddQyWxActivity extends MvpBaseActivity<AddQyWxView, AddQyWxPresenter>
    implements AddQyWxView {

    private SimpleToolbar toolbar;

    private AppCompatEditText tv_name, tv_app_id;

    private UserConnData userConnData;

    private TextView tv_des;

    /**
     * HTML guidance text with highlighted step names, rendered through Html.fromHtml in initView.
     */
    private final String desText =
        "<p>路径指引：联系企业微信管理员进行配置在<font color='#1BB063'>客户联系</font>中选择<font "
            + "color='#1BB063'>工具栏</font>点击<font color='#1BB063'>添加客户</font>中选择<font color='#1BB063'>联系我/加入群聊"
            + "</font></p>";

    @Override
    public AddQyWxPresenter createPresenter() {
        return new AddQyWxPresenter();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read after super.onCreate; null when the page was started without the data extra, i.e.
        // when adding.
        userConnData = (UserConnData) getIntent().getSerializableExtra("PARAMS_EXTRA_DATA");
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        tv_name = findViewById(R.id.tv_name);
        tv_app_id = findViewById(R.id.tv_app_id);
        tv_des = findViewById(R.id.tv_des);

        tv_des.setText(Html.fromHtml(desText));

        // The configuration ID is kept in the picUrl field, matching the presenter, which writes
        // it there.
        if (userConnData != null) {
            tv_name.setText(userConnData.getContent());
            tv_app_id.setText(userConnData.getPicUrl());
        }

        // Save starts disabled until the user types.
        setViewEdit(false);
    }

    @Override
    protected void initListener() {
        super.initListener();
        // The left title finishes directly, with no unsaved-changes dialog.
        toolbar.setLeftTitleClickListener(view -> finish());

        toolbar.setRightTitleClickListener(view -> addWxPrg());

        // One watcher shared by both fields; its only job is to mark the page edited on the first
        // change.
        TextWatcher watcher = new TextWatcher() {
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

        tv_name.addTextChangedListener(watcher);
        tv_app_id.addTextChangedListener(watcher);
    }

    private void setViewEdit(boolean isEdit) {
        this.isEdit = isEdit;
        toolbar.getRightTitleText().setSelected(isEdit);
        toolbar.getRightTitleText().setEnabled(isEdit);
    }

    /**
     * Both fields are trimmed and must be non-empty; the first empty one shows a warning and stops
     * the save.
     */
    private void addWxPrg() {
        String name = getEditText(tv_name);
        if (TextUtils.isEmpty(name)) {
            showWarnToast("请输入自定义名称");
            return;
        }

        String appId = getEditText(tv_app_id);
        if (TextUtils.isEmpty(appId)) {
            showWarnToast("请输入配置ID");
            return;
        }

        mPresenter.addWxPrg(this, name, appId, userConnData);
    }

    @Override
    public void onAddDataError(String msg) {
        showErrorToast(msg);
    }

    @Override
    public void onAddContactSuccess() {
        // 1010 is the same saved-entry result code that AddQrActivity returns.
        setResult(1010);
        finish();
    }

    /**
     * An empty message falls back to a generic save-failed text.
     */
    private void showErrorToast(String message) {
        showToastViewWithDelay(TextUtils.isEmpty(message) ? "保存失败，请您稍后再试" : message, true);
    }

    public static void startPage(Activity activity, UserConnData userConnData) {
        if (activity == null) {
            return;
        }

        Intent intent = new Intent(activity, AddQyWxActivity.class);
        if (userConnData != null) {
            intent.putExtra("PARAMS_EXTRA_DATA", userConnData);
        }
        // Request code 509, the same one AddQrActivity.startPage uses.
        activity.startActivityForResult(intent, 509);
    }

    @Override
    public AddQyWxView createViewer() {
        return this;
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_add_qy_wx;
    }
}
