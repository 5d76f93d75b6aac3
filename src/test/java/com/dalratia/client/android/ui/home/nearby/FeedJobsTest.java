package com.dalratia.client.android.ui.home.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import backend.StandInBackend;

/**
 * B1: the nearby feed on the home screen as a guest lands on it: the first page, pull to refresh,
 * load more, and the empty and error states.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends AppTestBase {

    private Activity home;
    private RecyclerView grid;

    private void openHome() {
        agreed();
        home = open(HomeActivity.class, new Intent()).get();
        grid = home.findViewById(R.id.recycler);
    }

    private VideoListInfoVO item(int position) {
        return ((NearbyAdapter) grid.getAdapter()).getData().get(position);
    }

    /** A finger drag over the refresh layout: down, then in steps to the end, then up. */
    private void drag(float dy) {
        View layout = home.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 200;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        idle();
    }

    private void addVideo(String videoId, long createTime) {
        JsonObject video = new JsonObject();
        video.addProperty("videoId", videoId);
        video.addProperty("uid", "u1003");
        video.addProperty("nickName", "陈同学");
        video.addProperty("title", "新视频");
        video.addProperty("coverColor", "#9575CD");
        video.addProperty("width", 720);
        video.addProperty("height", 1280);
        video.addProperty("status", 6);
        video.addProperty("createTime", createTime);
        synchronized (backend.state()) {
            backend.state().array("videos").add(video);
        }
    }

    @Test
    public void aGuestBrowsesRefreshesAndLoadsMore() {
        openHome();
        waitFor("the feed", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals("v2004", item(0).getVideoId());
        assertEquals("v2001", item(3).getVideoId());

        addVideo("v2999", 1769000000000L);
        drag(600);
        waitFor("the refreshed feed", () -> grid.getAdapter().getItemCount() == 5);
        assertEquals("v2999", item(0).getVideoId());

        drag(-600);
        waitFor("the end of the feed", () -> "没有更多数据了".equals(latestToast()));
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFeedShowsTheNoDataTip() {
        synchronized (backend.state()) {
            JsonArray videos = backend.state().array("videos");
            while (videos.size() > 0) {
                videos.remove(0);
            }
        }
        openHome();
        View noData = home.findViewById(R.id.layout_error).findViewById(R.id.view_no_data);
        waitFor("the no-data tip", noData::isShown);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void aFailedFeedShowsTheNoNetTipAndReloads() throws Exception {
        backend.stop();
        openHome();
        View noNet = home.findViewById(R.id.layout_error).findViewById(R.id.view_no_net);
        waitFor("the no-net tip", noNet::isShown);

        backend = StandInBackend.start();
        System.setProperty("api.base", backend.baseUrl());
        noNet.findViewById(R.id.rl_reload).performClick();
        waitFor("the feed", () -> grid.getAdapter().getItemCount() == 4);
        assertTrue(!home.findViewById(R.id.layout_error).isShown());
    }
}
