/*
 * Robolectric tests of WelcomeActivity at start: the terms dialog on a first start, routing to
 * login or home, the dialog when the config cannot load, and the start ad. Tests that skip
 * agreed() get the terms dialog. The others call agreed() first and go straight to routing. Each
 * test checks the started intents in order and whether the welcome screen finishes.
 */
package com.dalratia.client.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.ui.ad.AdPageActivity;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.google.gson.JsonObject;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The first start's terms, the start's routing, the start-up ad.
 */
@RunWith(RobolectricTestRunner.class)
public class StartJobsTest extends AppTestBase {

    @Test
    public void acceptingTheTermsLoadsTheConfigAndSendsAGuestToLogin() {
        // agreed() is not called, so the first-start terms dialog shows.
        Activity welcome = open(WelcomeActivity.class, new Intent()).get();

        // update_sure accepts the terms; SharedHelper then records the agreement and a guest goes
        // to LoginActivity.
        welcome.findViewById(R.id.update_sure).performClick();

        Intent next = nextStarted();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(SharedHelper.getIsAgree());
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void decliningTheTermsClosesTheApp() {
        Activity welcome = open(WelcomeActivity.class, new Intent()).get();

        // update_cancel declines: the screen finishes, no agreement is saved and nothing is
        // started.
        welcome.findViewById(R.id.update_cancel).performClick();
        idle();

        assertTrue(welcome.isFinishing());
        assertFalse(SharedHelper.getIsAgree());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aSignedInUserIsReloadedAndSentHome() {
        agreed();
        signedIn("u1001");
        // The nickname is changed on the backend only, so finding it in UserCache after the start
        // shows the user was reloaded from the server.
        user("uid", "u1001").addProperty("nickname", "林小店二店");

        open(WelcomeActivity.class, new Intent());

        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("林小店二店", UserCache.getUserInfoBean().getNickname());
    }

    @Test
    public void aFailedConfigLoadOffersToRetry() {
        agreed();
        // With the backend stopped, the config load fails and a dialog titled load_data_error
        // appears; update_cancel on that dialog finishes the screen.
        backend.stop();

        Activity welcome = open(WelcomeActivity.class, new Intent()).get();

        waitFor("the retry dialog", () -> welcome.findViewById(R.id.tv_title) != null);
        assertEquals(welcome.getString(R.string.load_data_error),
                ((TextView) welcome.findViewById(R.id.tv_title)).getText().toString());
        welcome.findViewById(R.id.update_cancel).performClick();
        assertTrue(welcome.isFinishing());
    }

    @Test
    public void theStartAdShowsOverHomeAndCanBeSkipped() {
        agreed();
        signedIn("u1001");
        // The backend's app_start_ad_show config entry gets an image URL on the test backend and
        // enable set to true before the start.
        JsonObject adConfig = backend.state().find("config", "configName", "app_start_ad_show");
        adConfig.addProperty("configValue", backend.baseUrl() + "/static/cover/v2001.png");
        adConfig.addProperty("enable", true);

        open(WelcomeActivity.class, new Intent());

        List<Intent> started = started();
        // Exactly two starts, in order: HomeActivity first, then AdPageActivity over it.
        assertEquals(2, started.size());
        assertEquals(HomeActivity.class.getName(), started.get(0).getComponent().getClassName());
        Intent adIntent = started.get(1);
        assertEquals(AdPageActivity.class.getName(), adIntent.getComponent().getClassName());
        Activity ad = open(AdPageActivity.class, adIntent).get();
        // The ad shows a count of 3 right after opening; tapping rl_go skips it and finishes the
        // ad screen.
        assertEquals("3", ((TextView) ad.findViewById(R.id.tv_count)).getText().toString());
        ad.findViewById(R.id.rl_go).performClick();
        assertTrue(ad.isFinishing());
    }
}
