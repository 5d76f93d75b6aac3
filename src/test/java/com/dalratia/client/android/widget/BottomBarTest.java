/*
 * Drives a two-tab BottomBar with tab clicks under Robolectric, then checks which tab is selected
 * and the exact order of listener callbacks.
 */
package com.dalratia.client.android.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.dalratia.client.android.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The home screen's bottom bar, built the way HomeActivity builds it: Mine, then Nearby.
 */
@RunWith(RobolectricTestRunner.class)
public class BottomBarTest {

    @Test
    public void tappingTabsSwitchesSelectionAndReportsIt() {
        // Robolectric builds and starts a real Activity, so the tabs get a context that can
        // resolve the R strings and mipmaps.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BottomBar bar = new BottomBar(activity);
        BottomBarTab mine = new BottomBarTab(activity, R.mipmap.icon_mine_selected, R.mipmap.icon_mine_unselected, false, activity.getString(R.string.home_second));
        BottomBarTab nearby = new BottomBarTab(activity, R.mipmap.icon_home_selected, R.mipmap.icon_home_unselected, true, activity.getString(R.string.home_first));
        List<String> events = new ArrayList<>();
        // The order of addItem gives the positions: mine is 0 and nearby is 1.
        bar.addItem(mine).addItem(nearby);
        bar.setOnTabSelectedListener(new BottomBar.OnTabSelectedListener() {
            @Override
            public void onTabSelected(int newPosition, int oldPosition) {
                events.add("selected " + newPosition + " from " + oldPosition);
            }

            @Override
            public void onTabUnselected(int position) {
                events.add("unselected " + position);
            }

            @Override
            public void onTabReselected(int position) {
                events.add("reselected " + position);
            }
        });

        // The current position starts at 0, so this click gives onTabSelected(1, 0) and then
        // onTabUnselected(0).
        nearby.performClick();
        assertEquals(1, bar.getCurrentItemPosition());
        assertTrue(nearby.isSelected());
        assertFalse(mine.isSelected());

        // Clicking the tab that is already selected should only call onTabReselected(1), and the
        // selection stays the same.
        nearby.performClick();
        mine.performClick();
        assertEquals(0, bar.getCurrentItemPosition());
        assertTrue(mine.isSelected());
        assertFalse(nearby.isSelected());
        // This string sets the order: on each switch, selected comes before unselected.
        assertEquals("[selected 1 from 0, unselected 0, reselected 1, selected 0 from 1, unselected 1]", events.toString());
    }
}
