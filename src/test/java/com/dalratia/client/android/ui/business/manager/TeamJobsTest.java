package com.dalratia.client.android.ui.business.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * E1–E3, E7, E8: the team management page.
 */
@RunWith(RobolectricTestRunner.class)
public class TeamJobsTest extends AppTestBase {

    @Test
    public void theTeamPageShowsTheTeamAndItsMembers() {
        agreed();
        signedIn("u1001");
        BusinessManagerActivity page = open(BusinessManagerActivity.class,
                new Intent().putExtra("PARAMS_EXTRA_DATA", 0L)).get();

        RecyclerView members = page.findViewById(R.id.member_recycler);
        waitFor("the members", () -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("林小店", ((TextView) page.findViewById(R.id.user_name)).getText().toString());
        assertEquals(View.VISIBLE, page.findViewById(R.id.rl_group_manger_invite).getVisibility());
        assertTrue(withText(members, "王师傅") != null);
        assertTrue(withText(members, "陈同学") != null);
    }
}
