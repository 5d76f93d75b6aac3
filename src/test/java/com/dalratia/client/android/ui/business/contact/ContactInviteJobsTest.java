/*
 * Registers a contacts provider that returns four fixed rows, grants READ_CONTACTS, signs in and
 * goes from the team screen to the phone-invite page. Each test then opens the contact list
 * through one of two entries and checks the order of the rows, each contact's state in the team,
 * the SMS intents and the invites the backend stores. The team state is reset before and after
 * each test, so the invite counts start the same. contactPage opens the list and waits for it, row
 * scrolls one row into view, and invites counts the stored invites under the state lock.
 */
package com.dalratia.client.android.ui.business.contact;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.ui.business.manager.BusinessManagerActivity;
import com.dalratia.client.android.ui.business.manager.ShopPhoneInviteActivity;
import com.dalratia.client.android.ui.business.manager.TeamJobsTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inviting members from the phone's contacts, many at once or one by one.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactInviteJobsTest extends AppTestBase {

    /** The phone's contacts: name and number, in the order the provider gives them. */
    public static class Contacts extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // The cursor's columns are the caller's projection, so each row's two values fill
            // whichever two columns are asked for, in order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // The numbers come spaced, dashed and plain; the SMS intents below show them reduced
            // to digits, e.g. "139 0000 0006" becomes 13900000006.
            cursor.addRow(new Object[]{"赵老板", "139 0000 0006"});
            cursor.addRow(new Object[]{"王师傅", "138-0000-0002"});
            cursor.addRow(new Object[]{"Alice", "13900000007"});
            cursor.addRow(new Object[]{"陈同学", "13800000003"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // No type and no-op writes: the test only ever queries this provider.
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ShopPhoneInviteActivity phonePage;

    @Before
    public void openPhoneInvite() throws Exception {
        agreed();
        // Clears team changes left by an earlier test, so the two members and the invite counts
        // below hold.
        TeamJobsTest.resetTeamState();
        // Registered under the contacts authority, so queries for contact URIs reach this
        // provider.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        signedIn("u1001");
        // Opens team 0L, and the team screen must list its two members before the invite entry is
        // clicked.
        BusinessManagerActivity team = open(BusinessManagerActivity.class, new Intent().putExtra("PARAMS_EXTRA_DATA", 0L)).get();
        RecyclerView members = team.findViewById(R.id.member_recycler);
        waitFor("the members", () -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
        team.findViewById(R.id.rl_invite_phone).performClick();
        // Opens the page from the intent the click started, the way the system would.
        phonePage = open(ShopPhoneInviteActivity.class, nextStarted()).get();
    }

    @After
    public void cleanTeamState() throws Exception {
        TeamJobsTest.resetTeamState();
    }

    /**
     * Opens the contact list by the entry's text, checks that the intent targets
     * ContactInviteActivity and waits for all four contacts; the last idle lets the rows lay out.
     */
    private ContactInviteActivity contactPage(String entry) {
        withText(phonePage.getWindow().getDecorView(), entry).performClick();
        Intent intent = nextStarted();
        assertEquals(ContactInviteActivity.class.getName(), intent.getComponent().getClassName());
        ContactInviteActivity page = open(ContactInviteActivity.class, intent).get();
        RecyclerView list = page.findViewById(R.id.recycle_view);
        waitFor("the contacts", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4);
        idle();
        return page;
    }

    private static View row(ContactInviteActivity page, int index) {
        RecyclerView list = page.findViewById(R.id.recycle_view);
        // Scrolls first, because findViewByPosition returns null for a position that has no
        // laid-out view.
        list.scrollToPosition(index);
        idle();
        return list.getLayoutManager().findViewByPosition(index);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Counts the invites stored on team 3001, under the state lock so the read does not overlap a
     * write from the server thread.
     */
    private int invites() {
        synchronized (backend.state()) {
            return backend.state().find("teams", "businessId", "3001").getAsJsonArray("invites").size();
        }
    }

    @Test
    public void manyContactsAreInvitedAtOnce() {
        ContactInviteActivity page = contactPage("从通讯录批量邀请");

        assertEquals("共 4 位联系人", text(page.getWindow().getDecorView(), R.id.tv_contact_count));
        // filed by initial: Alice, 陈同学 (C), 王师傅 (W), 赵老板 (Z); with their state in the team
        assertEquals("Alice", text(row(page, 0), R.id.user_name));
        assertEquals("陈同学", text(row(page, 1), R.id.user_name));
        assertEquals("已邀请", text(row(page, 1), R.id.user_invited));
        assertEquals("已加入", text(row(page, 2), R.id.user_invited));
        assertEquals("赵老板", text(row(page, 3), R.id.user_name));

        // Selects rows 0 and 3, the two contacts not yet invited or joined, so the counter reads
        // 2.
        row(page, 0).performClick();
        row(page, 3).performClick();
        assertEquals("已选择 2 位", text(page.getWindow().getDecorView(), R.id.tv_contact_select));
        ((SimpleToolbar) page.findViewById(R.id.toolbar)).getRightTitleText().performClick();

        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // Each selected number appears as digits only and is followed by ";", which separates the
        // recipients in the smsto data.
        assertTrue(sms.getDataString().contains("13900000006;"));
        assertTrue(sms.getDataString().contains("13900000007;"));
        // Two new invites on top of the one already stored make three.
        waitFor("the invites", () -> invites() == 3);
        // the list reloads with the new states
        waitFor("the new states", () -> row(page, 0).findViewById(R.id.user_invited).getVisibility() == View.VISIBLE
                && row(page, 3).findViewById(R.id.user_invited).getVisibility() == View.VISIBLE);
    }

    @Test
    public void oneContactIsInvitedButNotAMember() {
        ContactInviteActivity page = contactPage("从通讯录选择");

        // Row 2 is already a member, so its invite button shows only a toast and starts no SMS.
        row(page, 2).findViewById(R.id.tv_contact_invite).performClick();
        assertEquals("该用户已加入！", latestToast());

        row(page, 3).findViewById(R.id.tv_contact_invite).performClick();
        Intent sms = nextStarted();
        // A single invite goes to smsto with the bare number and no separator.
        assertEquals("smsto:13900000006", sms.getDataString());
        waitFor("the invite", page::isFinishing);
        // Only row 3's invite is added to the one already stored, so the count is two; the click
        // on the member added none.
        assertEquals(2, invites());
    }
}
