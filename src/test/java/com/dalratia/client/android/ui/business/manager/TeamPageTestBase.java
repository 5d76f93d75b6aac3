package com.dalratia.client.android.ui.business.manager;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;

import org.junit.After;
import org.junit.Before;

/**
 * What the team page's invite tests share: u1001's team page with its two members, the team
 * singletons reset around each test.
 */
public abstract class TeamPageTestBase extends AppTestBase {

    protected BusinessManagerActivity team;

    @Before
    public void openTeamPage() throws Exception {
        agreed();
        TeamJobsTest.resetTeamState();
        signedIn("u1001");
        team = open(BusinessManagerActivity.class, new Intent().putExtra("PARAMS_EXTRA_DATA", 0L)).get();
        RecyclerView members = team.findViewById(R.id.member_recycler);
        waitFor("the members", () -> members.getAdapter() != null && members.getAdapter().getItemCount() == 2);
    }

    @After
    public void cleanTeamState() throws Exception {
        TeamJobsTest.resetTeamState();
    }
}
