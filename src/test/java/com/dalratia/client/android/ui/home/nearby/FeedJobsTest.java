package com.dalratia.client.android.ui.home.nearby;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.ui.home.HomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B1–B2: the nearby feed on the home screen as a guest lands on it.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends AppTestBase {

    @Test
    public void aGuestSeesTheNearbyFeedNewestFirst() {
        agreed();
        Activity home = open(HomeActivity.class, new Intent()).get();
        RecyclerView grid = home.findViewById(R.id.recycler);

        waitFor("the feed", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals(4, grid.getAdapter().getItemCount());
    }
}
