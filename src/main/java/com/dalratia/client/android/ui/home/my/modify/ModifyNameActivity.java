/*
 * Edits the user's nickname, capped at 20 characters, with a live "count/20" label. The current
 * name arrives as the "modify_name_value" extra. The right toolbar title saves through
 * UserApi.updateUserNickName and, on success, returns the new name with result code 1000. The left
 * title leaves without saving and without asking. The result reaches only callers that used
 * startActivityForResult.
 */
package com.dalratia.client.android.ui.home.my.modify;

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

public class ModifyNameActivity extends MvpBaseActivity {

    private String nameText;
    private SimpleToolbar toolbar;
    private EditTextWithDel tv_name;
    private TextView tv_progress;

    /**
     * Holds the maximum nickname length, not a font size; for example, an 8-character name shows
     * "8/20".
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
        // The save title is shown selected from the start, without waiting for an edit.
        toolbar.getRightTitleText().setSelected(true);
        tv_name = findViewById(R.id.edit_nick_name);
        tv_progress = findViewById(R.id.tv_progress);
        if (!TextUtils.isEmpty(nameText)) {
            tv_name.setText(nameText);
            tv_progress.setText(String.format("%d/" + textSize, nameText.length()));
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
                String text = s.toString();
                // Text over 20 characters is cut to its first 20 and the cursor moved to the end.
                // The setText fires this watcher again with exactly 20 characters, so it stops
                // there.
                if (text.length() > textSize) {
                    tv_name.setText(text.substring(0, textSize));
                    tv_name.requestFocus();
                    tv_name.setSelection(tv_name.getText().length());
                }
                tv_progress.setText(String.format("%d/" + textSize, tv_name.getText().length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        toolbar.setLeftTitleClickListener(v -> finish());
        toolbar.setRightTitleClickListener(v -> updateNickName());
    }

    private void updateNickName() {
        Editable editable = tv_name.getText();
        if (editable == null) {
            return;
        }
        String text = editable.toString();
        // An empty nickname is never sent; the tap does nothing.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        UserApi.updateUserNickName(text, new CommonCallback<StringDataVo>(true, this) {
            @Override
            public void onDataSuccess(StringDataVo tData) {
                super.onDataSuccess(tData);
                onUpdateSuccess(text);
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                showErrorToastCenter("更新昵称失败，请稍后再试");
            }
        });
    }

    /**
     * Returns the name under the same key that onCreate reads.
     */
    private void onUpdateSuccess(String nickName) {
        Intent intent = new Intent();
        intent.putExtra("modify_name_value", nickName);
        setResult(1000, intent);
        finish();
    }


}
