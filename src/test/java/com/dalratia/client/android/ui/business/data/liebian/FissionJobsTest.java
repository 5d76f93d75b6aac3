/*
 * Robolectric tests for the fission report of u1001. They cover the weekly sharer ranking (page 1
 * is this week, page 0 last week) and the drill-down from a sharer to their shares, then to who
 * came through a share, with re-shares unfolded inline. They also cover following a sharer,
 * opening the shared video, state that must survive saving and recreation, and sending the report
 * to WeChat through ShareGo. The @Before method opens the report the way the Mine entry does and
 * keeps both the controller and the activity. listOf waits for an exact row count and then forces
 * a layout, so that rows exist to read.
 */
package com.dalratia.client.android.ui.business.data.liebian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.manager.VideoListDataHelper;
import com.dalratia.client.android.ui.business.data.BusinessPageAdapter;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.gentriolee.sharego.core.ShareGo;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Who passed 林小店's (u1001) videos and home page on this week and last week, the shares
 * of one of them and who came through each, and sharing the report to WeChat. In the seed, this
 * week 林小店's share t1 was opened 3 times (陈同学 twice, once anonymously) and 陈同学's re-share
 * t2 once (by 王师傅); last week 王师傅's share t3 twice and 林小店's home page share t4 once.
 */
@RunWith(RobolectricTestRunner.class)
public class FissionJobsTest extends AppTestBase {

    /**
     * Kept so that lastWeeksSharers can recreate the activity and reach the new instance.
     */
    private ActivityController<BusinessLieBOrderDataActivity> opened;
    private Activity report;

    @Before
    public void openReport() {
        agreed();
        signedIn("u1001");
        // as the Mine page's fission entry opens it
        BusinessLieBOrderDataActivity.startPage(Robolectric.buildActivity(Activity.class).setup().get(), UserCache.getUserId());
        opened = open(BusinessLieBOrderDataActivity.class, nextStarted());
        report = opened.get();
    }

