/*
 * Test screen whose public methods take a View, the signature used for layout click handlers.
 * login opens VideoDetailsActivity and getImageAddress fires five StatApi statistics requests.
 */
package com.dalratia.client.android.test;

import android.os.Bundle;
import android.view.View;

import com.blankj.utilcode.util.ActivityUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.apis.StatApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AbsResultInfo;
import com.dalratia.client.android.component.swipeback.SwipeBackActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;

public class TestActivity extends SwipeBackActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test);
    }

    /**
     * Despite its name, it only opens VideoDetailsActivity with no extras.
     */
    public void login(View view) {
        ActivityUtils.startActivity(VideoDetailsActivity.class);
    }

    /**
     * Has an empty body, as do playVideoAuth, getVideoAddress, refreshVideoAddress and
     * deleteVideo, so clicking it has no effect.
     */
    public void portal(View view) {

    }

    public void playVideoAuth(View view) {

    }

    public void getVideoAddress(View view) {
    }

    /**
     * Sends five requests one after another, each with its own callback rather than chaining on
     * the previous result, all with the same id 27L and the cached user id; every callback only
     * defers to CommonCallback.
     */
    public void getImageAddress(View view) {
        StatApi.getConnToday(27L,UserCache.getUserId(), new CommonCallback() {
            @Override
            public void onDataSuccess(AbsResultInfo o) {
                super.onDataSuccess(o);

            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
            }
        });

        StatApi.getRankToday(27L, UserCache.getUserId(), new CommonCallback() {
            @Override
            public void onDataSuccess(AbsResultInfo o) {
                super.onDataSuccess(o);
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
            }
        });
        StatApi.getForwardShareToday(27L, UserCache.getUserId(), new CommonCallback() {
            @Override
            public void onDataSuccess(AbsResultInfo o) {
                super.onDataSuccess(o);
            }

            @Override
            public void onDataError(int code, String msg) {
                super.onDataError(code, msg);
            }
        });
        // Unlike the first three, this callback and the next override only onDataSuccess, so
        // errors are handled entirely by CommonCallback's own onDataError.
        StatApi.getAllMonth(27L, UserCache.getUserId(), new CommonCallback() {
            @Override
            public void onDataSuccess(AbsResultInfo o) {
                super.onDataSuccess(o);
            }
        });
        // Same as getAllMonth but with an extra count argument of 7 ahead of the user id.
        StatApi.getAllNDays(27L, 7, UserCache.getUserId(), new CommonCallback() {
            @Override
            public void onDataSuccess(AbsResultInfo o) {
                super.onDataSuccess(o);
            }
        });

    }

    public void refreshVideoAddress(View view) {

    }

    public void deleteVideo(View view) {

    }
}
