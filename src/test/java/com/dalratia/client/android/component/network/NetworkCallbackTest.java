/*
 * Sends real UserApi requests through OkGo to a local backend whose base URL is held in a system
 * property, and records how CommonCallback delivers each outcome. The outcomes are a parsed
 * entity, a server error code with its message, a 401 that launches the login intent, and an
 * immediate failure when no network is active. setUp initializes the contexts, resets the token,
 * starts the backend and sets the property before OkGo gets its client; tearDown clears the
 * property and stops the backend. Recorder keeps what each callback received, and await pumps the
 * main looper until onFinish has run.
 */
package com.dalratia.client.android.component.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.blankj.utilcode.util.Utils;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.network.apis.UserApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.core.OkHttpConfiguration;
import com.dalratia.client.android.component.network.entities.AbsResultInfo;
import com.dalratia.client.android.component.network.entities.MineDataVO;
import com.dalratia.client.android.component.network.entities.RegisterDataVo;
import com.dalratia.client.android.component.network.entities.SendSmsResult;
import com.dalratia.client.android.component.network.querybody.SmsRequest;
import com.dalratia.client.android.component.network.querybody.UserAuthRegisterSecond;
import com.lzy.okgo.OkGo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.StandInBackend;

/**
 * Requests of the Api classes against the stand-in backend (api.base pointing at it), and the
 * branches of CommonCallback the jobs rest on. (A plain Application while MyApp is left out.)
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkCallbackTest {

    /**
     * The action the login intent must carry. tokenErrorStartsTheLoginScreen registers a resolver
     * for it, so the started intent can be matched by action.
     */
    private static final String LOGIN_ACTION = "com.dalratia.client.android.LoginActivity";

    private Application app;
    private StandInBackend backend;

    /** Records what CommonCallback hands to the screen. */
    private static class Recorder<T extends AbsResultInfo> extends CommonCallback<T> {
        /**
         * These fields hold the value from the last call of each callback; null or false means
         * that callback never ran.
         */
        T success;
        Integer errorCode;
        String errorMessage;
        boolean finished;

        @Override
        public void onDataSuccess(T bean) {
            // Calls super before recording, so CommonCallback's own handling still runs, as it
            // would for a screen.
            super.onDataSuccess(bean);
            success = bean;
        }

        @Override
        public void onDataError(int code, String msg) {
            super.onDataError(code, msg);
            errorCode = code;
            errorMessage = msg;
        }

        @Override
        public void onFinish() {
            super.onFinish();
            finished = true;
        }

        /**
         * Polls for up to 10 seconds. Each round idles the main looper to run any posted callbacks
         * and then sleeps 10 ms to give the network thread time; the assert fails with "no answer"
         * if onFinish never ran.
         */
        Recorder<T> await() throws InterruptedException {
            long end = System.currentTimeMillis() + 10000;
            while (!finished && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
            assertTrue("no answer", finished);
            return this;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        BaseContext.initContext(app);
        Utils.init(app);
        // Each test starts with an empty token; tokenErrorStartsTheLoginScreen sets its own
        // afterwards.
        UserCache.setToken("");
        backend = StandInBackend.start();
        // Points the API base at the backend just started, so every request in the test goes to
        // it.
        System.setProperty(OkHttpConfiguration.PROPERTY_API_BASE, backend.baseUrl());
        // OkGo is given the configured client only after the property is set.
        OkGo.getInstance().setOkHttpClient(OkHttpConfiguration.getInstance().getOkHttpClient()).init(app);
    }

    @After
    public void tearDown() {
        // Clearing the property before stopping the backend keeps a later test from inheriting the
        // address of a stopped server.
        System.clearProperty(OkHttpConfiguration.PROPERTY_API_BASE);
        backend.stop();
    }

    @Test
    public void userDetailIsParsedIntoItsEntity() throws Exception {
        // The empty braces make an anonymous subclass, so MineDataVO stays in its generic
        // superclass type at runtime.
        Recorder<MineDataVO> cb = new Recorder<MineDataVO>() {};
        UserApi.userInfo("u1001", cb);

        cb.await();
        assertNull(cb.errorMessage);
        assertEquals("林小店", cb.success.getData().getNickname());
        assertEquals("上海市", cb.success.getData().getAddress().getCity());
    }

    @Test
    public void smsCodeRegistersANewUserWithAToken() throws Exception {
        String phone = "13900000009";
        SmsRequest sms = new SmsRequest();
        sms.setPhoneNumber(phone);
        Recorder<SendSmsResult> sent = new Recorder<SendSmsResult>() {};
        UserApi.sendSms(sms, sent);
        sent.await();
        // The code is read from the backend's state rather than from an SMS, so it exists only
        // after sendSms has finished; that is why sent.await() comes first.
        String code = backend.state().smsCode(phone);

        UserAuthRegisterSecond register = new UserAuthRegisterSecond();
        register.setPhone(phone);
        register.setVerification(code);
        Recorder<RegisterDataVo> cb = new Recorder<RegisterDataVo>() {};
        UserApi.authRegisterSecond(register, cb);
        cb.await();

        assertEquals(phone, cb.success.getData().getUserInfo().getPhone());
        assertNotNull(cb.success.getData().getToken());
        Recorder<MineDataVO> detail = new Recorder<MineDataVO>() {};
        UserApi.userInfo(cb.success.getData().getUserInfo().getUid(), detail);
        // Fetches the detail with the uid from the registration answer, which shows the account
        // was stored under the same phone.
        assertEquals(phone, detail.await().success.getData().getPhone());
    }

    @Test
    public void serverErrorCodeReachesTheScreenWithItsMessage() throws Exception {
        UserAuthRegisterSecond register = new UserAuthRegisterSecond();
        register.setPhone("13900000008");
        // No code was sent for this phone, so the backend answers with error 1001 instead of
        // registering the user.
        register.setVerification("000000");
        Recorder<RegisterDataVo> cb = new Recorder<RegisterDataVo>() {};
        UserApi.authRegisterSecond(register, cb);

        cb.await();
        assertNull(cb.success);
        // errorCode is an Integer, so the expected value is boxed and assertEquals compares two
        // objects.
        assertEquals(Integer.valueOf(1001), cb.errorCode);
        assertEquals("验证码错误", cb.errorMessage);
    }

    @Test
    public void tokenErrorStartsTheLoginScreen() throws Exception {
        ResolveInfo login = new ResolveInfo();
        login.activityInfo = new ActivityInfo();
        login.activityInfo.packageName = app.getPackageName();
        login.activityInfo.name = "LoginActivity";
        // Registers an activity for the login action, so an implicit intent with that action
        // resolves; the started intent is then checked by its action.
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(LOGIN_ACTION), login);
        // The backend does not accept this token, so the request is answered with 401.
        UserCache.setToken("not-a-token");

        Recorder<MineDataVO> cb = new Recorder<MineDataVO>() {};
        UserApi.userInfo("u1001", cb);

        cb.await();
        assertEquals(Integer.valueOf(401), cb.errorCode);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(LOGIN_ACTION, started.getAction());
    }

    @Test
    public void noNetworkAnswersAtOnceWithoutSending() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network info means there is no connection.
        shadowOf(cm).setActiveNetworkInfo(null);

        Recorder<MineDataVO> cb = new Recorder<MineDataVO>() {};
        UserApi.userInfo("u1001", cb);

        // Checked without await: the callback must already have finished inside userInfo, before
        // any looper idling.
        assertTrue(cb.finished);
        assertEquals(Integer.valueOf(-1), cb.errorCode);
        assertEquals(app.getString(R.string.net_error_check), cb.errorMessage);
    }
}
