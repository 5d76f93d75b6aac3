/*
 * Checks the home screen for u1002: the unread count, the team notice dot that comes by its own
 * request, and the team-invite popup whose OK starts the team page for team 3001. Also checks for
 * u1001 that the ACTION_REFRESH_MINE broadcast, after switching to another tab, makes Home start
 * itself and show the Mine layout again. The static invite flag is set true before and after each
 * test so the popup can show in every run.
 */
package com.dalratia.client.android.ui.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.utils.LBMUtils;
import com.dalratia.client.android.ui.business.manager.BusinessManagerActivity;
import com.dalratia.client.android.widget.BottomBar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The unread badges and the team-invite popup on the home screen; the Mine page
 * brought back by a broadcast.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeNoticeJobsTest extends AppTestBase {

    @Before
    public void agreedBefore() {
        agreed();
        // A static shared by all tests, so it is set here and again in the @After whatever a test
        // left in it.
        ConstantCache.isNeedToShowGroupInvite = true;
    }

    @After
    public void inviteOnceAgain() {
        ConstantCache.isNeedToShowGroupInvite = true;
    }

    @Test
    public void unreadNoticesShowOnMinePageAndATeamInviteIsOffered() {
        signedIn("u1002");
        Activity home = open(HomeActivity.class, new Intent()).get();

        TextView count = home.findViewById(R.id.notice_common_num);
        waitFor("the unread count", () -> count.getVisibility() == View.VISIBLE);
        // u1002 has exactly one unread notice.
        assertEquals("1", count.getText().toString());
        // the team's unread count comes by its own request
        waitFor("the team notice dot", () -> home.findViewById(R.id.image_manager_notice).getVisibility() == View.VISIBLE);
        View root = home.getWindow().getDecorView();
        // The invite dialog belongs to the window, so it is found from the decor view, and its
        // text names the inviting team.
        waitFor("the invite", () -> root.findViewById(R.id.tv_ok) != null);
        assertTrue(((TextView) root.findViewById(R.id.tv_content)).getText().toString().contains("林小店"));

        root.findViewById(R.id.tv_ok).performClick();

        Intent next = nextStarted();
        assertEquals(BusinessManagerActivity.class.getName(), next.getComponent().getClassName());
        // Accepting starts the team page with team id 3001 in PARAMS_EXTRA_DATA.
        assertEquals(3001L, next.getLongExtra("PARAMS_EXTRA_DATA", 0));
    }

    @Test
    public void aRefreshBroadcastBringsBackTheMinePage() {
        signedIn("u1001");
        ActivityController<HomeActivity> controller = open(HomeActivity.class, new Intent());
        HomeActivity home = controller.get();
        View mine = home.findViewById(R.id.layout_mine);
        // Home opens on the Mine layout; tapping bottom-bar item 1 hides it.
        assertEquals(View.VISIBLE, mine.getVisibility());
        // the nearby tab
        ((BottomBar) home.findViewById(R.id.bottomBar)).getItem(1).performClick();
        assertEquals(View.GONE, mine.getVisibility());

        // The broadcast makes Home start itself again; the start is only recorded, so the test
        // hands that intent to the same activity through newIntent, which brings Mine back.
        LBMUtils.sendBroadcast(RuntimeEnvironment.getApplication(), new Intent("ACTION_REFRESH_MINE"));
        Intent again = nextStarted();
        assertEquals(HomeActivity.class.getName(), again.getComponent().getClassName());
        controller.newIntent(again);

        assertEquals(View.VISIBLE, mine.getVisibility());
    }
}
