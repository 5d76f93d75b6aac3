/*
 * Runs Robolectric tests against an application subclass that stores the agreement as accepted
 * before MyApp's own start runs. Each test first drains the main looper so that work the start
 * posted has run. It then checks what is left behind: a notification channel, a cloud push
 * service, and AliPushManager marked as initialised and holding the push service's device id. The
 * second test also binds an account and reads it back from the push factory.
 */
package com.dalratia.client.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.os.Looper;
import android.text.TextUtils;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.manager.AliPushManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's start once the user has accepted the agreement: lazyInit starts the SDKs, and push
 * registration hands the device id to AliPushManager.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MyAppTest.AgreedApp.class)
public class MyAppTest {

    /**
     * MyApp on a device where the agreement was accepted on an earlier run.
     */
    public static class AgreedApp extends MyApp {
        @Override
        public void onCreate() {
            // The context is set up and the agreement stored before super.onCreate, so MyApp
            // already sees the agreement when its start runs; saving it afterwards would come too
            // late for this start.
            BaseContext.initContext(this);
            SharedHelper.saveIsAgree(true);
            super.onCreate();
        }
    }

    @Test
    public void agreedStartRunsLazyInit() {
        shadowOf(Looper.getMainLooper()).idle();
        NotificationManager notifications = RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class);
        assertNotNull(notifications.getNotificationChannel("1001"));
        assertNotNull(PushServiceFactory.getCloudPushService());
    }

    @Test
    public void pushRegistrationStoresDeviceIdAndBindsAccount() {
        shadowOf(Looper.getMainLooper()).idle();
        CloudPushService push = PushServiceFactory.getCloudPushService();
        assertFalse(TextUtils.isEmpty(push.getDeviceId()));
        assertTrue(AliPushManager.getInstance().isPushInit());
        assertEquals(push.getDeviceId(), AliPushManager.getInstance().getDeviceId());

        // The bound account is read only after another idle, so any work the bind posted to the
        // main looper has run first.
        AliPushManager.getInstance().bindAccount("10086");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("10086", PushServiceFactory.getBoundAccount(RuntimeEnvironment.getApplication()));
    }
}
