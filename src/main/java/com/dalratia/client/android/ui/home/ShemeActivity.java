package com.dalratia.client.android.ui.home;

import android.os.Bundle;
import android.text.TextUtils;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.ui.login.LoginActivity;

public class ShemeActivity extends MvpBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setTheme(R.style.MainTheme);
        super.onCreate(savedInstanceState);
        String userId = UserCache.getUserId();
        String token = UserCache.getToken();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(token)){
            ActivityUtils.startActivity(HomeActivity.class);
        }else {
            ActivityUtils.startActivity(LoginActivity.class);
        }
        finish();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_sheme;
    }
}
