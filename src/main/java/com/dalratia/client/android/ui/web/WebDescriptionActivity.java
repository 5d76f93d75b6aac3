/*
 * Screen that displays a URL received in the "MINE_WEB_DATA" extra and, on button click, hands it
 * to X5WebActivity. The URL is read in onCreate and shown in the webUrl text view from initView;
 * the toolbar's left title closes the screen.
 */
package com.dalratia.client.android.ui.web;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.browser.X5WebActivity;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.manager.TrackManager;

public class WebDescriptionActivity extends MvpBaseActivity {
    private SimpleToolbar toolbar;

    private String webUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIntentData(getIntent());
    }

    private void setIntentData(Intent intent) {
        if (intent != null) {
            // Without the extra, webUrl stays null, which is what the text view and the started
            // activity then receive.
            if (intent.hasExtra("MINE_WEB_DATA")) {
                webUrl = intent.getStringExtra("MINE_WEB_DATA");
            }
        }
    }


    @Override
    protected void initView() {
        super.initView();

        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setLeftTitleClickListener(v -> {
                    finish();
                }
        );
        TextView tv = findViewById(R.id.webUrl);
        tv.setText(webUrl);
    }

    /**
     * Public with a single View argument, the shape android:onClick needs. Records a connection,
     * opens the browser with an empty title and finishes so back does not return here.
     */
    public void onBtnClick(View v) {
        TrackManager.getInstance().addConn();
        Intent intent = new Intent(this, X5WebActivity.class);
        intent.putExtra("url", webUrl);
        intent.putExtra("title", "");
        ActivityUtils.startActivity(intent);
        finish();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_web_description;
    }
}
