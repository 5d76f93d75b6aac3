/*
 * Robolectric tests check that a signed-in account with an empty phone and a unionId is routed
 * from the welcome screen straight to phone binding, then drive that screen against the test
 * backend. The setup seeds the user, opens the welcome screen and checks which activity it starts.
 * It then keeps the binding activity and its phone and code fields in fields that every test
 * shares. sendCode types a number, taps send and reads the code the backend recorded for it; the
 * tests type that code back in and submit.
 */
package com.dalratia.client.android.ui.phone;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.login.WelcomeActivity;
import com.dalratia.client.android.widget.CustomHaveBindPhonePopupView;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * A WeChat account without a phone is sent from the start to bind one.
 */
@RunWith(RobolectricTestRunner.class)
public class BindPhoneJobsTest extends AppTestBase {

    private Activity bind;
    private EditText phone;
    private EditText code;

    @Before
    public void startAsWechatUserWithoutPhone() {
        agreed();
        // Blanking the phone and adding a unionId makes u1003 the account with no bound phone that
        // the welcome screen checks for.
        JsonObject wechatOnly = user("uid", "u1003");
        wechatOnly.addProperty("phone", "");
        wechatOnly.addProperty("unionId", "wx-1003");
        signedIn("u1003");
        open(WelcomeActivity.class, new Intent());
        Intent next = nextStarted();
        // If the welcome screen routes anywhere else, setup fails before any test body runs.
        assertEquals(BindPhoneActivity.class.getName(), next.getComponent().getClassName());
        bind = open(BindPhoneActivity.class, next).get();
        phone = bind.findViewById(R.id.edit_phone);
        code = bind.findViewById(R.id.ed_code);
    }

    /** A tap a while after the last one (the screen ignores taps in quick succession). */
    private void tap(int id) {
        // Idling the main looper for two seconds before each click keeps consecutive taps apart,
        // and it also runs whatever the previous tap posted.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        bind.findViewById(id).performClick();
    }

    private String sendCode(String number) {
        phone.setText(number);
        tap(R.id.tv_send_code);
        // The code is taken from the backend state, not the UI; waitFor polls until a code exists
        // for this exact number.
        waitFor("the code", () -> backend.state().smsCode(number) != null);
        return backend.state().smsCode(number);
    }

    @Test
    public void bindingAPhoneGoesHome() {
        String sent = sendCode("13900000009");
        // After a successful send, the button is disabled and relabelled as a resend while its
        // countdown runs.
        waitFor("the countdown", () -> !bind.findViewById(R.id.tv_send_code).isEnabled());
        assertTrue(((TextView) bind.findViewById(R.id.tv_send_code)).getText().toString().startsWith("重新发送"));

        code.setText(sent);
        tap(R.id.tv_sure);

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("绑定成功", latestToast());
        // The bound number must reach both the server's record and the local user cache.
        assertEquals("13900000009", user("uid", "u1003").get("phone").getAsString());
        assertEquals("13900000009", UserCache.getBindPhone());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void phoneAndCodeAreChecked() {
        // With both fields empty, submitting reports the missing phone first.
        tap(R.id.tv_sure);
        assertEquals("请输入手机号码", latestToast());

        // Seven digits fail the format check at the send step, before any request goes out.
        phone.setText("1390000");
        tap(R.id.tv_send_code);
        assertEquals("请输入正确手机号", latestToast());

        phone.setText("13900000009");
        tap(R.id.tv_sure);
        assertEquals("请输入验证码", latestToast());
        // None of the rejected attempts may have sent an SMS code to the backend.
        assertNull(backend.state().smsCode("13900000009"));
    }

    @Test
    public void aPhoneOfAnotherWechatIsRefused() {
        // Giving u1001 its own unionId sets up the case the test is named for: a number already
        // held under another WeChat identity.
        user("uid", "u1001").addProperty("unionId", "wx-1001");
        String sent = sendCode("13800000001");

        code.setText(sent);
        tap(R.id.tv_sure);

        // The refusal appears as a popup view in the window, not as a toast, so find searches the
        // decor tree for it.
        waitFor("the popup", () -> find(bind.getWindow().getDecorView(), CustomHaveBindPhonePopupView.class) != null);
        // u1003 keeps its empty phone and its unionId after the refusal.
        assertEquals("", user("uid", "u1003").get("phone").getAsString());
        assertNotNull(user("uid", "u1003").get("unionId"));
    }
}
