/*
 * Panel shown when a permission is missing. Its single button runs an optional skip callback and
 * then opens this app's details page in the system settings, where the user can change
 * permissions.
 */
package com.dalratia.client.android.ui.home.nearby;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.RoundRectRelativeLayout;

/**
 * @description: 当前未开启权限，显示去开启的提示页面
 */
public class NoAuthorityView extends RelativeLayout implements View.OnClickListener {

    private RoundRectRelativeLayout rl_go_setting;
    private SkipCallback skipCallback;

    public NoAuthorityView(Context context) {
        this(context, null);
    }

    public NoAuthorityView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NoAuthorityView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_noauthority, this);
        rl_go_setting = findViewById(R.id.rl_go_setting);
        rl_go_setting.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // The callback is optional and runs before the settings page opens; without a callback,
        // the page still opens.
        if (null != skipCallback) {
            skipCallback.skip();
        }
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI, built from the app's own package name, makes the settings action
        // open this app's details page.
        intent.setData(Uri.parse("package:" + getContext().getPackageName()));
        ActivityUtils.startActivity(intent);
    }

    public interface SkipCallback {
        void skip();
    }

    public void setSkipCallback(SkipCallback skipCallback) {
        this.skipCallback = skipCallback;
    }
}
