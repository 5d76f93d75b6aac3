/*
 * Robolectric tests for the business-data screens, run against the backend state seeded for team
 * 3001. Each test signs in, opens a screen through its own startPage entry, and picks a ViewPager
 * page by position. It then waits with waitFor until the asynchronous answer is bound and reads
 * the figure inside a row's tv_num. The tests cover the team figures per tab, the play ranking
 * leading on to one member's personal screen, what a member who is not an admin sees, and the
 * empty view shown for a ranking the server refuses.
 */
package com.dalratia.client.android.ui.business.data;

import static org.junit.Assert.assertEquals;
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
import com.dalratia.client.android.component.network.entities.shop.statistics.ConnClickData;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.JsonArray;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Robolectric;

/**
 * The team's business data per period, the member rankings behind its rows, and one
 * member's own data, as the stand-in computes them from its stored plays, shares, likes, visits
 * and card events (the seed's team 3001: 林小店 u1001, owner, and 王师傅 u1002).
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessDataJobsTest extends AppTestBase {

    @Before
    public void agreedBefore() {
        // Runs the base class's agreed() step before every test, ahead of any sign-in or screen.
        agreed();
    }

    /** Opens the data screen as the Mine page's data entry does. */
    private Activity openData() {
        // startPage is called from a throwaway, fully set-up Activity. nextStarted then captures
        // the intent it fired, and open builds the data activity from that intent, so the screen
        // gets exactly the extras startPage puts in.
        BusinessDataActivity.startPage(Robolectric.buildActivity(Activity.class).setup().get());
        return open(BusinessDataActivity.class, nextStarted()).get();
    }

    /**
     * Returns the fragment the adapter holds at the given position; here 0 is the today tab and 1
     * the yesterday tab. The cast holds only while the pager's adapter is a BusinessPageAdapter.
     */
    private static Fragment page(Activity activity, int position) {
        ViewPager pager = activity.findViewById(R.id.viewPager);
        return ((BusinessPageAdapter) pager.getAdapter()).getItem(position);
    }

    /** The number a data row of the page shows. */
    private static String num(Fragment page, int row) {
        // Each row id names an included layout, so tv_num is looked up inside that row, which lets
        // every row reuse the same id. getView() is null until the fragment is created, which is
        // why callers wait before reading.
        return ((TextView) page.getView().findViewById(row).findViewById(R.id.tv_num)).getText().toString();
    }

    /**
     * For a relation block, value picks one of its rank views (rank_view1 or rank_view2), and that
     * view's own tv_num is read.
     */
    private static String relation(Fragment page, int row, int value) {
        View view = page.getView().findViewById(row).findViewById(value);
        return ((TextView) view.findViewById(R.id.tv_num)).getText().toString();
    }

    @Test
    public void teamDataPerPeriod() {
        // u1001 is the owner of team 3001, so the team-wide figures are shown.
        signedIn("u1001");
        Activity data = openData();

        // yesterday is the tab it opens on
        Fragment yesterday = page(data, 1);
        // The wait doubles as the load barrier: every assert below runs only once yesterday's
        // answer has been bound.
        waitFor("yesterday's figures", () -> "4".equals(num(yesterday, R.id.video_play_order)));
        assertEquals("林小店", ((TextView) data.findViewById(R.id.user_name)).getText().toString());
        assertEquals("1", num(yesterday, R.id.share_order));
        assertEquals("2", num(yesterday, R.id.forward_order));
        assertEquals("2", num(yesterday, R.id.sale_order));
        assertEquals("1", num(yesterday, R.id.page_page_visit));
        assertEquals("1", relation(yesterday, R.id.relation_link, R.id.rank_view2));
        assertEquals("+100%", ((TextView) yesterday.getView().findViewById(R.id.video_play_order)
                .findViewById(R.id.tv_change)).getText().toString());

        ((TabLayout) data.findViewById(R.id.tabLayout)).getTabAt(0).select();
        // The tab is selected first so that the pager has created the today page before it is
        // read.
        Fragment today = page(data, 0);
        // today comes in three answers: plays, shares and contacts
        waitFor("today's figures", () -> today.getView() != null && "5".equals(num(today, R.id.video_play_order))
                && "2".equals(num(today, R.id.share_order)) && "2".equals(relation(today, R.id.relation_card, R.id.rank_view1)));
        // Asserted without a further wait, because the wait above already covered all three of
        // today's answers.
        assertEquals("4", num(today, R.id.forward_order));
        assertEquals("2", relation(today, R.id.relation_card, R.id.rank_view2));
        // the contact clicks by method: only the methods used
        RecyclerView byMethod = today.getView().findViewById(R.id.relation_card).findViewById(R.id.rank_recycler);
        // The adapter's data holds one entry per contact method that has clicks, in the order
        // checked below: two methods, not the full list.
        List<ConnClickData> methods = ((BusinessRelationChildDataAdapter) byMethod.getAdapter()).getData();
        assertEquals(2, methods.size());
        assertEquals("手机号", methods.get(0).getName());
        assertEquals("地图", methods.get(1).getName());
    }

    @Test
    public void playRankingAndAMembersOwnData() {
        // Signed in as the owner again; the ranking and the personal screens are reached from the
        // team screen.
        signedIn("u1001");
        Activity data = openData();
        Fragment yesterday = page(data, 1);
        waitFor("yesterday's figures", () -> "4".equals(num(yesterday, R.id.video_play_order)));

        // Tapping the plays row starts the ranking activity, and nextStarted picks up its intent.
        yesterday.getView().findViewById(R.id.video_play_order).performClick();
        Intent rankIntent = nextStarted();
        Activity rank = open(BusinessOrderDataActivity.class, rankIntent).get();
        Fragment rankPage = page(rank, 1);
        RecyclerView list = rankPage.getView().findViewById(R.id.recycle_view);
        // Two rows, one for each member of team 3001.
        waitFor("the play ranking", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        // idle drains pending adapter updates. The manual 1080×1920 measure and layout then bind
        // the rows, because a page that is off the screen gets no layout pass, and without it
        // getChildAt would return null.
        idle();
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View first = list.getChildAt(0);
        assertEquals("林小店", ((TextView) first.findViewById(R.id.user_name)).getText().toString());
        // The owner ranks first with 3 plays, and the other member follows with 1.
        assertEquals("3", ((TextView) first.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("1", ((TextView) list.getChildAt(1).findViewById(R.id.tv_num)).getText().toString());
        // the signed-in member's own row above the list
        assertEquals("1", ((TextView) rankPage.getView().findViewById(R.id.order_index_mine)).getText().toString());
        // The signed-in member's own row repeats rank 1 and the 3 plays of the first list row.
        assertEquals("3", ((TextView) rankPage.getView().findViewById(R.id.tv_num_mine)).getText().toString());

        // The second member's own data
        list.getChildAt(1).findViewById(R.id.layout_container).performClick();
        // Tapping the second row's container starts the personal data activity for that member.
        Activity personal = open(BusinessPersonalDataActivity.class, nextStarted()).get();
        assertEquals("王师傅", ((TextView) personal.findViewById(R.id.user_name)).getText().toString());
        // Page 1 is yesterday again; the wait below also checks getView() because this fragment
        // may not have been created yet.
        Fragment his = page(personal, 1);
        waitFor("his figures", () -> his.getView() != null && "1".equals(num(his, R.id.video_play_order)));
        assertEquals("1", num(his, R.id.share_order));
        assertEquals("1", num(his, R.id.sale_order));
        assertEquals("1", relation(his, R.id.relation_form, R.id.rank_view2));
        assertEquals("1", relation(his, R.id.relation_card, R.id.rank_view2));
    }

    @Test
    public void aMemberWhoIsNoAdminSeesOnlyTheirOwnFigures() {
        // The backend handles requests off the test thread, so the edit is made while holding the
        // lock on its state. It gives u1002 a statBusinessIdList of ["3001"].
        synchronized (backend.state()) {
            JsonArray teams = new JsonArray();
            teams.add("3001");
            backend.state().find("users", "uid", "u1002").add("statBusinessIdList", teams);
        }
        signedIn("u1002");
        // 王师傅 is in team 3001 but not its admin: the screen asks for his own figures
        Activity data = openData();
        Fragment yesterday = page(data, 1);
        // A single play: only his own figure, not the team total of 4.
        waitFor("his figures", () -> "1".equals(num(yesterday, R.id.video_play_order)));
        // The forward row is hidden for someone who is not an admin.
        assertEquals(View.GONE, yesterday.getView().findViewById(R.id.forward_order).getVisibility());
        // image_back stays hidden, so there is no switching between teams.
        assertTrue(data.findViewById(R.id.image_back).getVisibility() != View.VISIBLE);
    }

    @Test
    public void aRankingTheServerRefusesShowsTheEmptyView() {
        signedIn("u1001");
        // These startPage arguments make the server refuse the ranking request, so no rows ever
        // arrive.
        BusinessOrderDataActivity.startPage(Robolectric.buildActivity(Activity.class).setup().get(), 9999, 0, 1);
        Fragment rankPage = page(open(BusinessOrderDataActivity.class, nextStarted()).get(), 1);

        // Passes once the ranking page shows iv_no_data after the refused answer.
        waitFor("the empty view", () -> rankPage.getView().findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
    }
}
