// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push.register), which is not served: the
// vendor channel register. There is no vendor push service here, so registering does nothing.
package com.alibaba.sdk.android.push.register;

import android.app.Application;

public class MiPushRegister {
    public static void register(Application application, String appId, String appKey) {
    }
}
