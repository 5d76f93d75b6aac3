/*
 * Robolectric tests for inviting a member by phone from the team page that TeamPageTestBase
 * provides as team. A valid number starts an SMS composer, closes the invite page and records an
 * invite on team 3001 in the backend state. Bad input shows one toast per check and starts
 * nothing. Inviting a pending invitee again is refused by the server with a toast. send fills both
 * fields and taps the toolbar's right title, which submits the form.
 */
package com.dalratia.client.android.ui.business.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.SimpleToolbar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Inviting a member by phone number from the team page, and the checks it rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneInviteJobsTest extends TeamPageTestBase {

    /**
     * Checks that the tap targets ShopPhoneInviteActivity before building that activity from the
     * captured intent.
     */
    private ShopPhoneInviteActivity invitePage() {
        team.findViewById(R.id.rl_invite_phone).performClick();
        Intent intent = nextStarted();
        assertEquals(ShopPhoneInviteActivity.class.getName(), intent.getComponent().getClassName());
        return open(ShopPhoneInviteActivity.class, intent).get();
    }

    private static void send(ShopPhoneInviteActivity page, String phone, String name) {
        ((EditText) page.findViewById(R.id.edit_phone)).setText(phone);
        ((EditText) page.findViewById(R.id.user_name)).setText(name);
        ((SimpleToolbar) page.findViewById(R.id.toolbar)).getRightTitleText().performClick();
    }

    /**
     * A substring check on the JSON of team 3001's invites, made while holding the lock on the
     * backend state; any invite with that phone counts.
     */
    private boolean invited(String phone) {
        synchronized (backend.state()) {
            return backend.state().find("teams", "businessId", "3001").getAsJsonArray("invites").toString()
                    .contains("\"phone\":\"" + phone + "\"");
        }
    }

    @Test
    public void anInviteByPhoneIsSentAndTheSmsOpens() {
        ShopPhoneInviteActivity page = invitePage();

        send(page, "13900000006", "赵老板");

        // The SMS intent is already started when the check runs, so it is taken before waiting for
        // the page to finish.
        Intent sms = nextStarted();
        assertEquals(Intent.ACTION_SENDTO, sms.getAction());
        // smsto: plus the number typed, with no other formatting.
        assertEquals("smsto:13900000006", sms.getDataString());
        // The body embeds backend.baseUrl(), so the download link follows whichever server the
        // test runs against.
        assertEquals("【林小店】邀请您加入团队，下载App接受邀请：" + backend.baseUrl() + "/static/apk/dalratia-1.1.0.apk",
                sms.getStringExtra("sms_body"));
        // Finishing marks that the server accepted the invite; only then is the backend checked.
        waitFor("the invite", page::isFinishing);
        assertTrue(invited("13900000006"));
    }

    @Test
    public void thePhoneIsChecked() {
        ShopPhoneInviteActivity page = invitePage();

        // The checks run in order: an empty phone is caught first, before the name is looked at.
        send(page, "", "");
        assertEquals("请输入手机号", latestToast());
        // Ten digits starting with 2 fail the format check.
        send(page, "2390000000", "");
        assertEquals("请输入正确手机号", latestToast());
        // 13800000001 passes the format check but is the signed-in user's own number, per the
        // toast.
        send(page, "13800000001", "");
        assertEquals("您不能邀请自己", latestToast());

        // After the looper is drained, no activity has been started and the page is still open, so
        // none of the three inputs reached the server.
        idle();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertFalse(page.isFinishing());
    }

    @Test
    public void invitingAPendingInviteeAgainIsRefusedByTheServer() {
        RecyclerView members = team.findViewById(R.id.member_recycler);
        // the row's invite button (its text sits in the button)
        ((View) withText(members, "邀请").getParent()).performClick();
        Intent intent = nextStarted();
        ShopPhoneInviteActivity page = open(ShopPhoneInviteActivity.class, intent).get();
        // The invite page opens with the pending invitee's phone already filled in.
        assertEquals("13800000003", ((EditText) page.findViewById(R.id.edit_phone)).getText().toString());

        ((SimpleToolbar) page.findViewById(R.id.toolbar)).getRightTitleText().performClick();

        // The page closes even on a refusal; the toast carries the server's reason.
        waitFor("the answer", page::isFinishing);
        assertEquals("您已经邀请过该用户", latestToast());
    }
}
