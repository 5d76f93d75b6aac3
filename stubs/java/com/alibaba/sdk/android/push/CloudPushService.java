// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push), which is not served: the push
// service the app registers with and binds its account to.
package com.alibaba.sdk.android.push;

import android.content.Context;

public interface CloudPushService {
    void register(Context context, CommonCallback callback);

    void setDebug(boolean debug);

    String getDeviceId();

    void bindAccount(String account, CommonCallback callback);

    void unbindAccount(CommonCallback callback);
}
