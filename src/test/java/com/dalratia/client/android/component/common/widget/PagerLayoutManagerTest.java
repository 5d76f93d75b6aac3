/*
 * Drives PagerLayoutManager inside a real RecyclerView in a Robolectric activity and records its
 * listener callbacks as strings in one list, in the order they arrive. The first layout must
 * report init at position 0, and a smooth scroll to position 1 must then select page 1 and release
 * page 0 as a forward move. Only the first entry is checked by index, because the number and order
 * of select and release entries after it are not fixed; those two are checked by membership.
 */
package com.dalratia.client.android.component.common.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The full-screen video feed: the first page starts playing when laid out, and moving on selects
 * the next page and releases the one that left.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PagerLayoutManagerTest {

    @Test
    public void movingOnSelectsTheNextPageAndReleasesThePrevious() {
        // setup().visible() attaches a visible window, so the RecyclerView gets real measure and
        // layout passes once it is set as content; without one no page is laid out and no callback
        // fires.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().visible().get();
        RecyclerView recycler = new RecyclerView(activity);
        PagerLayoutManager manager = new PagerLayoutManager(activity);
        List<String> events = new ArrayList<>();
        manager.setOnViewPagerListener(new PagerLayoutManager.OnViewPagerListener() {
            @Override
            public void onInitComplete() {
                // Reads the first visible position at the moment init fires, so the entry records
                // which page was on screen after the first layout, e.g. "init 0".
                events.add("init " + manager.findFirstVisibleItemPosition());
            }

            @Override
            public void onPageRelease(boolean isNext, int position) {
                // Puts the direction into the entry: moving from page 0 to page 1 records "release
                // 0 next", and a backward move would end in " back".
                events.add("release " + position + (isNext ? " next" : " back"));
            }

            @Override
            public void onPageSelected(int position, boolean isScrollDown) {
                events.add("select " + position);
            }

            @Override
            public void onScrollStateDragSettling() {
            }

            @Override
            public void onScrollStateIdle() {
            }
        });
        recycler.setLayoutManager(manager);
        recycler.setAdapter(new PagesAdapter());
        activity.setContentView(recycler);
        // Runs the layout queued by setContentView, so onInitComplete has fired before the scroll
        // starts; events.get(0) depends on this order.
        shadowOf(Looper.getMainLooper()).idle();

        recycler.smoothScrollToPosition(1);
        // A smooth scroll advances on posted animation frames, so the main looper clock is moved
        // on three seconds to let the scroll run to its end before the asserts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        assertEquals("init 0", events.get(0));
        // The list's toString is the failure message, so a failing check prints the whole recorded
        // sequence.
        assertTrue(events.toString(), events.contains("select 1"));
        assertTrue(events.toString(), events.contains("release 0 next"));
    }

    private static class PagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View page = new View(parent.getContext());
            // MATCH_PARENT pages fill the recycler, so one page is on screen at a time and page 1
            // is off screen until the scroll.
            page.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            return new RecyclerView.ViewHolder(page) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            // Five pages leave room to move forward from page 0; the count only has to exceed the
            // target position 1.
            return 5;
        }
    }
}
