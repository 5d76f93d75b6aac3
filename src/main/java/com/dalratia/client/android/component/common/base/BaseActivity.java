/*
 * Gives every screen a fixed hook order: onCreate restores saved state, passes intent extras and
 * sets the subclass layout; onPostCreate then wires views, configuration and listeners;
 * onPostResume reloads data on each resume. A new intent sent to a running instance replaces the
 * stored intent and re-runs the extras hook with isNew true. The isEdit flag routes closing
 * through a confirmation dialog, and one lazily built loading dialog plus toast helpers are shared
 * by subclasses.
 */
package com.dalratia.client.android.component.common.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.EditText;

import com.jaeger.library.StatusBarUtil;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.R;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.swipeback.SwipeBackActivity;

/**
 * description: 基本activity
 */
public class BaseActivity extends SwipeBackActivity {

    /**
     * Set by subclasses when the page has unsaved input; checkToFinishPage reads it to decide
     * whether to confirm before closing.
     */
    protected boolean isEdit;
    
    /**
     * 初始化布局
     */
    protected int initLayout() {
        // The default 0 makes onCreate throw, so each subclass must return a real layout resource.
        return 0;
    }

    /**
     * 初始化传参数据，创建页面或收到新的intent时调用
     */
    protected void initIntentBundle(Intent intent,boolean isNew) {}

    /**
     * 初始化view
     */
    protected void initView() {

    }

    /**
     * 初始化数据，每次回到APP或者回到当前页面，都会刷新一次
     */
    protected void initData() {

    }

    /**
     * 初始化监听器
     */
    protected void initListener() {

    }

    /**
     * 各种配置
     */
    protected void initConfig() {

    }

    /**
     * 控制状态栏显示
     */
    protected boolean openStatusBar() {
        return true;
    }

    /**
     * 恢复已经被系统干掉的时候的状态
     */
    protected void initBundle(Bundle bundle) {
        
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (openStatusBar()) {
            StatusBarUtil.setTransparentForImageViewInFragment(this, null);
            StatusBarUtil.setLightMode(this);
        }
        // Only non-null when the system recreates the activity, so initBundle runs before the
        // intent hook and before any view exists.
        if (savedInstanceState != null) {
            initBundle(savedInstanceState);
        }

        // Launches without extras skip the hook entirely; isNew false marks the first delivery.
        if(getIntent() != null && getIntent().getExtras() != null) {
            initIntentBundle(getIntent(),false);
        }
        int layoutResId = initLayout();
        if (layoutResId == 0) {
            throw new IllegalArgumentException("请设置activity布局，" + getComponentName());
        }
        setContentView(layoutResId);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Stored first so later getIntent calls see this intent rather than the one that launched
        // the activity.
        setIntent(intent);
        if(intent != null && intent.getExtras() != null) {
            initIntentBundle(intent,true);
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        // Runs after onCreate and onStart, so the views from setContentView already exist when
        // initView looks them up.
        super.onPostCreate(savedInstanceState);
        initView();
        initConfig();
        initListener();
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        // Called on every resume, including the first, so initData overrides must tolerate running
        // many times.
        initData();
    }

    /**
     * Loading dialog, built on the first showLoading, reused afterwards and closed only by
     * hideLoading since it is non-cancelable.
     */
    DialogPlus dialogPlus;

    /**
     * Builds a new non-cancelable dialog on each call, so back press and outside taps do not close
     * it; the cancel button only dismisses, the confirm button dismisses and finishes.
     */
    protected void showBackDialog() {
        DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_edit_phone_back))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnClickListener((dialog, view) -> {
                    int id = view.getId();
                    if (id == R.id.update_cancel) {
                        dialog.dismiss();
                    } else if (id == R.id.update_sure) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setCancelable(false)
                .create()
                .show();
    }

    protected void checkToFinishPage() {
        if (isEdit){
            showBackDialog();
        }else {
            finish();
        }
    }

    /**
     * 获得文本输入框的文本
     */
    protected String getEditText(EditText editText) {
        // Null when the field or its text is null; otherwise the text, which may be empty.
        String content = null;
        if (editText != null) {
            if (editText.getText() != null) {
                content = editText.getText().toString();
            }
        }
        return content;
    }

    public void showLoading() {
        if (dialogPlus == null) {
            dialogPlus = DialogPlus.newDialog(this)
                    .setCancelable(false)
                    .setOverlayBackgroundResource(android.R.color.transparent)
                    .setGravity(Gravity.CENTER)
                    .setContentHolder(new ViewHolder(R.layout.dialog_progressbar))
                    .setContentBackgroundResource(android.R.color.transparent)
                    .create();
        }

        dialogPlus.show();
    }

    protected void showToastInCenter(String message) {
        ToastUtils.showInCenter(BaseContext.getContext(),message);
    }

    protected void showToast(String message) {
        ToastUtils.show(BaseContext.getContext(),message);
    }


    protected void showSuccessToastCenter(String message) {
        // Uses the activity itself as context, unlike the plain toasts that use the shared
        // application context; false selects the success style.
        ToastUtils.showToastCenter(this, message,false);
    }


    protected void showErrorToastCenter(String message) {
        ToastUtils.showToastCenter(this, message,true);
    }


    protected void showToastViewWithDelay(String message,boolean isFailedMsg) {
        // Posts to the UI thread after 200 ms, so background threads can call it.
        ThreadUtils.runOnUiThread(() -> {
            if (isFailedMsg) showErrorToastCenter(message);
            else showSuccessToastCenter(message);
        }, 200);
    }

    protected void showWarnToast(String message){
        ToastUtils.showWarnToastCenter(BaseContext.getContext(),message);
    }

    public void hideLoading() {
        if (dialogPlus != null) {
            dialogPlus.dismiss();
        }
    }
}
