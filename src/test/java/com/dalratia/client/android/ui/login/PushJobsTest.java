/*
 * Robolectric tests of push handling at app start: WelcomeActivity opened with the extras of a
 * tapped push, and the push terminal and account binding set up at start. Before each test,
 * freshStart() clears AliPushManager's static instance by reflection so that each start registers
 * again. Tap tests call openHomeFromPush(), which expects HomeActivity next and opens it with that
 * intent. After that, the screen picked by the extras' type is the next start. Binding tests read
 * the backend's terminal record for the push device id and the account bound through
 * PushServiceFactory.
 */
package com.dalratia.client.android.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.notice.NoticeTypeBean;
import com.dalratia.client.android.manager.AliPushManager;
import com.dalratia.client.android.ui.business.data.BusinessDataActivity;
import com.dalratia.client.android.ui.business.notice.OrderDetailActivity;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.home.my.more.MoreActivity;
import com.dalratia.client.android.ui.notice.NoticeActivity;
import com.dalratia.client.android.ui.notice.NoticeItemActivity;
import com.google.gson.JsonObject;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A tapped push opens its screen after the start; push tied to the account (bound at the
 * start, unbound at logout, the terminal registered with the user's tag).
 */
@RunWith(RobolectricTestRunner.class)
public class PushJobsTest extends AppTestBase {

    /** Each start of the app has a new push manager (it registers the terminal once). */
    @Before
    public void freshStart() throws Exception {
        // Nulling the static field instance drops a manager left by an earlier test in the same
        // process; otherwise the terminal would not be registered again for this start.
        Field instance = AliPushManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        agreed();
    }

    @Test
    public void aTappedOrderPushOpensTheOrder() {
        signedIn("u1001");

        // Extras of type 10 with an id open OrderDetailActivity, carrying that id under
        // order_detail_data_id.
        openHomeFromPush("{\"id\":\"o4001\",\"type\":\"10\"}");

        Intent order = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("o4001", order.getStringExtra("order_detail_data_id"));
    }

    @Test
    public void aTappedNoticePushOpensItsCategory() {
        signedIn("u1001");

        // Type 3 opens NoticeActivity, which on being opened itself starts NoticeItemActivity for
        // category 3.
        openHomeFromPush("{\"type\":\"3\"}");

        Intent notices = nextStarted();
        assertEquals(NoticeActivity.class.getName(), notices.getComponent().getClassName());
        Activity categories = open(NoticeActivity.class, notices).get();
        Intent category = nextStarted();
        assertEquals(NoticeItemActivity.class.getName(), category.getComponent().getClassName());
        // The category arrives as a serializable NoticeTypeBean under NOTICE_TYPE_DATA.
        assertEquals(3, ((NoticeTypeBean) category.getSerializableExtra("NOTICE_TYPE_DATA")).getType());
        // opened once: coming back to the categories stays there
        RecyclerView recycler = categories.findViewById(R.id.recycler);
        waitFor("the categories", () -> recycler.getChildCount() > 0);
        // Once the categories have loaded, no second start is queued, so the category was opened
        // only once.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void aTappedTeamReportPushOpensTheTeamData() {
        signedIn("u1001");

        // Type 7 opens BusinessDataActivity; the id in these extras is -1.
        openHomeFromPush("{\"id\":\"-1\",\"type\":\"7\"}");

        assertEquals(BusinessDataActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void theStartTiesPushToTheUserAndLogoutUnties() {
        signedIn("u1001");
        // The start runs signed in; its next intent is taken off the queue and not checked here.
        open(WelcomeActivity.class, new Intent());
        nextStarted();

        // The device id from the push service is the key the backend stores the terminal under.
        String device = PushServiceFactory.getCloudPushService().getDeviceId();
        // The terminal record can exist before its uid is set, so both are awaited.
        waitFor("the terminal", () -> terminal(device) != null && terminal(device).has("uid"));
        assertEquals("u1001", terminal(device).get("uid").getAsString());
        // a team's user gets the business notices
        assertEquals("business", terminal(device).get("tag").getAsString());
        waitFor("the account binding", () -> "u1001".equals(boundAccount()));

        Activity more = open(MoreActivity.class, new Intent()).get();
        // rl_exit opens the logout confirmation and tv_ok confirms it; the bound account is then
        // expected to clear.
        more.findViewById(R.id.rl_exit).performClick();
        more.findViewById(R.id.tv_ok).performClick();

        waitFor("the account to be unbound", () -> boundAccount() == null);
    }

    @Test
    public void aGuestsTerminalHasNoAccount() {
        // No signedIn call here, so the start runs as a guest.
        open(WelcomeActivity.class, new Intent());

        String device = PushServiceFactory.getCloudPushService().getDeviceId();
        waitFor("the terminal", () -> terminal(device) != null);
        // The tag is user for a guest, against business for u1001 in the test above.
        assertEquals("user", terminal(device).get("tag").getAsString());
        // Passes when uid is either missing or JSON null.
        assertFalse(terminal(device).has("uid") && !terminal(device).get("uid").isJsonNull());
        assertNull(boundAccount());
    }

    /** Taps a vendor-channel push with these extras, then lets the start open home. */
    private void openHomeFromPush(String extras) {
        // The push tap carries title, summary and extras; extras holds the JSON string whose type
        // picks the screen.
        Intent tapped = new Intent();
        tapped.putExtra("title", "新消息");
        tapped.putExtra("summary", "你有新的消息");
        tapped.putExtra("extras", extras);
        open(WelcomeActivity.class, tapped);
        Intent home = nextStarted();
        assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
        // Home is opened with the intent the start built, so it can act on the push; the caller
        // then reads the screen it started via nextStarted().
        open(HomeActivity.class, home);
    }

    /**
     * Reads under the backend state's lock, as the other state reads do; returns null until the
     * terminal is registered.
     */
    private JsonObject terminal(String device) {
        synchronized (backend.state()) {
            return backend.state().terminal(device);
        }
    }

    /**
     * Reads the account bound through PushServiceFactory for the application; a guest start and a
     * logout both leave it null.
     */
    private static String boundAccount() {
        return PushServiceFactory.getBoundAccount(RuntimeEnvironment.getApplication());
    }
}
