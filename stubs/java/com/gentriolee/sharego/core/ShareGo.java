// Stand-in for ShareGo (com.gentriolee.sharego), which is not served: WeChat share and
// mini-program launch. There is no WeChat here: once init has given the app id, each call is
// recorded (getLast) and answers success; before, it fails.
package com.gentriolee.sharego.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.gentriolee.sharego.core.callback.SocialLaunchCallback;
import com.gentriolee.sharego.core.callback.SocialShareCallback;
import com.gentriolee.sharego.core.entities.ShareEntity;
import com.gentriolee.sharego.core.entities.WXLaunchEntity;

public class ShareGo {
    private static final ShareGo INSTANCE = new ShareGo();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Object last;
    private String appId;

    public static ShareGo getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String wxAppId) {
        this.appId = wxAppId;
    }

    public void share(Activity activity, ShareEntity entity, final SocialShareCallback callback) {
        final boolean registered = appId != null;
        if (registered) {
            last = entity;
            Log.i("ShareGo", "share " + entity);
        }
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (registered) {
                callback.success();
            } else {
                callback.fail(-1, "微信未初始化");
            }
        });
    }

    public void launchWX(Activity activity, WXLaunchEntity entity, final SocialLaunchCallback callback) {
        final boolean registered = appId != null;
        if (registered) {
            last = entity;
            Log.i("ShareGo", "launch " + entity);
        }
        handler.post(() -> {
            if (callback == null) {
                return;
            }
            if (registered) {
                callback.success("");
            } else {
                callback.fail(-1, "微信未初始化");
            }
        });
    }

    /**
     * The last ShareEntity or WXLaunchEntity handed over.
     */
    public Object getLast() {
        return last;
    }
}
