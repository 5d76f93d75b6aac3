// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push.noonesdk), which is not served.
// There is no push server here: register hands out a device id made once per installation and
// kept in the app's preferences, and the bound account is kept there too.
package com.alibaba.sdk.android.push.noonesdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

public class PushServiceFactory {

    private static final String PREFS = "push_stand_in";
    private static LocalPushService service;

    public static void init(Application application) {
        service = new LocalPushService(application);
    }

    /**
     * Null until init has run, as with the real factory.
     */
    public static CloudPushService getCloudPushService() {
        return service;
    }

    private static class LocalPushService implements CloudPushService {
        private final SharedPreferences prefs;
        private final Handler handler = new Handler(Looper.getMainLooper());

        LocalPushService(Context context) {
            prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        }

        @Override
        public void register(Context context, final CommonCallback callback) {
            String id = prefs.getString("deviceId", null);
            if (TextUtils.isEmpty(id)) {
                id = UUID.randomUUID().toString().replace("-", "");
                prefs.edit().putString("deviceId", id).apply();
            }
            final String registered = id;
            handler.post(() -> {
                if (callback != null) {
                    callback.onSuccess(registered);
                }
            });
        }

        @Override
        public void setDebug(boolean debug) {
        }

        /**
         * Empty before the first registration of this installation.
         */
        @Override
        public String getDeviceId() {
            return prefs.getString("deviceId", "");
        }

        @Override
        public void bindAccount(final String account, final CommonCallback callback) {
            if (TextUtils.isEmpty(getDeviceId())) {
                answer(callback, false, "not registered");
                return;
            }
            prefs.edit().putString("account", account).apply();
            answer(callback, true, account);
        }

        @Override
        public void unbindAccount(CommonCallback callback) {
            prefs.edit().remove("account").apply();
            answer(callback, true, "");
        }

        private void answer(final CommonCallback callback, final boolean ok, final String message) {
            handler.post(() -> {
                if (callback == null) {
                    return;
                }
                if (ok) {
                    callback.onSuccess(message);
                } else {
                    callback.onFailed("-1", message);
                }
            });
        }
    }

    /**
     * The account bound to this installation, or null (what the push server would hold).
     */
    public static String getBoundAccount(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("account", null);
    }
}
