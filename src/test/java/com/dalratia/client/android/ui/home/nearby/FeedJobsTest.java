package com.dalratia.client.android.ui.home.nearby;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import backend.StandInBackend;

/**
 * The nearby feed on the home screen as a guest lands on it: the first page, pull to
 * refresh, load more, the empty and error states; locating me for the header.
 */
@RunWith(RobolectricTestRunner.class)
public class FeedJobsTest extends AppTestBase {

    /**
     * Both fields are set by openHome, so every test calls it before using them.
     */
    private Activity home;
    private RecyclerView grid;

    private void openHome() {
        agreed();
        home = open(HomeActivity.class, new Intent()).get();
        grid = home.findViewById(R.id.recycler);
    }

    private VideoListInfoVO item(int position) {
        // Reads the adapter's data list rather than laid-out rows, so any loaded position works
        // even if it is off screen; the cast requires the grid's adapter to be a NearbyAdapter.
        return ((NearbyAdapter) grid.getAdapter()).getData().get(position);
    }

    /** A finger drag over the refresh layout: down, then in steps to the end, then up. */
    private void drag(float dy) {
        View layout = home.findViewById(R.id.refreshLayout);
        // Every event shares t as its downTime. With dy = 600, each of the 20 moves adds 30 px at
        // 10 ms intervals, reaching y = 800 at t + 200, and the finger lifts there at t + 300.
        long t = SystemClock.uptimeMillis();
        float x = 100, y = 200;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The drag is sent in steps so the layout sees a continuous move rather than one jump from
        // start to end.
        for (int i = 1; i <= 20; i++) {
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 20, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 300, MotionEvent.ACTION_UP, x, y + dy, 0));
        // Runs the callbacks the release posted, so the refresh or load request is actually sent.
        idle();
    }

    /**
     * Appends a video owned by u1003 to the backend; the refresh test expects a video added this
     * way to head the refreshed feed.
     */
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
        // The seeded feed's first page holds four videos, from v2004 at position 0 to v2001 at
        // position 3.
        waitFor("the feed", () -> grid.getAdapter().getItemCount() == 4);
        assertEquals("v2004", item(0).getVideoId());
        assertEquals("v2001", item(3).getVideoId());

        // The video is added before the pull, so the refresh fetches it and the count goes from 4
        // to 5.
        addVideo("v2999", 1769000000000L);
        drag(600);
        waitFor("the refreshed feed", () -> grid.getAdapter().getItemCount() == 5);
        assertEquals("v2999", item(0).getVideoId());

        // Pushing up asks for more; no further page comes back, so the app shows the end-of-data
        // toast and the count stays at 5.
        drag(-600);
        // ShadowToast keeps the most recent toast, so waiting for any toast is enough before its
        // text is compared.
        waitFor("the end of the feed", () -> ShadowToast.getLatestToast() != null);
        assertEquals("没有更多数据了", latestToast());
        assertEquals(5, grid.getAdapter().getItemCount());
    }

    @Test
    public void anEmptyFeedShowsTheNoDataTip() {
        synchronized (backend.state()) {
            JsonArray videos = backend.state().array("videos");
            // Removes from the front until the shared array is empty, so the feed request sees an
            // empty "videos" array.
            while (videos.size() > 0) {
                videos.remove(0);
            }
        }
        openHome();
        // The no-data view sits inside layout_error; isShown is true only when it and all its
        // parents are visible.
        View noData = home.findViewById(R.id.layout_error).findViewById(R.id.view_no_data);
        waitFor("the no-data tip", noData::isShown);
        assertEquals(0, grid.getAdapter().getItemCount());
    }

    @Test
    public void aFailedFeedShowsTheNoNetTipAndReloads() throws Exception {
        // Stopping the server before home opens makes the first feed request fail, so the no-net
        // tip shows.
        backend.stop();
        openHome();
        View noNet = home.findViewById(R.id.layout_error).findViewById(R.id.view_no_net);
        waitFor("the no-net tip", noNet::isShown);

        // The field is reassigned so later backend calls in the test reach the new server, and
        // api.base is changed to its URL before the reload tap.
        backend = StandInBackend.start();
        System.setProperty("api.base", backend.baseUrl());
        noNet.findViewById(R.id.rl_reload).performClick();
        waitFor("the feed", () -> grid.getAdapter().getItemCount() == 4);
        assertTrue(!home.findViewById(R.id.layout_error).isShown());
    }

    /** Taps the header's "life" button; the app asks for the location; the user answers. */
    private void locateMe(boolean allow) {
        // Clears any saved address and location flag so the header tap asks for permission again.
        MapConstants.setCurrentAddressBean(null);
        MapConstants.setHasLocation(false);
        openHome();
        home.findViewById(R.id.live_container).performClick();
        idle();
        ShadowActivity.PermissionsRequest asked = shadowOf(home).getLastRequestedPermission();
        assertTrue(Arrays.asList(asked.requestedPermissions).contains(Manifest.permission.ACCESS_FINE_LOCATION));
        // One answer per requested permission, all granted or all denied, in the order of the
        // request.
        int[] answers = new int[asked.requestedPermissions.length];
        Arrays.fill(answers, allow ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (allow) {
            // The grant is also recorded in the shadow application, so permission checks made
            // after the callback agree with the answer.
            shadowOf(home.getApplication()).grantPermissions(asked.requestedPermissions);
        }
        home.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, answers);
        idle();
    }

    @Test
    public void anAllowedLocationShowsMyCityInTheHeader() {
        // The fix is stored as the last known GPS location before the tap, so it is ready once
        // permission is granted; the header is expected to show the city for these coordinates.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(31.2320);
        fix.setLongitude(121.4730);
        fix.setTime(System.currentTimeMillis());
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);

        locateMe(true);

        TextView header = home.findViewById(R.id.head_live);
        waitFor("the city", () -> "上海市".contentEquals(header.getText()));
    }

    @Test
    public void aDeniedLocationOffersTheSettings() {
        locateMe(false);

        View root = home.getWindow().getDecorView();
        assertTrue(withText(root, "需要位置权限") != null);
        assertTrue(withText(root, "请在设置中允许获取位置信息") != null);
        // After a denial, the header keeps its default text instead of a city.
        assertEquals("我的生活圈", ((TextView) home.findViewById(R.id.head_live)).getText().toString());
    }
}
