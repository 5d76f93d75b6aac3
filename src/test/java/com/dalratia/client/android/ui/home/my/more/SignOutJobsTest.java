/*
 * Robolectric tests of ending a session two ways: the server rejecting a stale token while the
 * welcome screen starts, and logging out from the settings screen. Both go through `UserCache` and
 * check which screen comes next, then wait for the asynchronous drop of the user.
 */
package com.dalratia.client.android.ui.home.my.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.ui.login.LoginActivity;
import com.dalratia.client.android.ui.login.WelcomeActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Back to login when the server rejects the token, and logging out from the settings.
 */
@RunWith(RobolectricTestRunner.class)
public class SignOutJobsTest extends AppTestBase {

    @Before
    public void agreedBefore() {
        agreed();
    }

    @Test
    public void aRejectedTokenSendsBackToLogin() {
        signedIn("u1001");
        // Overwrites the token with one the backend does not know, so the first authenticated call
        // is rejected.
        UserCache.setToken("ended-session");

        open(WelcomeActivity.class, new Intent());

        // the token error's implicit intent comes first, then the start's own route to login
        Intent sent = started().get(0);
        // The rejection sends an implicit intent by action; resolving it through the package
        // manager confirms it reaches the login screen.
        assertEquals("com.dalratia.client.android.LoginActivity", sent.getAction());
        assertTrue(sent.getBooleanExtra("from_home_login", false));
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(sent, 0);
        assertEquals(LoginActivity.class.getName(), target.activityInfo.name);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.login_info_error), latestToast());
        // The user is cleared after the error is handled, so this waits instead of asserting at
        // once.
        waitFor("the user to be dropped", () -> !UserCache.isLogin());
    }

    @Test
    public void loggingOutEndsTheSession() {
        // `signedIn` returns the session token, used below to confirm the backend ended it.
        String token = signedIn("u1001");
        Activity more = open(MoreActivity.class, new Intent()).get();

        more.findViewById(R.id.rl_exit).performClick();
        // The exit row asks for confirmation; OK starts the logout.
        more.findViewById(R.id.tv_ok).performClick();
        assertTrue("signed in until the server answers", UserCache.isLogin());

        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        waitFor("the backend logout", () -> {
            synchronized (backend.state()) {
                // The backend no longer maps the token to a user once it handles the logout.
                return backend.state().userOfToken(token) == null;
            }
        });
        assertFalse(UserCache.isLogin());
        assertNull(UserCache.getUserInfoBean());
    }
}
