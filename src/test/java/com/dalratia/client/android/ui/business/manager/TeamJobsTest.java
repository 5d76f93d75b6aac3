/*
 * Robolectric tests for BusinessManagerActivity on team 3001, seen by its owner u1001 or by the
 * member u1002. They cover member and invite rows with their follow, invite and leave labels,
 * switching teams through BusinessShopSelectActivity, the members-visible switch, promoting a
 * member in BusinessAddManagerActivity, removing a member and an invite, leaving, and unfollowing
 * and following again. Three singletons are reset by reflection before and after each test so that
 * cached team data does not carry over between tests. Every read of the backend state is made
 * while holding its lock, because the backend answers requests on other threads.
 */
package com.dalratia.client.android.ui.business.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.manager.ContactManager;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;
import com.dalratia.client.android.component.network.manager.UserRelationManager;
import com.dalratia.client.android.ui.publish.BusinessShopSelectActivity;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lzy.okgo.OkGo;

import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The team management page (team 3001 of the owner u1001: member u1002, invite of
 * 陈同学).
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest extends AppTestBase {

    /**
     * Set by openTeamPage; every test opens the page before using these.
     */
    private BusinessManagerActivity page;
    private RecyclerView members;

    @Before
    public void cleanTeamState() throws Exception {
        agreed();
        resetTeamState();
    }

    @After
    public void cleanTeamStateAfter() throws Exception {
        resetTeamState();
    }

    /** The shop helper, the relation cache and the contacts are process-wide singletons. */
    public static void resetTeamState() throws Exception {
        for (Class<?> type : new Class<?>[]{ShopDataHelper.class, UserRelationManager.class, ContactManager.class}) {
            Field f = type.getDeclaredField("instance");
            f.setAccessible(true);
            f.set(null, null);
        }
    }

    private void openTeamPage(String uid, int rows) {
        signedIn(uid);
        // The intent carries PARAMS_EXTRA_DATA as 0L.
        page = open(BusinessManagerActivity.class, new Intent().putExtra("PARAMS_EXTRA_DATA", 0L)).get();
        members = page.findViewById(R.id.member_recycler);
        // Waits until the member list reports exactly rows items.
        waitFor("the members", () -> members.getAdapter() != null && members.getAdapter().getItemCount() == rows);
        settle();
    }

    /** Past the page's fast-click window. */
    private static void settle() {
        // Moves the paused main looper's clock 600 ms on, so a click made right after opening is
        // not dropped as too fast.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    private JsonObject team(String id) {
        synchronized (backend.state()) {
            return backend.state().find("teams", "businessId", id);
        }
    }

    /**
     * A substring check for the quoted uid anywhere in the named array of the team.
     */
    private boolean teamHas(String id, String list, String uid) {
        synchronized (backend.state()) {
            return team(id).getAsJsonArray(list).toString().contains("\"" + uid + "\"");
        }
    }

    /**
     * Dialogs here are looked up in the page's own decor view; a null result means no dialog
     * opened, and the assert fails with "no dialog".
     */
    private View dialogButton(int id) {
        View button = page.getWindow().getDecorView().findViewById(id);
        assertNotNull("no dialog", button);
        return button;
    }

    /**
     * Reads tv_title from the page's decor view, where the open dialog's title is found.
     */
    private String dialogTitle() {
        return ((TextView) page.getWindow().getDecorView().findViewById(R.id.tv_title)).getText().toString();
    }

    /** The row view (its content) that shows the name. */
    private View row(RecyclerView list, String name) {
        // Only the children now laid out are searched, and the first whose subtree has the text
        // wins. An AssertionError is thrown if no row matches.
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (withText(child, name) != null) {
                return child;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private TextView focusOf(String name) {
        return focusButton(name).findViewById(R.id.shop_focus_view);
    }

    private View focusButton(String name) {
        return row(members, name).findViewById(R.id.focus_view);
    }

    @Test
    public void theTeamPageShowsTheTeamItsMembersAndInvites() {
        // Two rows: the member u1002 and the pending invite.
        openTeamPage("u1001", 2);

        assertEquals("林小店", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_group_manger_invite).getVisibility());
        // A member who follows and is followed back shows the mutual label; the invite row shows
        // the invite label instead.
        assertEquals("相互关注", focusOf("王师傅").getText().toString());
        assertEquals("邀请", focusOf("陈同学").getText().toString());
        // one team only: no switching
        assertEquals(View.INVISIBLE, page.findViewById(R.id.image_back).getVisibility());
    }

    @Test
    public void switchingToAnotherTeamShowsItAndMakesItTheDefault() {
        // Adds team 3002 owned by u1002, with u1001 as a plain member and allCanSee set to false.
        synchronized (backend.state()) {
            backend.state().array("teams").add(JsonParser.parseString("{\"businessId\":3002,\"name\":\"王师傅维修\","
                    + "\"ownerUid\":\"u1002\",\"adminUids\":[\"u1002\"],\"memberUids\":[\"u1001\",\"u1003\"],"
                    + "\"allCanSee\":false,\"invites\":[]}"));
        }
        openTeamPage("u1001", 2);
        // With two teams, the switch arrow is shown.
        assertEquals(View.VISIBLE, page.findViewById(R.id.image_back).getVisibility());

        page.findViewById(R.id.layout_current_shop).performClick();
        // The shop picker is started for a result, so the result-intent shadow is used to capture
        // it.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(BusinessShopSelectActivity.class.getName(), pick.intent.getComponent().getClassName());
        Activity select = open(BusinessShopSelectActivity.class, pick.intent).get();
        row(select.findViewById(R.id.shop_recycler), "王师傅维修").performClick();
        waitFor("the choice", select::isFinishing);
        // Robolectric does not route the result back by itself, so the picker's result code and
        // intent are handed to the page by hand.
        shadowOf(page).receiveResult(pick.intent, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());

        // a plain member of a team whose members do not see each other sees only himself
        waitFor("the new team's members", () -> members.getAdapter().getItemCount() == 1 && members.getChildCount() == 1);
        assertEquals("王师傅维修", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        // His own row offers to leave the team instead of a follow.
        assertEquals("退出", focusOf("林小店").getText().toString());
        assertEquals(View.GONE, page.findViewById(R.id.rl_group_manger_invite).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.switch_container).getVisibility());
        synchronized (backend.state()) {
            // Choosing the team also stores 3002 as u1001's default team.
            assertEquals(3002, user("uid", "u1001").get("defaultBusinessId").getAsInt());
        }
    }

    @Test
    public void anAdminMakesMembersInvisibleToEachOther() {
        openTeamPage("u1001", 2);
        SwitchCompat visible = page.findViewById(R.id.switch_view);
        // Team 3001 starts with allCanSee set to true, so the switch is on.
        assertTrue(visible.isChecked());

        visible.performClick();

        // The label changes at once; the backend change is only waited for below.
        assertEquals("成员相互不可见", ((TextView) page.findViewById(R.id.member_des)).getText().toString());
        waitFor("the setting", () -> !team("3001").get("allCanSee").getAsBoolean());
    }

    @Test
    public void anAdminPromotesAMemberToManager() {
        openTeamPage("u1001", 2);
        ((SimpleToolbar) page.findViewById(R.id.toolbar)).getRightTitleText().performClick();
        ShadowActivity.IntentForResult add = shadowOf(page).getNextStartedActivityForResult();
        // The add-manager screen is started with request code 512.
        assertEquals(512, add.requestCode);
        // closed before its members arrive, the page takes the late answer quietly
        synchronized (backend.state()) {
            // The screen is built, paused, stopped and destroyed in one go, all while the test
            // holds the backend state's lock, so its members request is still pending when it goes
            // away.
            Robolectric.buildActivity(BusinessAddManagerActivity.class, add.intent).setup().pause().stop().destroy();
        }
        // Waits until OkGo has no running calls, so the late answer has come back to the destroyed
        // screen.
        waitFor("the late answer", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Drains the main looper so that the late answer's callbacks run before a fresh screen
        // opens.
        idle();
        BusinessAddManagerActivity managers = open(BusinessAddManagerActivity.class, add.intent).get();
        RecyclerView memberList = managers.findViewById(R.id.member_recycler);
        RecyclerView managerList = managers.findViewById(R.id.manager_recycler);
        // One member child: u1002, the only member who can be promoted.
        waitFor("the members", () -> memberList.getChildCount() == 1);
        TextView commit = ((SimpleToolbar) managers.findViewById(R.id.toolbar)).getRightTitleText();

        // the owner stays a manager
        row(managerList, "林小店").findViewById(R.id.shop_container).performClick();
        // The owner cannot be moved out of the managers.
        assertEquals("您不可以把秘店改为成员", latestToast());

        // moved there and back: nothing to commit
        row(memberList, "王师傅").findViewById(R.id.shop_container).performClick();
        idle();
        row(managerList, "王师傅").findViewById(R.id.shop_container).performClick();
        idle();
        // Moving u1002 to the managers and back leaves nothing changed, so the commit stays
        // disabled.
        assertFalse(commit.isEnabled());

        row(memberList, "王师傅").findViewById(R.id.shop_container).performClick();
        idle();
        // A single real move enables the commit.
        assertTrue(commit.isEnabled());
        commit.performClick();

        waitFor("the change", managers::isFinishing);
        assertEquals("修改成功", latestToast());
        // The server moved u1002 from memberUids to adminUids.
        assertTrue(teamHas("3001", "adminUids", "u1002"));
        assertFalse(teamHas("3001", "memberUids", "u1002"));
        // Forwards the screen's result code with no data, which makes the team page reload.
        shadowOf(page).receiveResult(add.intent, shadowOf(managers).getResultCode(), null);
        RecyclerView pageManagers = page.findViewById(R.id.manager_recycler);
        // After the reload there is one manager row and one member row left, the invite.
        waitFor("the new manager", () -> pageManagers.getChildCount() == 1 && members.getAdapter().getItemCount() == 1);
        assertNotNull(withText(pageManagers, "王师傅"));
    }

    @Test
    public void anAdminRemovesAMemberAndCancelsAnInvite() {
        openTeamPage("u1001", 2);

        // The row's swipe menu has a delete action, reached by its text.
        withText(row(members, "王师傅"), "删除").performClick();
        assertEquals("确定要删除当前团队成员吗？", dialogTitle());
        dialogButton(R.id.update_sure).performClick();
        // Only the invite row is left.
        waitFor("the member removed", () -> members.getAdapter().getItemCount() == 1);
        assertFalse(teamHas("3001", "memberUids", "u1002"));

        withText(row(members, "陈同学"), "删除").performClick();
        dialogButton(R.id.update_sure).performClick();
        waitFor("the invite cancelled", () -> members.getAdapter().getItemCount() == 0);
        // Deleting an invite row cancels the invite on the server instead of removing a member.
        assertEquals(0, team("3001").getAsJsonArray("invites").size());
        idle();
        // With no rows left, the empty view shows.
        assertEquals(View.VISIBLE, page.findViewById(R.id.member_no_data).getVisibility());
    }

    @Test
    public void aMemberLeavesTheTeam() {
        // u1002 sees one row, his own, because he is a member and not an admin.
        openTeamPage("u1002", 1);
        // members have no swipe menu
        assertNull(withText(row(members, "王师傅"), "删除"));

        // A member's own row button asks to leave the team.
        focusButton("王师傅").performClick();
        assertEquals("确定要退出当前团队吗？", dialogTitle());
        dialogButton(R.id.update_sure).performClick();

        // After leaving, his list is empty.
        waitFor("the member gone", () -> members.getAdapter().getItemCount() == 0);
        assertFalse(teamHas("3001", "memberUids", "u1002"));
    }

    @Test
    public void unfollowAsksFirstThenFollowAgain() {
        openTeamPage("u1001", 2);

        focusButton("王师傅").performClick();
        assertEquals("确定取消关注吗？", dialogTitle());
        // The sure button on this dialog keeps the follow.
        dialogButton(R.id.update_sure).performClick();
        // "继续关注" keeps the follow
        assertEquals("相互关注", focusOf("王师傅").getText().toString());

        focusButton("王师傅").performClick();
        // Cancel performs the unfollow, so the label drops to the plain follow label.
        dialogButton(R.id.update_cancel).performClick();
        idle();
        assertEquals("关注", focusOf("王师傅").getText().toString());
        waitFor("the unfollow", () -> !follows("u1001", "u1002"));

        // Following again needs no dialog, and the mutual label comes back at once.
        focusButton("王师傅").performClick();
        idle();
        assertEquals("相互关注", focusOf("王师傅").getText().toString());
        waitFor("the follow", () -> follows("u1001", "u1002"));
    }

    /**
     * Matches the whole follow object, closing brace included, so only a record with exactly these
     * two fields counts.
     */
    private boolean follows(String uid, String star) {
        synchronized (backend.state()) {
            return backend.state().array("follows").toString()
                    .contains("{\"uid\":\"" + uid + "\",\"starUid\":\"" + star + "\"}");
        }
    }
}
