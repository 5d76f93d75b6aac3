/*
 * Lets the user turn voice announcements of new orders on or off. In initView, the current setting
 * is read from the static ConstantCache.isNoticeVoiceOpen to set the switch, the description text
 * and the container's visibility. Each switch change writes the new value back to that field,
 * saves it through SharedHelper and updates the same two views.
 */
package com.dalratia.client.android.ui.business.notice;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.common.view.SimpleToolbar;

public class NoticeVoiceSettingActivity extends MvpBaseActivity {
    private SimpleToolbar toolbar;
    private TextView notice_des;
    private SwitchCompat switch_view;
    private View notice_container;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * 初始化 view 控件
     */
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        notice_des = findViewById(R.id.notice_des);
        switch_view = findViewById(R.id.switch_view);
        notice_container = findViewById(R.id.notice_container);
        // The switch, description and container all derive from the one flag, so they start out
        // consistent with each other.
        switch_view.setChecked(ConstantCache.isNoticeVoiceOpen);
        setNoticeDes(ConstantCache.isNoticeVoiceOpen);
        setNoticeContainerVisible(ConstantCache.isNoticeVoiceOpen);
    }

    /**
     * GONE rather than INVISIBLE, so the container takes no space while announcements are off.
     */
    private void setNoticeContainerVisible(boolean noticeVoiceOpen) {
        if (noticeVoiceOpen) {
            notice_container.setVisibility(View.VISIBLE);
        } else {
            notice_container.setVisibility(View.GONE);
        }
    }

    private void setNoticeDes(boolean noticeVoiceOpen) {
        if (noticeVoiceOpen) {
            notice_des.setText("用户提交新的订单后，会有语音播报通知。");
        } else {
            notice_des.setText("用户提交了新的订单后，不再有语音播报提醒了。");
        }
    }

    /**
     * 设置事件监听
     */
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener(v -> finish());
        toolbar.setRightTitleClickListener(v -> {

        });
        switch_view.setOnCheckedChangeListener((buttonView, isNoticeVoiceOpen) -> {
            // Updating the static field as well as SharedHelper keeps code in this process that
            // reads ConstantCache in step without reloading the preference.
            ConstantCache.isNoticeVoiceOpen = isNoticeVoiceOpen;
            SharedHelper.saveNoticeVoiceOpen(isNoticeVoiceOpen);
            setNoticeContainerVisible(isNoticeVoiceOpen);
            setNoticeDes(isNoticeVoiceOpen);
        });
    }

    protected int initLayout() {
        return R.layout.activity_notice_voice_setting;
    }
}
