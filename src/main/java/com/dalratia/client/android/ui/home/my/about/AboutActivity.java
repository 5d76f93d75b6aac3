/*
 * Shows the About screen with the app's version name and closes when the toolbar is tapped.
 * onCheckUpdate runs a version check through UpdateVersionController, and the activity receives
 * its results as the VersionUpdateListener.
 */
package com.dalratia.client.android.ui.home.my.about;

import android.view.View;
import android.widget.TextView;

import com.allenliu.versionchecklib.updateversion.UpdateVersionController;
import com.blankj.utilcode.util.AppUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;

public class AboutActivity extends MvpBaseActivity implements UpdateVersionController.VersionUpdateListener {
    private UpdateVersionController updateVersionController;
    @Override
    protected int initLayout() {
        return R.layout.activity_about;
    }

    @Override
    protected void initView() {
        super.initView();
        TextView tvVersion = findViewById(R.id.tv_version);
        findViewById(R.id.toolbar).setOnClickListener(v -> finish());
        tvVersion.setText("Version" + AppUtils.getAppVersionName());
    }

    @Override
    public void clearMemory() {

    }

    public void onCheckUpdate(View view) {
        // The controller is created on the first check only, and later checks reuse it.
        if (updateVersionController == null) {
            updateVersionController = new UpdateVersionController(this);
            updateVersionController.setShowTips(true);
        }
        updateVersionController.checkVersion(this);
    }
}
