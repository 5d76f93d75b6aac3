package com.dalratia.client.android.component.swipeback;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity whose page can be closed by swiping from the left edge. The gesture is off until a
 * page turns it on with setSwipeBackEnable(true), so pages with unsaved edits keep their
 * leave-confirmation.
 */
public class SwipeBackActivity extends AppCompatActivity {

    private SwipeBackLayout mSwipeBackLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwipeBackLayout = new SwipeBackLayout(this);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        mSwipeBackLayout.attachToActivity(this);
    }

    public SwipeBackLayout getSwipeBackLayout() {
        return mSwipeBackLayout;
    }

    public void setSwipeBackEnable(boolean enable) {
        mSwipeBackLayout.setEnableGesture(enable);
    }
}
