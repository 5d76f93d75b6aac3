/*
 * Exercises the fans and following lists and the fan notices against the in-memory backend. Each
 * test checks both the labels on the row buttons and the follow records stored. Before each test
 * the team state is reset, a follow from u1003 to u1001 is added, u1001's fan count is set to 2
 * and u1001 signs in. The team state is reset again afterwards so later tests start clean.
 */
package com.dalratia.client.android.ui.relation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.notice.NoticeTypeBean;
import com.dalratia.client.android.ui.business.manager.TeamJobsTest;
import com.dalratia.client.android.ui.notice.NoticeItemActivity;
import com.google.gson.JsonParser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Fans and following lists, following back and unfollowing; following a new fan from the
 * notices. u1001 and u1002 follow each other; here u1003 follows u1001 too.
 */
@RunWith(RobolectricTestRunner.class)
public class RelationJobsTest extends AppTestBase {

    @Before
    public void signIn() throws Exception {
        agreed();
        // The reset comes before seeding, so the added follow is not wiped by it.
        TeamJobsTest.resetTeamState();
        synchronized (backend.state()) {
            backend.state().array("follows").add(JsonParser.parseString("{\"uid\":\"u1003\",\"starUid\":\"u1001\"}"));
            // A fan count of 2 covers u1002's existing follow plus the one just added.
            backend.state().find("users", "uid", "u1001").addProperty("fanSum", 2);
        }
        signedIn("u1001");
    }

    @After
    public void cleanTeamState() throws Exception {
        TeamJobsTest.resetTeamState();
    }

    /**
     * Performs a substring test on the JSON text of the follows array. It matches only an object
     * holding exactly these two fields in this order, so a stored entry with extra fields would
     * not count.
     */
    private boolean follows(String uid, String star) {
        synchronized (backend.state()) {
            return backend.state().array("follows").toString()
                    .contains("{\"uid\":\"" + uid + "\",\"starUid\":\"" + star + "\"}");
        }
    }

    /**
     * Only the rows currently attached as children are searched, so a row scrolled off screen is
     * not found. A missing row raises AssertionError instead of returning null.
     */
    private static View row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (withText(list.getChildAt(i), name) != null) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static String focusText(View row) {
        return ((TextView) row.findViewById(R.id.shop_focus_view)).getText().toString();
    }

    private RelationActivity openRelations(int tab) {
        // PAGE_INDEX picks the starting tab: 0 for fans, 1 for followed users.
        Intent intent = new Intent().putExtra("PARAMS_EXTRA_DATA", UserCache.getUserInfoBean()).putExtra("PAGE_INDEX", tab);
        return open(RelationActivity.class, intent).get();
    }

    /** The list of the tab's page (the pager hands out the page it holds). */
    private static RecyclerView list(RelationActivity page, int tab) {
        ViewPager pager = page.findViewById(R.id.viewPager);
        // The fragment's view must already exist here, or getView returns null and the lookup
        // throws.
        Fragment fragment = (Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return fragment.getView().findViewById(R.id.recycle_view);
    }

    @Test
    public void fansAreListedAndAFanIsFollowedBack() {
        RelationActivity page = openRelations(0);
        RecyclerView fans = list(page, 0);
        // There are two fans: u1002, who is followed back, and the seeded u1003, who is not.
        waitFor("the fans", () -> fans.getChildCount() == 2);

        assertEquals("相互关注", focusText(row(fans, "王师傅")));
        View chen = row(fans, "陈同学");
        assertEquals("关注", focusText(chen));

        // The click goes to focus_view, while the label is read from shop_focus_view inside the
        // row.
        chen.findViewById(R.id.focus_view).performClick();
        idle();

        // The row is looked up again after the click, since the list may rebind it.
        assertEquals("相互关注", focusText(row(fans, "陈同学")));
        // The backend record can appear after the label changes, so it is polled.
        waitFor("the follow", () -> follows("u1001", "u1003"));
    }

    @Test
    public void unfollowingFromTheFollowingListAsksFirst() {
        RelationActivity page = openRelations(1);
        RecyclerView stars = list(page, 1);
        waitFor("the followed users", () -> stars.getChildCount() == 1);

        // On a mutual follow, the tap asks for confirmation first. update_cancel is the button
        // that goes on with the unfollow, as the checks after it show.
        row(stars, "王师傅").findViewById(R.id.focus_view).performClick();
        View dialog = page.getWindow().getDecorView();
        assertEquals("确定取消关注吗？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.update_cancel).performClick();
        idle();

        assertEquals("关注", focusText(row(stars, "王师傅")));
        waitFor("the unfollow", () -> !follows("u1001", "u1002"));
    }

    @Test
    public void aNewFanIsFollowedBackFromTheNotices() {
        synchronized (backend.state()) {
            // The notice's content field is itself a JSON string, hence the doubled escaping; it
            // names u1003 as the fan.
            backend.state().array("notices").add(JsonParser.parseString("{\"id\":9,\"uid\":\"u1001\",\"type\":3,"
                    + "\"status\":0,\"icon\":\"\",\"createTime\":1765600000000,\"content\":\"{\\\"fanUid\\\":\\\"u1003\\\","
                    + "\\\"fanNickname\\\":\\\"陈同学\\\",\\\"fanAvatar\\\":\\\"\\\",\\\"relationCode\\\":3}\"}"));
        }
        // The category type 3 matches the seeded notice's type, so the page lists that notice.
        NoticeTypeBean category = new NoticeTypeBean();
        category.setType(3);
        category.setName("粉丝");
        Activity notices = open(NoticeItemActivity.class, new Intent().putExtra("NOTICE_TYPE_DATA", category)).get();
        RecyclerView list = notices.findViewById(R.id.recycler);
        waitFor("the notices", () -> list.getChildCount() == 2);
        View chen = row(list, "“陈同学”关注了你");
        // The button sits inside the notice row's focus container.
        TextView button = chen.findViewById(R.id.notice_focus_view).findViewById(R.id.focus_view);
        assertEquals("关注", button.getText().toString());

        button.performClick();
        idle();
        assertEquals("相互关注", button.getText().toString());
        waitFor("the follow", () -> follows("u1001", "u1003"));

        // The second tap unfollows straight away, with no confirmation dialog, unlike the
        // following list.
        button.performClick();
        idle();
        assertEquals("关注", button.getText().toString());
        waitFor("the unfollow", () -> !follows("u1001", "u1003"));
        assertFalse(follows("u1001", "u1003"));
        // Only u1001's own follow was removed; u1003 still follows u1001.
        assertTrue(follows("u1003", "u1001"));
    }
}
