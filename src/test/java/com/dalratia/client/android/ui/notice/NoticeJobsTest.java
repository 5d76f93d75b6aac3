/*
 * Robolectric tests of NoticeActivity, the category list, and NoticeItemActivity, one category's
 * notices, for a signed-in user against the test backend. Category pages are opened through
 * openCategory(), which builds the NoticeTypeBean intent the list would pass and waits for the
 * first rows. Tests act on rows by view id or text, then check the started intent and the
 * backend's notices array. That array is read through notice() and status() under the backend
 * state's lock, and a status of 1 marks a read notice.
 */
package com.dalratia.client.android.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.notice.NoticeTypeBean;
import com.dalratia.client.android.ui.business.data.BusinessDataActivity;
import com.dalratia.client.android.ui.business.notice.NoticeOrderActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The notice categories with their unread counts; a category's notices, read, opened and
 * deleted.
 */
@RunWith(RobolectricTestRunner.class)
public class NoticeJobsTest extends AppTestBase {

    @Before
    public void signIn() {
        agreed();
        signedIn("u1001");
    }

    @Test
    public void categoriesShowUnreadCountsAndOpenTheirNotices() {
        Activity notices = open(NoticeActivity.class, new Intent()).get();
        RecyclerView recycler = notices.findViewById(R.id.recycler);
        // Six categories are expected, and more than two bound children are needed because rows 0
        // to 2 are read below.
        waitFor("the categories", () -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 6
                && recycler.getChildCount() > 2);

        // a team's user gets the orders first, with the team's unprocessed orders
        assertEquals("用户订单", text(recycler.getChildAt(0), R.id.notice_title));
        // notice_num shows the unread count; a category with none hides it, as row 1 does.
        assertEquals("1", text(recycler.getChildAt(0), R.id.notice_num));
        assertFalse(recycler.getChildAt(1).findViewById(R.id.notice_num).isShown());
        View likes = recycler.getChildAt(2);
        assertEquals("点赞", text(likes, R.id.notice_title));
        assertEquals("1", text(likes, R.id.notice_num));

        likes.findViewById(R.id.notice_container).performClick();

        Intent next = nextStarted();
        assertEquals(NoticeItemActivity.class.getName(), next.getComponent().getClassName());
        // The likes category has type 2, passed as a serializable NoticeTypeBean.
        assertEquals(2, ((NoticeTypeBean) next.getSerializableExtra("NOTICE_TYPE_DATA")).getType());
        idle();
        // Once the page is opened, the likes row's count is hidden.
        assertFalse(recycler.getChildAt(2).findViewById(R.id.notice_num).isShown());

        // a tap soon after the last one is ignored
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        recycler.getChildAt(0).findViewById(R.id.notice_container).performClick();
        assertEquals(NoticeOrderActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void readingANoticeMarksItReadAndPlaysItsVideo() {
        Activity likes = openCategory(2);
        RecyclerView recycler = likes.findViewById(R.id.recycler);

        // newest first
        assertEquals("“王师傅”赞了你的作品", text(recycler.getChildAt(0), R.id.notice_like_video_title));
        recycler.getChildAt(0).findViewById(R.id.notice_video).performClick();

        Intent next = nextStarted();
        assertEquals(VideoDetailsActivity.class.getName(), next.getComponent().getClassName());
        // from_page 10 is read from the bundle stored under data.
        assertEquals(10, next.getBundleExtra("data").getInt("from_page"));
        // Notice 1 is the newest like, the one in row 0, and the tap marks it read on the backend.
        waitFor("the notice to be read", () -> status(1) == 1);
    }

    @Test
    public void aTeamNoticeOpensTheTeam() {
        // Signs in again as u1002, replacing u1001 from signIn(), for the team category tested
        // here.
        signedIn("u1002");
        Activity team = openCategory(7);
        RecyclerView recycler = team.findViewById(R.id.recycler);

        recycler.getChildAt(0).performClick();

        Intent next = nextStarted();
        assertEquals(BusinessDataActivity.class.getName(), next.getComponent().getClassName());
        // 3001 is the id passed to BusinessDataActivity under PARAMS_EXTRA_DATA; notice 4 is then
        // expected to be read.
        assertEquals(3001L, next.getLongExtra("PARAMS_EXTRA_DATA", 0));
        waitFor("the notice to be read", () -> status(4) == 1);
    }

    @Test
    public void leavingACategoryMarksItRead() {
        Activity follows = openCategory(3);

        // Leaving the page, without opening any notice, marks notice 2 read.
        follows.onBackPressed();

        assertTrue(follows.isFinishing());
        waitFor("the category to be read", () -> status(2) == 1);
    }

    @Test
    public void swipeDeleteRemovesTheNotice() {
        Activity likes = openCategory(2);
        RecyclerView recycler = likes.findViewById(R.id.recycler);

        // The delete control is found by its text within the first row; after it the list drops
        // from 2 rows to 1 and notice 1 is gone from the backend.
        withText(recycler.getChildAt(0), "删除").performClick();

        waitFor("the row to go", () -> recycler.getAdapter().getItemCount() == 1);
        assertNull(notice(1));
        assertEquals("“陈同学”赞了你的作品", text(recycler.getChildAt(0), R.id.notice_like_video_title));
    }

    @Test
    public void aFailedDeleteKeepsTheRow() {
        Activity likes = openCategory(2);
        RecyclerView recycler = likes.findViewById(R.id.recycler);
        // the notice went away on the server meanwhile
        synchronized (backend.state()) {
            // Removing notice 1 from the backend before the tap makes the delete request fail, so
            // the row count stays at 2.
            backend.state().array("notices").remove(notice(1));
        }

        withText(recycler.getChildAt(0), "删除").performClick();

        waitFor("the failure", () -> "删除失败，请您稍后再试".equals(latestToastOrNull()));
        assertEquals(2, recycler.getAdapter().getItemCount());
    }

    /** A category's page, opened as the categories page opens it. */
    private Activity openCategory(int type) {
        // The name is a fixed label; only the type selects which notices load.
        NoticeTypeBean category = new NoticeTypeBean();
        category.setType(type);
        category.setName("通知");
        Intent intent = new Intent();
        intent.putExtra("NOTICE_TYPE_DATA", category);
        Activity page = open(NoticeItemActivity.class, intent).get();
        RecyclerView recycler = page.findViewById(R.id.recycler);
        // Returns only once at least one row is bound, so callers can read child 0.
        waitFor("the notices", () -> recycler.getChildCount() > 0);
        return page;
    }

    /**
     * Linear search of the notices array by integer id, returning null when none matches; status()
     * on such an id throws a NullPointerException.
     */
    private JsonObject notice(int id) {
        synchronized (backend.state()) {
            for (JsonElement e : backend.state().array("notices")) {
                if (e.getAsJsonObject().get("id").getAsInt() == id) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    private int status(int id) {
        return notice(id).get("status").getAsInt();
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * latestToast() throws an AssertionError when there is no toast; this turns that into null so
     * the check can be polled inside waitFor.
     */
    private static String latestToastOrNull() {
        try {
            return latestToast();
        } catch (AssertionError e) {
            return null;
        }
    }
}
