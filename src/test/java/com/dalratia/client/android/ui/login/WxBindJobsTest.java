/*
 * Robolectric tests of WxBindActivity for u1003, opened fresh before each test once the signed-in
 * state is set up. Each test sets the WeChat identity with wechatUser and taps wx_bind. It then
 * checks the backend user record, UserCache.isBindWx() and whether the screen moves on.
 */
package com.dalratia.client.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.widget.CustomHaveBindPhonePopupView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Binding WeChat right after a phone login (u1003 signed in by phone, no WeChat yet).
 */
@RunWith(RobolectricTestRunner.class)
public class WxBindJobsTest extends AppTestBase {

    private Activity bind;

    @Before
    public void signInByPhone() {
        agreed();
        signedIn("u1003");
        bind = open(WxBindActivity.class, new Intent()).get();
    }

    @Test
    public void bindingWechatGoesHome() {
        // wx-1003 is held by no other account here, so the bind succeeds.
        wechatUser("wx-1003", "陈同学");

        bind.findViewById(R.id.wx_bind).performClick();

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("绑定成功", latestToast());
        // The union id is written onto u1003's backend record.
        assertEquals("wx-1003", user("uid", "u1003").get("unionId").getAsString());
        assertTrue(UserCache.isBindWx());
        assertTrue(bind.isFinishing());
    }

    @Test
    public void aWechatOfAnotherPhoneIsRefused() {
        // u1002 already holds wx-taken, so binding it to u1003 is refused with a
        // CustomHaveBindPhonePopupView, and neither the record nor the cache changes.
        user("uid", "u1002").addProperty("unionId", "wx-taken");
        wechatUser("wx-taken", "王师傅");

        bind.findViewById(R.id.wx_bind).performClick();

        // find searches the decor view for a view of the popup's class.
        waitFor("the popup", () -> find(bind.getWindow().getDecorView(), CustomHaveBindPhonePopupView.class) != null);
        assertFalse(user("uid", "u1003").has("unionId"));
        assertFalse(UserCache.isBindWx());
        assertFalse(bind.isFinishing());
    }
}
