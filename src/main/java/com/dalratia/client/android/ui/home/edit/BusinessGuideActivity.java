/*
 * Shows a static guide page. The toolbar's left title closes it, and openShop moves on to
 * BusinessSettingActivity.
 */
package com.dalratia.client.android.ui.home.edit;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;

public class BusinessGuideActivity extends MvpBaseActivity {

    private SimpleToolbar toolbar;

    @Override
    protected int initLayout() {
        return R.layout.activity_business_guide;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        toolbar.getRightTitleText().setSelected(true);
    }

    @Override
    protected void initListener() {
        super.initListener();
        toolbar.setLeftTitleClickListener((v) -> finish());
    }

    /**
     * Has the public void (View) signature a layout onClick attribute needs. It opens the settings
     * page without closing this one.
     */
    public void openShop(View view) {
        BusinessSettingActivity.startPage(this);
    }

    /**
     * Does nothing for a null context.
     */
    public static void startPage(Context context) {
        if (context == null) return;
        Intent intent = new Intent(context, BusinessGuideActivity.class);
        context.startActivity(intent);
    }


}
