/*
 * Robolectric tests of LoginActivity and the LoginPhoneActivity it starts, each beginning from a
 * fresh login screen opened after agreed(). Most tests tick the consent box with tickConsent(),
 * tap a login control, then check the next started intent. They also check whether the screen
 * finishes and what the test backend and UserCache hold afterwards. Phone tests go through
 * openPhoneLogin() and typePhone(); the latter reads the sent SMS code from the backend state
 * under its lock so the test can type it back.
 */
package com.dalratia.client.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.phone.BindPhoneActivity;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * On the login screen as the start opens it: WeChat sign-in, browsing as a guest, phone
 * number and SMS code; and the checks they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest extends AppTestBase {

    /**
     * The toast expected when a login control is tapped before the consent box is ticked; it must
     * match the app's text exactly.
     */
    private static final String CONSENT = "请先阅读并同意“服务协议”和“隐私政策”";

    /**
     * Set anew before each test by openLogin().
     */
    private Activity login;

    @Before
    public void openLogin() {
        agreed();
        login = open(LoginActivity.class, new Intent()).get();
    }

    /**
     * cb_auth is the consent box; tests that skip this call expect the consent toast and no login.
     */
    private void tickConsent() {
        login.findViewById(R.id.cb_auth).performClick();
    }

    @Test
    public void wechatSignInRegistersANewAccount() {
        // Without a WeChat identity set up like this, the sign-in ends as cancelled, as
        // aCancelledWechatSignInSaysSo shows.
        wechatUser("wx-new-1", "小明");
        tickConsent();

        login.findViewById(R.id.rl_login).performClick();

        // a new WeChat account has no phone yet, so binding one comes next
        assertEquals(BindPhoneActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        // The new account is found in the backend by its unionId; its uid must be the one
        // UserCache now holds, and UserCache's token must map to a backend user.
        JsonObject user = user("unionId", "wx-new-1");
        assertNotNull(user);
        assertEquals("小明", user.get("nickname").getAsString());
        assertEquals(user.get("uid").getAsString(), UserCache.getUserId());
        assertNotNull(backend.state().userOfToken(UserCache.getToken()));
    }

    @Test
    public void everyLoginNeedsTheConsentTicked() {
        wechatUser("wx-new-2", "小红");

        login.findViewById(R.id.rl_login).performClick();
        // idle() runs before the checks so the toast posted by the click is in place.
        idle();

        assertEquals(CONSENT, latestToast());
        assertFalse(login.isFinishing());
        assertNull(user("unionId", "wx-new-2"));
        // The phone login entry is gated too: with the box unticked, no activity is started.
        withText(login.getWindow().getDecorView(), "手机号登录").performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aCancelledWechatSignInSaysSo() {
        tickConsent();

        login.findViewById(R.id.rl_login).performClick();
        idle();

        // No wechatUser was set up here, so the sign-in reports login_cancel and nothing is stored
        // in UserCache.
        assertEquals(login.getString(R.string.login_cancel), latestToast());
        assertFalse(login.isFinishing());
        assertFalse(UserCache.isLogin());
    }

    @Test
    public void aGuestGoesHome() {
        tickConsent();

        // bn_goforwalk is the guest entry; it reaches HomeActivity while UserCache still holds no
        // login.
        login.findViewById(R.id.bn_goforwalk).performClick();

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertTrue(login.isFinishing());
        assertFalse(UserCache.isLogin());
    }

    /** Opens the phone login the way the login screen does. */
    private Activity openPhoneLogin() {
        tickConsent();
        withText(login.getWindow().getDecorView(), "手机号登录").performClick();
        // The intent the login screen started is reused to open LoginPhoneActivity, so the phone
        // screen gets the same extras.
        Intent intent = nextStarted();
        assertEquals(LoginPhoneActivity.class.getName(), intent.getComponent().getClassName());
        return open(LoginPhoneActivity.class, intent).get();
    }

    /** Types the phone; the screen sends the SMS by itself. Returns the code the backend sent. */
    private String typePhone(Activity phoneLogin, String phone) {
        ((EditText) phoneLogin.findViewById(R.id.edit_phone)).setText(phone);
        // phone_num only appears on the code page, which shows once the SMS is sent; the code is
        // read only after that.
        waitFor("the code page", () -> phoneLogin.findViewById(R.id.phone_num) != null);
        synchronized (backend.state()) {
            return backend.state().smsCode(phone);
        }
    }

    @Test
    public void phoneAndSmsCodeSignIn() {
        Activity phoneLogin = openPhoneLogin();

        String code = typePhone(phoneLogin, "13800000003");

        assertEquals("13800000003", ((TextView) phoneLogin.findViewById(R.id.phone_num)).getText().toString());
        ((EditText) phoneLogin.findViewById(R.id.edit_phone)).setText(code);
        Intent next = nextStarted();
        // u1003 has no WeChat yet, so binding it comes next
        assertEquals(WxBindActivity.class.getName(), next.getComponent().getClassName());
        // The phone 13800000003 belongs to account u1003 in the backend data, which is why both
        // the cache and the token resolve to it.
        assertEquals("u1003", UserCache.getUserId());
        assertEquals("u1003", backend.state().userOfToken(UserCache.getToken()).get("uid").getAsString());
        assertTrue(phoneLogin.isFinishing());
    }

    @Test
    public void aPhoneNotStartingWithOneIsRefused() {
        Activity phoneLogin = openPhoneLogin();

        ((EditText) phoneLogin.findViewById(R.id.edit_phone)).setText("23800000003");
        // A refused phone shows no code page and sends no code, so there is nothing to wait for;
        // five idle() rounds let the check and its toast run.
        idle();
        idle();
        idle();
        idle();
        idle();

        assertEquals("手机号错误", latestToast());
        // No SMS code exists for the refused number, so the screen never asked the backend to send
        // one.
        assertNull(backend.state().smsCode("23800000003"));
        assertNull(phoneLogin.findViewById(R.id.phone_num));
    }

    @Test
    public void aWrongCodeIsRefusedAndOffersWechatInstead() {
        Activity phoneLogin = openPhoneLogin();
        String code = typePhone(phoneLogin, "13800000003");
        // Picks a six-digit code that differs from the one sent: 000000, or 111111 when 000000
        // happens to be the real code.
        String wrong = code.equals("000000") ? "111111" : "000000";

        ((EditText) phoneLogin.findViewById(R.id.edit_phone)).setText(wrong);

        View wechat = phoneLogin.findViewById(R.id.rl_wx_login);
        waitFor("the WeChat fallback", () -> wechat.getVisibility() == View.VISIBLE);
        assertEquals("验证码错误", latestToast());
        assertFalse(UserCache.isLogin());

        // an account that has this WeChat signs in with it
        user("uid", "u1001").addProperty("unionId", "wx-1001");
        // WeChat now returns wx-1001, the union id just put on u1001's backend record, so the
        // fallback signs in as u1001 and goes home.
        wechatUser("wx-1001", "林小店");
        phoneLogin.findViewById(R.id.wx_login).performClick();
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("u1001", UserCache.getUserId());
    }
}
