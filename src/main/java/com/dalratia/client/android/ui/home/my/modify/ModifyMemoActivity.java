/*
 * Edits the user's free-text memo, capped at 300 characters, with a live "count/300" label. The
 * current memo arrives as the "modify_memo_value" extra. The save title stays disabled until the
 * text first changes, and leaving after a change asks for confirmation. Saving sends the full text
 * through UserApi.updateMemo and returns it to the caller with result code 1007.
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

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.querybody.UpdateMemoRequest;

public class ModifyMemoActivity extends MvpBaseActivity {

    private SimpleToolbar toolbar;
    private AppCompatEditText tv_name;
    private TextView tv_progress;
    private String curText;

    /**
     * Character cap used both for trimming input and for the label; for example, 12 characters
     * shows "12/300".
     */
    private int maxTextLength = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        curText = getIntent().getStringExtra("modify_memo_value");
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_modify_memo;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        // Starts with save disabled so an untouched memo cannot be resubmitted.
        setViewEdit(false);

        tv_name = findViewById(R.id.tv_name);
        tv_progress = findViewById(R.id.tv_progress);
        // With no starting memo, the label keeps the text set in the layout.
        if (!TextUtils.isEmpty(curText)) {
            tv_name.setText(curText);
            tv_progress.setText(String.format("%d/" + maxTextLength, curText.length()));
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
                // Pasting or typing past the cap replaces the text with its first 300 characters.
                // That setText fires this watcher again with exactly 300 characters, so it does
                // not loop, and the cursor is then moved to the end.
                if (text.length() > maxTextLength) {
                    tv_name.setText(text.substring(0, maxTextLength));
                    tv_name.requestFocus();
                    tv_name.setSelection(maxTextLength);
                }
                tv_progress.setText(String.format("%d/" + maxTextLength, tv_name.getText().length()));
                // Any change counts as an edit and enables saving, even one that brings back the
                // original text.
                if (!isEdit) {
                    setViewEdit(true);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        toolbar.setLeftTitleClickListener(v -> checkToFinishPage());
        toolbar.setRightTitleClickListener(v -> startToUpdateMemo());
    }

    /**
     * isEdit is the inherited flag that checkToFinishPage reads to decide between the back dialog
     * and a plain finish.
     */
    private void setViewEdit(boolean isEdit) {
        this.isEdit = isEdit;
        toolbar.getRightTitleText().setSelected(isEdit);
        toolbar.getRightTitleText().setEnabled(isEdit);
    }

    @Override
    protected void checkToFinishPage() {
        if (isEdit) {
            showBackDialog();
        } else {
            finish();
        }
    }

    private void startToUpdateMemo() {
        Editable editable = tv_name.getText();
        if (editable == null) {
            return;
        }
        // An empty memo is still sent, unlike the nickname screen, which drops empty text.
        String text = editable.toString();
        UpdateMemoRequest request = new UpdateMemoRequest(text);
        UserApi.updateMemo(request, new CommonCallback<StringDataVo>(true, this) {
            @Override
            public void onDataSuccess(StringDataVo stringDataVo) {
                super.onDataSuccess(stringDataVo);
                onSaveSuccess(text);
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                showErrorToastCenter("保存失败，请稍后重试！");
            }
        });
    }

    /**
     * The memo goes back to startPage's request code 506 under the same key used for input.
     */
    private void onSaveSuccess(String memo) {
        Intent intent = new Intent();
        intent.putExtra("modify_memo_value", memo);
        setResult(1007, intent);
        finish();
    }

    public static void startPage(Activity context, String memo) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent(context, ModifyMemoActivity.class);
        // An empty memo is left out, so onCreate reads null and initView skips prefilling.
        if (!TextUtils.isEmpty(memo)) {
            intent.putExtra("modify_memo_value", memo);
        }
        context.startActivityForResult(intent, 506);
    }
}
