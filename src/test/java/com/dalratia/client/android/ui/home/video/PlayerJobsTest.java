package com.dalratia.client.android.ui.home.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.login.LoginActivity;
import com.dalratia.client.android.ui.home.video.activities.PersonalActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsSimpleActivity;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.ui.home.video.view.PlayerContainer;
import com.dalratia.client.android.ui.home.video.view.PlayerPersonContainer;
import com.dalratia.client.android.ui.publish.VideoPublishActivity;
import com.dalratia.client.android.widget.BottomBar;
import com.dalratia.client.android.widget.CustomOpenWxPopupView;
import com.gentriolee.sharego.core.ShareGo;
import com.gentriolee.sharego.core.entities.WXLaunchEntity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNetworkInfo;

import backend.StandInBackend;

/**
 * From the nearby feed into the full-screen player, then like and follow there.
 */
@RunWith(RobolectricTestRunner.class)
public class PlayerJobsTest extends AppTestBase {

    /**
     * Replaced by the simple player partway through the works test, so later page reads use that
     * screen.
     */
    private Activity player;

    private void openFromFeed(int position) {
        player = playerFromFeed(position);
    }

    /** Home, the nearby tab, the feed item at position: the player the app opens for it. */
    static Activity playerFromFeed(int position) {
        agreed();
        Activity home = open(HomeActivity.class, new Intent()).get();
        BottomBar bar = find(home.getWindow().getDecorView(), BottomBar.class);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView grid = home.findViewById(R.id.layout_nearby).findViewById(R.id.recycler);
        // The feed must hold exactly four items, so position is expected to be in 0..3.
        waitFor("the feed", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        grid.findViewHolderForAdapterPosition(position).itemView.performClick();
        // The item click only records the intent; the player is opened from it by hand.
        Intent intent = nextStarted();
        assertEquals(VideoDetailsActivity.class.getName(), intent.getComponent().getClassName());
        return open(VideoDetailsActivity.class, intent).get();
    }

    private RecyclerView pages() {
        return find(player.getWindow().getDecorView(), PlayerContainer.class).findViewById(R.id.recycler);
    }

    /** The page's view with this id, of the video shown at position. */
    private View onPage(int position, int id) {
        // The holder is null while the page is not bound; the assertion message names the position
        // that failed.
        RecyclerView.ViewHolder holder = pages().findViewHolderForAdapterPosition(position);
        assertNotNull("page " + position, holder);
        return holder.itemView.findViewById(id);
    }

    /** The plays of the video reported as played to the end. */
    private int plays(String videoId) {
        // Counts the entries in "plays" whose videoId matches; each entry is one play reported as
        // finished.
        int n = 0;
        synchronized (backend.state()) {
            for (JsonElement e : backend.state().array("plays")) {
                if (videoId.equals(e.getAsJsonObject().get("videoId").getAsString())) {
                    n++;
                }
            }
        }
        return n;
    }

    private long count(String videoId, String field) {
        synchronized (backend.state()) {
            // Reads a numeric counter, such as "view" or "like", from the stored video.
            return backend.state().find("videos", "videoId", videoId).get(field).getAsLong();
        }
    }

    private String text(int position, int id) {
        return ((TextView) onPage(position, id)).getText().toString();
    }

    private boolean likes(String uid, String videoId) {
        synchronized (backend.state()) {
            // A linear scan for an entry with both this uid and this videoId.
            for (JsonElement e : backend.state().array("likes")) {
                JsonObject like = e.getAsJsonObject();
                if (uid.equals(like.get("uid").getAsString()) && videoId.equals(like.get("videoId").getAsString())) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Two quick taps on the player's heart layer. */
    private void doubleTap(View view) {
        // Two 50 ms presses at the view's centre, the second starting 150 ms after the first,
        // which is inside the platform's 300 ms default double-tap timeout.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 150, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t + 150, t + 200, MotionEvent.ACTION_UP, x, y, 0));
    }

    @Test
    public void aTappedVideoPlaysFullScreenAndSwipesToTheNext() {
        signedIn("u1003");
        openFromFeed(1);

        // v2003 (the second newest) plays: credentials and info fetched, the view counted
        waitFor("the view count", () -> count("v2003", "view") > 45);
        assertEquals("王师傅", text(1, R.id.tv_user_name));
        // each play to the end is reported, and the next loop counts one more view
        waitFor("the end of the first play", () -> plays("v2003") > 0);
        // A loop after the first reported play adds one more view, taking the count past 46.
        waitFor("the loop's view", () -> count("v2003", "view") > 46);

        // Scrolls the pager to page 2, which is v2002.
        pages().smoothScrollToPosition(2);
        waitFor("the next video's view", () -> count("v2002", "view") > 40);
        assertEquals("林小店", text(2, R.id.tv_user_name));
    }

    @Test
    public void aLikeIsAddedAndTakenBackAndADoubleTapAddsIt() {
        signedIn("u1003");
        openFromFeed(1);
        waitFor("the view count", () -> count("v2003", "view") > 45);
        assertEquals("3", text(1, R.id.tv_starcount));

        // Each tap on the heart toggles the like: 3 becomes 4, and the next tap brings it back to
        // 3.
        onPage(1, R.id.ll_star).performClick();
        waitFor("the like", () -> likes("u1003", "v2003"));
        assertEquals(4, count("v2003", "like"));
        assertEquals("4", text(1, R.id.tv_starcount));

        onPage(1, R.id.ll_star).performClick();
        waitFor("the like taken back", () -> !likes("u1003", "v2003"));
        assertEquals("3", text(1, R.id.tv_starcount));

        // After the take-back, a double tap on the love layer adds the like again, from 3 to 4.
        doubleTap(player.findViewById(R.id.custom_loveview));
        waitFor("the double-tap like", () -> likes("u1003", "v2003"));
        assertEquals("4", text(1, R.id.tv_starcount));
    }

    @Test
    public void aGuestIsSentToLoginInsteadOfLiking() {
        openFromFeed(1);
        waitFor("the view count", () -> count("v2003", "view") > 45);

        onPage(1, R.id.ll_star).performClick();

        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        // A guest has no uid, so this checks that no like was stored under the empty uid and the
        // count is still 3.
        assertFalse(likes("", "v2003"));
        assertEquals(3, count("v2003", "like"));
    }

    @Test
    public void theAuthorIsFollowedFromThePlayer() {
        signedIn("u1003");
        openFromFeed(1);
        waitFor("the view count", () -> count("v2003", "view") > 45);
        View follow = onPage(1, R.id.iv_user_floow);
        assertTrue(follow.isShown());

        follow.performClick();

        // Following u1002 raises that author's fanSum to 2 and u1003's starSum to 1.
        waitFor("the follow", () -> user("uid", "u1002").get("fanSum").getAsLong() == 2);
        waitFor("the follow icon to go", () -> !onPage(1, R.id.iv_user_floow).isShown());
        assertEquals(1, user("uid", "u1003").get("starSum").getAsLong());
    }

    /** The next video fails to load (no server); the retry layout shows; then a new server is up. */
    private View failOnTheNextVideo() throws Exception {
        signedIn("u1003");
        openFromFeed(1);
        waitFor("the view count", () -> count("v2003", "view") > 45);
        // The server stops only after v2003's view is counted, so only the load of the next video
        // fails.
        backend.stop();

        pages().smoothScrollToPosition(2);

        View retry = player.findViewById(R.id.ll_retry);
        waitFor("the retry layout", retry::isShown);
        assertEquals(player.getString(R.string.net_is_low),
                ((TextView) player.findViewById(R.id.tv_retry_content)).getText().toString());
        backend = StandInBackend.start();
        System.setProperty("api.base", backend.baseUrl());
        // a new server knows no token yet
        signedIn("u1003");
        return retry;
    }

    @Test
    public void retryPlaysTheVideoThatFailed() throws Exception {
        View retry = failOnTheNextVideo();

        player.findViewById(R.id.tv_retry).performClick();

        waitFor("the video's view", () -> count("v2002", "view") > 40);
        waitFor("the retry layout to go", () -> !retry.isShown());
    }

    @Test
    public void aReconnectedNetworkReplays() throws Exception {
        View retry = failOnTheNextVideo();
        ConnectivityManager cm = (ConnectivityManager) player.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The connected network info is kept so it can be restored after the simulated drop.
        NetworkInfo connected = cm.getActiveNetworkInfo();

        // A disconnected Wi-Fi state plus the broadcast leaves the retry layout showing. Restoring
        // the saved info and broadcasting again is expected to replay v2002 without any tap on
        // retry.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        idle();
        assertTrue(retry.isShown());
        shadowOf(cm).setActiveNetworkInfo(connected);
        player.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

        waitFor("the video's view", () -> count("v2002", "view") > 40);
        waitFor("the retry layout to go", () -> !retry.isShown());
    }

    private boolean visited(String uid) {
        synchronized (backend.state()) {
            // A page counts as visited once any "visits" entry has this pageUid; otherwise find
            // gives null.
            return backend.state().find("visits", "pageUid", uid) != null;
        }
    }

    @Test
    public void theAuthorsPageOpensFromThePlayerAndFollowsThere() {
        signedIn("u1003");
        openFromFeed(1);
        waitFor("the view count", () -> count("v2003", "view") > 45);

        onPage(1, R.id.tv_user_name).performClick();

        PlayerPersonContainer person = find(player.findViewById(R.id.viewpager), PlayerPersonContainer.class);
        TextView fans = person.findViewById(R.id.tv_fans);
        // The author's page opens with 1 fan; following and then unfollowing moves the count 1 → 2
        // → 1, both in the backend and on screen.
        waitFor("the author's page", () -> person.isShown() && "1".contentEquals(fans.getText()));
        waitFor("the page visit", () -> visited("u1002"));
        View follow = person.findViewById(R.id.rl_floow_status);

        follow.performClick();
        waitFor("the follow", () -> user("uid", "u1002").get("fanSum").getAsLong() == 2);
        assertEquals("2", fans.getText().toString());

        follow.performClick();
        waitFor("the unfollow", () -> user("uid", "u1002").get("fanSum").getAsLong() == 1);
        assertEquals("1", fans.getText().toString());
    }

    @Test
    public void aVideoIsSharedToWeChatAsTheMiniProgram() {
        signedIn("u1003");
        openFromFeed(1);
        waitFor("the view count", () -> count("v2003", "view") > 45);

        onPage(1, R.id.ll_share_wx).performClick();
        idle();
        View ok = find(player.getWindow().getDecorView(), CustomOpenWxPopupView.class).findViewById(R.id.tv_ok);
        ok.performClick();
        idle();

        // ShareGo keeps the last launch; the share must be a WXLaunchEntity whose path carries
        // from=app and the video id.
        Object launched = ShareGo.getInstance().getLast();
        assertTrue(launched instanceof WXLaunchEntity);
        assertTrue(launched.toString().contains("path=/pages/shareVideo/shareVideo?from=app&videoId=v2003,"));
    }

    @Test
    public void someoneElsesVideoIsRepostedThroughPublishing() {
        signedIn("u1003");
        openFromFeed(1);
        waitFor("the view count", () -> count("v2003", "view") > 45);

        onPage(1, R.id.ll_repeat).performClick();

        // The repost is started for a result, so it is read from the shadow's for-result queue,
        // with request code 512 and the tapped video passed as a serialized extra.
        ShadowActivity.IntentForResult publish = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(VideoPublishActivity.class.getName(), publish.intent.getComponent().getClassName());
        assertEquals(512, publish.requestCode);
        VideoListInfoVO vo = (VideoListInfoVO) publish.intent.getSerializableExtra("INTENT_EXTRA_DATA");
        assertEquals("v2003", vo.getVideoId());
        Activity screen = open(VideoPublishActivity.class, publish.intent).get();
        assertEquals("转发视频", ((TextView) screen.findViewById(R.id.tv_middle)).getText().toString());
    }

    @Test
    public void theAuthorsWorksPlayInTheSimplePlayer() {
        signedIn("u1003");
        openFromFeed(1);
        waitFor("the view count", () -> count("v2003", "view") > 45);
        onPage(1, R.id.tv_user_name).performClick();
        PlayerPersonContainer person = find(player.findViewById(R.id.viewpager), PlayerPersonContainer.class);
        RecyclerView works = person.findViewById(R.id.recycle_view_work);
        waitFor("the works", () -> works.getAdapter().getItemCount() > 0 && works.findViewHolderForAdapterPosition(0) != null);
        // Advances the main looper clock by 600 ms, so main-thread work delayed by up to that long
        // runs before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        works.findViewHolderForAdapterPosition(0).itemView.performClick();

        Intent intent = nextStarted();
        assertEquals(VideoDetailsSimpleActivity.class.getName(), intent.getComponent().getClassName());
        player = open(VideoDetailsSimpleActivity.class, intent).get();
        // The baseline is taken after the simple player opens, so the wait needs a further view
        // reported by that screen.
        long views = count("v2003", "view");
        waitFor("the work's view", () -> count("v2003", "view") > views);
        assertEquals("王师傅", text(0, R.id.tv_user_name));

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The simple player shows the work on its own page 0; tapping the author's name starts
        // PersonalActivity with the author's uid.
        onPage(0, R.id.tv_user_name).performClick();
        Intent author = nextStarted();
        assertEquals(PersonalActivity.class.getName(), author.getComponent().getClassName());
        assertEquals("u1002", author.getStringExtra("current_uid"));
    }
}