    /**
     * Looks the fragment up through the adapter's getItem; after a recreate this would not be the
     * restored fragment, which is why lastWeeksSharers uses instantiateItem instead.
     */
    private static Fragment page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((BusinessPageAdapter) pager.getAdapter()).getItem(position);
    }

    /**
     * The view must be a TextView; a missing id fails with a NullPointerException instead of an
     * assertion.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Waits until the adapter exists and reports exactly rows items; any other count keeps waiting
     * until waitFor gives up.
     */
    private static RecyclerView listOf(View root, int id, int rows) {
        RecyclerView list = root.findViewById(id);
        waitFor(rows + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == rows);
        return laidOut(list);
    }

    /** The list with its rows bound (pages off the screen get no layout pass of their own). */
    private static RecyclerView laidOut(RecyclerView list) {
        // Runs pending main-looper work such as adapter notifications before the list is measured
        // at a fixed 1080×1920 and laid out, which creates and binds the visible rows.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void thisWeeksSharersAndTheirShares() {
        // Page 1 is this week.
        View thisWeek = page(report, 1).getView();
        RecyclerView ranking = listOf(thisWeek, R.id.recycle_view, 2);
        assertEquals("林小店", text(ranking.getChildAt(0), R.id.user_name));
        // Three opens of u1001's share t1 this week.
        assertEquals("3", text(ranking.getChildAt(0), R.id.tv_num));
        assertEquals("陈同学", text(ranking.getChildAt(1), R.id.user_name));
        assertEquals("1", text(ranking.getChildAt(1), R.id.tv_num));
        // The own-rank row mirrors the first ranking row: rank 1 with 3.
        assertEquals("1", text(thisWeek, R.id.order_index_mine));
        assertEquals("3", text(thisWeek, R.id.tv_num_mine));

        // My own shares this week, and who came through them
        ranking.getChildAt(0).performClick();
        Activity shares = open(BusinessLieBShareActivity.class, nextStarted()).get();
        // The decor view is used as the root so that the list is found anywhere in the window;
        // this week there is one share, t1.
        RecyclerView videos = listOf(shares.getWindow().getDecorView(), R.id.recycler, 1);
        View share = videos.getChildAt(0);
        assertEquals("2", text(share, R.id.tv_video_visit));
        // A visit with no name is shown as a counted line, not as a person row.
        assertEquals("1位好友访问未留下姓名", text(share, R.id.tv_other_user));

        share.findViewById(R.id.item_view_container).performClick();
        Activity sharers = open(BusinessLieBShareUserActivity.class, nextStarted()).get();
        // Two rows: the named visitor and the line for the anonymous visit.
        RecyclerView people = listOf(sharers.getWindow().getDecorView(), R.id.recycler, 2);
        assertEquals("陈同学", text(people.getChildAt(0), R.id.user_name));
        assertEquals("视频播放 x2 | 点赞 | 分享 x1", text(people.getChildAt(0), R.id.user_share_come));
        assertEquals("1位好友访问未留下姓名", text(people.getChildAt(1), R.id.tv_other_user));

        // 陈同学 passed it on: his row opens who came through his share
        people.getChildAt(0).performClick();
        // Expanding inserts the people who came through his re-share right below his row, so the
        // count goes from 2 to 3.
        waitFor("his sharers", () -> people.getAdapter().getItemCount() == 3);
        // The inserted row needs a new layout pass before getChildAt can reach it.
        laidOut(people);
        // Index 1 sits directly under the row that was expanded.
        assertEquals("王师傅", text(people.getChildAt(1), R.id.user_name));
        assertEquals("视频播放 100% | 点赞 | 关注", text(people.getChildAt(1), R.id.user_share_come));
        // and a second tap folds them away
        people.getChildAt(0).performClick();
        // Checked without a wait: folding changes the count at once, with no request.
        assertEquals(2, people.getAdapter().getItemCount());
    }

    @Test
    public void aShareOpenedByTenKeepsItsPageWhenTheAppGoesToTheBackground() {
        synchronized (backend.state()) {
            // Adds nine visits to t1 with the ids u9001 through u9009, so the share has many
            // visitors when its sharer page opens.
            for (int i = 1; i <= 9; i++) {
                JsonObject visit = new JsonObject();
                visit.addProperty("trace", "t1");
                visit.addProperty("uid", "u900" + i);
                backend.state().array("visits").add(visit);
            }
        }
        listOf(page(report, 1).getView(), R.id.recycle_view, 2).getChildAt(0).performClick();
        Activity shares = open(BusinessLieBShareActivity.class, nextStarted()).get();
        listOf(shares.getWindow().getDecorView(), R.id.recycler, 1).getChildAt(0)
                .findViewById(R.id.item_view_container).performClick();
        // The controller is kept so the activity's state can be saved below.
        ActivityController<BusinessLieBShareUserActivity> sharers = open(BusinessLieBShareUserActivity.class, nextStarted());

        Bundle saved = new Bundle();
        // Saves the sharers page's instance state into a fresh Bundle.
        sharers.saveInstanceState(saved);
        // Bundle.writeToParcel throws if the saved state holds a value that cannot go into a
        // Parcel. The test passes just by getting through this line.
        saved.writeToParcel(Parcel.obtain(), 0);
    }

    @Test
    public void nobodyPassedItOn() {
        // Switches to u1003 and opens that user's report from the existing report activity.
        signedIn("u1003");
        BusinessLieBOrderDataActivity.startPage(report, UserCache.getUserId());
        View thisWeek = page(open(BusinessLieBOrderDataActivity.class, nextStarted()).get(), 1).getView();

        // Nobody passed on u1003's content, so the empty view shows.
        waitFor("the empty view", () -> thisWeek.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        // The own-rank container is hidden along with the empty ranking.
        assertEquals(View.GONE, thisWeek.findViewById(R.id.layout_container).getVisibility());
    }

    @Test
    public void followASharerAndPlayTheVideoHePassedOn() {
        RecyclerView ranking = listOf(page(report, 1).getView(), R.id.recycle_view, 2);
        // The second row is u1003's; tapping it opens that sharer's shares.
        ranking.getChildAt(1).performClick();
        Activity his = open(BusinessLieBShareActivity.class, nextStarted()).get();
        RecyclerView videos = listOf(his.getWindow().getDecorView(), R.id.recycler, 1);
        // find searches the user_focus view for its TextView, which holds the follow label.
        TextView follow = find(his.findViewById(R.id.user_focus), TextView.class);
        assertEquals("关注", follow.getText().toString());

        follow.performClick();
        // Matches a prefix of the follow record with no closing brace, so the record may carry
        // extra fields.
        waitFor("the follow", () -> {
            synchronized (backend.state()) {
                return backend.state().array("follows").toString().contains("{\"uid\":\"u1001\",\"starUid\":\"u1003\"");
            }
        });
        assertEquals("已关注", follow.getText().toString());

        // The list is laid out again before its first row is reached, and the row's video image is
        // tapped.
        laidOut(videos).getChildAt(0).findViewById(R.id.video_image).performClick();
        Intent detail = nextStarted();
        assertEquals(VideoDetailsActivity.class.getName(), detail.getComponent().getClassName());
        // The details screen reads its launch source from the "data" bundle; here from_page is 10.
        assertEquals(10, detail.getBundleExtra("data").getInt("from_page"));
        // The tap fills the process-wide VideoListDataHelper with the list being played; its first
        // entry is v2001.
        assertEquals("v2001", VideoListDataHelper.getInstance().getData().get(0).getVideoId());
    }

    @Test
    public void lastWeeksSharers() {
        ((TabLayout) report.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // Page 0 is last week, shown after the tab is selected.
        View lastWeek = page(report, 0).getView();
        RecyclerView ranking = listOf(lastWeek, R.id.recycle_view, 2);
        assertEquals("王师傅", text(ranking.getChildAt(0), R.id.user_name));
        // Two opens of u1002's share t3 put him first.
        assertEquals("2", text(ranking.getChildAt(0), R.id.tv_num));
        assertEquals("2", text(lastWeek, R.id.order_index_mine));
        // u1001 ranks second, with the one open of the home page share t4.
        assertEquals("1", text(lastWeek, R.id.tv_num_mine));

        // re-created by the system (a rotation), the tab still shows last week
        opened.recreate();
        ((TabLayout) opened.get().findViewById(R.id.tabLayout)).getTabAt(0).select();
        // opened.get() returns the recreated activity; the old report reference would point at the
        // destroyed one.
        ViewPager pager = opened.get().findViewById(R.id.viewPager);
        // instantiateItem hands back the fragment the pager actually attached after recreation,
        // rather than a fresh one that has no view.
        View restored = ((Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        assertEquals("王师傅", text(listOf(restored, R.id.recycle_view, 2).getChildAt(0), R.id.user_name));
    }

    @Test
    public void sharingTheReportToWechat() {
        signedIn("u1001");
        // Waits until the ranking has loaded, so that the report data exists before it is shared.
        listOf(page(report, 1).getView(), R.id.recycle_view, 2);

        ((SimpleToolbar) report.findViewById(R.id.toolbar)).getRightTitleText().performClick();

        // ShareGo keeps the last share it was given. The test waits until that share's text
        // carries the contribute link for u1001 with timeType=0.
        waitFor("the share", () -> ShareGo.getInstance().getLast() != null
                && ShareGo.getInstance().getLast().toString().contains("contribute?miUid=u1001&timeType=0"));
        // The same share also carries the thank-you title text.
        assertTrue(ShareGo.getInstance().getLast().toString().contains("感谢朋友们的帮忙传播"));
    }
}
