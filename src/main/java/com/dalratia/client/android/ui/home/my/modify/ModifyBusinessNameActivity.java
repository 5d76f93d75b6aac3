/*
 * Edits the business short name. The current name arrives in the modify_name_value extra and is
 * shown with a length counter against a 20-character cap, and any edit enables the toolbar's
 * submit action. Submitting a non-empty name calls UserApi.updateBusinessShortName; on success the
 * new name is returned under the same key with result 1000 and the page closes. Leaving after an
 * edit shows a confirmation dialog instead of closing directly, based on the inherited isEdit flag
 * that setViewEdit keeps in step with the submit button.
 */
package com.dalratia.client.android.ui.home.my.modify;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.TextView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.EditTextWithDel;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;

public class ModifyBusinessNameActivity extends MvpBaseActivity {
    private SimpleToolbar toolbar;
    private EditTextWithDel tv_name;
    private TextView tv_progress;
    /**
     * Null or absent when startPage was given an empty value, which leaves the field and counter
     * blank.
     */
    private String nameText;
    /**
     * Serves as both the character cap and the counter's denominator: "%d/"+20 becomes "%d/20", so
     * a 7-character name shows "7/20".
     */
    private int textSize = 20;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        nameText = getIntent().getStringExtra("modify_name_value");
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_modify_name;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        // Must follow the toolbar lookup because setViewEdit dereferences toolbar; submit starts
        // disabled.
        setViewEdit(false);
        tv_name = findViewById(R.id.edit_nick_name);
        tv_progress = findViewById(R.id.tv_progress);
        if (!TextUtils.isEmpty(nameText)){
            tv_name.setText(nameText);
            tv_progress.setText(String.format("%d/"+textSize,nameText.length()));
        }
    }

    @Override
    protected void initListener() {
        super.initListener();
        tv_name.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (tv_name.getText() == null) {
                    return;
                }

                String content = s.toString();
                // A 25-character paste is cut to its first 20 characters. The setText call
                // re-enters this watcher, which then sees 20 characters and does not cut again.
                // Selection is moved to the end after the replacement.
                if (content.length() > textSize) {
                    tv_name.setText(content.substring(0, textSize));
                    tv_name.requestFocus();
                    tv_name.setSelection(tv_name.getText().length());
                }
                // Reads the field after any cut, so the counter never shows more than 20.
                tv_progress.setText(String.format("%d/"+textSize, tv_name.getText().length()));
                //如果添加了字，重新检测是否可提交
                if (!isEdit){
                    setViewEdit(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        toolbar.setLeftTitleClickListener(v -> {
            checkToFinishPage();
        });
        toolbar.setRightTitleClickListener(v -> updateNickName());
    }

    /**
     * 设置view的状态（显示可操作性）
     */
    private void setViewEdit(boolean isEdit) {
        this.isEdit = isEdit;
        toolbar.getRightTitleText().setSelected(isEdit);
        toolbar.getRightTitleText().setEnabled(isEdit);
    }

    @Override
    protected void checkToFinishPage() {
        // An unchanged name closes at once; after any edit the user must confirm leaving.
        if (isEdit) {
            showBackDialog();
        } else {
            finish();
        }
    }

    private void updateNickName() {
        Editable text = tv_name.getText();
        if (text == null) {
            return;
        }
        // Sent untrimmed: only a zero-length name is rejected here, and spaces are kept as typed.
        String NickName = text.toString();
        if (TextUtils.isEmpty(NickName)) {
            showWarnToast("昵称不能为空");
            return;
        }
        UserApi.updateBusinessShortName(NickName, new CommonCallback<StringDataVo>(true, this) {
            @Override
            public void onDataSuccess(StringDataVo data) {
                super.onDataSuccess(data);
                // Passes the exact text that was sent, so the caller shows what the server
                // accepted.
                onUpdateSuccess(NickName);
            }

            @Override
            public void onDataError(int errorCode, String errorMsg) {
                super.onDataError(errorCode, errorMsg);
                showErrorToastCenter("更新昵称失败，请稍后再试");
            }

        });

    }

    private void onUpdateSuccess(String name) {
        Intent intent = new Intent();
        // Uses the same key as the input extra, so the caller reads the name back the way it
        // passed it in.
        intent.putExtra("modify_name_value", name);
        setResult(1000, intent);
        finish();
    }


    public static void startPage(Activity activity,String value) {
        if (activity == null) {
            return;
        }
        Intent intent = new Intent(activity, ModifyBusinessNameActivity.class);
        if (!TextUtils.isEmpty(value)){
            intent.putExtra("modify_name_value",value);
        }
        // The caller matches request code 500 and result code 1000 to pick up the new name.
        activity.startActivityForResult(intent, 500);
    }

}
