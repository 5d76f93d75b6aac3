package com.dalratia.client.android.ui.home.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.widget.CustomEditGuidePopupView;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * C1, C4, C6, C7: my page as the home screen's first tab shows it, and what its lists offer.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageJobsTest extends AppTestBase {

    private Activity home;

    @Before
    public void agreedBefore() {
        agreed();
        ConstantCache.isEditGuideShow = false;
    }

    /** Opens home signed in; my page is its first tab. Waits for the profile and the works. */
    private void openMyPage(String uid, String name) {
        signedIn(uid);
        home = open(HomeActivity.class, new Intent()).get();
        TextView tvName = home.findViewById(R.id.tv_name);
        waitFor("the profile", () -> name.equals(tvName.getText().toString()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return home.findViewById(id);
    }

    @Test
    public void myPageShowsProfileContactsAndWorks() {
        openMyPage("u1001", "林小店");

        assertEquals("1", text(home, R.id.tv_fans));
        assertEquals("1", text(home, R.id.tv_follow));
        assertEquals("本地好物，欢迎光临", text(home, R.id.user_des));
        // the address sits in the header, the phone and the QR code in the grid
        assertEquals(1, list(R.id.contact_recycler).getAdapter().getItemCount());
        assertEquals(2, list(R.id.qr_recycler).getAdapter().getItemCount());
        waitFor("my works", () -> list(R.id.recycle_view_work).getAdapter().getItemCount() == 2);
        assertEquals("作品  2", text(home, R.id.tv_work_number));
        assertFalse(ConstantCache.isEditGuideShow);
    }

    @Test
    public void withoutContactsTheEditGuideShowsOnce() {
        openMyPage("u1003", "陈同学");

        assertTrue(ConstantCache.isEditGuideShow);
        assertNotNull(find(home.getWindow().getDecorView(), CustomEditGuidePopupView.class));
    }

    @Test
    public void myLikesOpenInThePlayer() {
        openMyPage("u1001", "林小店");

        home.findViewById(R.id.tv_praise).performClick();
        waitFor("my likes", () -> list(R.id.recycle_view_praise).getAdapter().getItemCount() == 2);
        assertEquals("赞过  2", text(home, R.id.tv_praise));
        idle();
        list(R.id.recycle_view_praise).getChildAt(0).performClick();

        Intent play = nextStarted();
        assertEquals("com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity",
                play.getComponent().getClassName());
        assertEquals(2, play.getBundleExtra("data").getInt("from_page"));
    }

    @Test
    public void aDeletedLikedVideoIsRemovedFromMyLikes() {
        synchronized (backend.state()) {
            backend.state().find("videos", "videoId", "v2004").addProperty("status", 9);
        }
        openMyPage("u1001", "林小店");
        home.findViewById(R.id.tv_praise).performClick();
        waitFor("my likes", () -> list(R.id.recycle_view_praise).getAdapter().getItemCount() == 2);
        idle();

        // the newest like comes first: v2004, now deleted
        list(R.id.recycle_view_praise).getChildAt(0).performClick();
        assertEquals("视频已删除", text(home, R.id.tv_title));
        home.findViewById(R.id.update_sure).performClick();

        waitFor("the like to go", () -> list(R.id.recycle_view_praise).getAdapter().getItemCount() == 1);
        synchronized (backend.state()) {
            assertEquals(1, backend.state().array("likes").size());
        }
    }

    @Test
    public void deletingAWorkAfterConfirming() {
        openMyPage("u1001", "林小店");
        waitFor("my works", () -> list(R.id.recycle_view_work).getAdapter().getItemCount() == 2);
        idle();

        list(R.id.recycle_view_work).getChildAt(0).performLongClick();
        home.findViewById(R.id.tv_delete).performClick();
        idle();
        waitFor("the confirm", () -> home.findViewById(R.id.update_sure) != null);
        assertEquals("确定删除当前作品吗？", text(home, R.id.tv_title));
        home.findViewById(R.id.update_sure).performClick();

        waitFor("the work to go", () -> list(R.id.recycle_view_work).getAdapter().getItemCount() == 1);
        assertEquals("作品  1", text(home, R.id.tv_work_number));
        JsonObject newest;
        synchronized (backend.state()) {
            newest = backend.state().find("videos", "videoId", "v2002");
        }
        assertEquals(9, newest.get("status").getAsInt());
    }

    @Test
    public void aVideoTheServerDoesNotDeleteStays() {
        openMyPage("u1001", "林小店");
        waitFor("my works", () -> list(R.id.recycle_view_work).getAdapter().getItemCount() == 2);
        idle();
        // deleted elsewhere meanwhile: the server deletes nothing and answers false
        synchronized (backend.state()) {
            backend.state().find("videos", "videoId", "v2002").addProperty("status", 9);
        }

        list(R.id.recycle_view_work).getChildAt(0).performLongClick();
        home.findViewById(R.id.tv_delete).performClick();
        waitFor("the confirm", () -> home.findViewById(R.id.update_sure) != null);
        home.findViewById(R.id.update_sure).performClick();

        waitFor("the answer", () -> {
            try {
                return home.getString(R.string.delete_failed).equals(latestToast());
            } catch (AssertionError e) {
                return false;
            }
        });
        assertEquals(2, list(R.id.recycle_view_work).getAdapter().getItemCount());
    }
}
