/*
 * Drives video publishing end to end under Robolectric. Each test signs a user into the in-memory
 * backend and opens the publish screen, either from the home screen's centre button or through
 * startPage, then attaches a recorded file with the inherited record helper before acting on the
 * screen. Assertions read both the views and the backend's JSON state, and every read or change of
 * that state holds its monitor. The home field is filled by publishScreen, so a later step can
 * hand the publish result back to that same home screen.
 */
package com.dalratia.client.android.ui.publish;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.editor.publish.CoverEditActivity;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.OpusListVO;
import com.dalratia.client.android.component.network.utils.GsonHelper;
import com.dalratia.client.android.data.VideoNetDataController;
import com.dalratia.client.android.module.publish.UploadConstants;
import com.dalratia.client.android.module.publish.video.PreviewVideoActivity;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.home.edit.BusinessGuideActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

import okio.Okio;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * Publishing a video from the home screen's centre button, forwarding one, and
 * the checks publishing rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest extends PublishTestBase {

    /**
     * Set by publishScreen so publishARecordedVideo can deliver ACTION_PUBLISH to the same home
     * screen through newIntent; it stays null in tests that never call publishScreen.
     */
    private ActivityController<HomeActivity> home;

    /** From the home screen's centre button to the publish screen. */
    private ActivityController<VideoPublishActivity> publishScreen() {
        home = open(HomeActivity.class, new Intent());
        // The centre button is found by its label text rather than an id, so changing that label
        // breaks this lookup.
        withText(home.get().getWindow().getDecorView(), "拍").performClick();
        Intent publish = nextStarted();
        // The started component is checked before opening, so a button that led anywhere else
        // fails here instead of with a missing view later.
        assertEquals(VideoPublishActivity.class.getName(), publish.getComponent().getClassName());
        return open(VideoPublishActivity.class, publish);
    }

    /**
     * Scans the stored videos in order and returns the first whose description equals the argument
     * exactly. It returns null when nothing matches, and entries with no description field are
     * skipped. The lock is held for the whole loop, as every other reader of the state does.
     */
    private JsonObject videoWith(String description) {
        synchronized (backend.state()) {
            for (JsonElement e : backend.state().array("videos")) {
                JsonObject v = e.getAsJsonObject();
                if (v.has("description") && description.equals(v.get("description").getAsString())) {
                    return v;
                }
            }
        }
        return null;
    }

    @Test
    public void publishARecordedVideo() throws Exception {
        agreed();
        signedIn("u1002");
        // recorded() writes a 64 KiB temp file and sets the svideo.file property, which record()
        // relies on when the recorder hands the video back.
        recorded();
        VideoPublishActivity screen = record(publishScreen());
        // the same screen shows the recorded video: its cover (portrait, not the square
        // placeholder), its duration and the cover choice
        ImageView cover = screen.findViewById(R.id.iv_cover);
        // The instanceof test guards the cast. A square bitmap fails the strict
        // height-greater-than-width test, so the wait continues until a taller-than-wide frame is
        // set.
        waitFor("the cover", () -> cover.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) cover.getDrawable()).getBitmap().getHeight() > ((BitmapDrawable) cover.getDrawable()).getBitmap().getWidth());
        // The recorded file holds only zero bytes, and the screen reports a zero duration for it.
        assertEquals("00:00", ((TextView) screen.findViewById(R.id.tv_duration)).getText().toString());
        assertTrue(screen.findViewById(R.id.publish_cover_select).isShown());
        tap(screen.findViewById(R.id.publish_cover_select));
        Intent choose = nextStarted();
        // The cover editor is opened and its result handed back without any interaction, so
        // whatever result it sets when created is what the publish screen receives.
        giveResult(choose, open(CoverEditActivity.class, choose).get(), screen);
        // The file at this path is compared byte for byte with the cover the backend serves.
        String chosen = UploadConstants.IMAGE_FILE_PATH;

        ((EditText) screen.findViewById(R.id.et_desc)).setText("周末上新");
        tapToolbarRight(screen);

        // The video is looked up only after the screen finishes; looking earlier could find
        // nothing and fail the null check.
        waitFor("the publish to finish", screen::isFinishing);
        JsonObject video = videoWith("周末上新");
        assertNotNull(video);
        assertEquals("u1002", video.get("uid").getAsString());

        // the home screen takes the new work to my page, where its upload runs with progress
        Intent back = nextStarted();
        assertEquals("ACTION_PUBLISH", back.getAction());
        // The intent goes to the existing home controller as a new intent, not to a second home
        // screen, because the works list is read from home.
        home.newIntent(back);
        RecyclerView works = home.get().findViewById(R.id.recycle_view_work);
        // The layout manager can be null before the first layout. Row 0 is the new work, and the
        // wait ends when its auditing label shows.
        waitFor("the upload to finish", () -> {
            View row = works.getLayoutManager() == null ? null : works.getLayoutManager().findViewByPosition(0);
            return row != null && row.findViewById(R.id.tv_video_auditing).getVisibility() == View.VISIBLE;
        });
        ProgressBar progress = works.getLayoutManager().findViewByPosition(0).findViewById(R.id.publish_progressBar);
        assertEquals(100, progress.getProgress());

        // the work shows the chosen cover, byte for byte, and now heads the nearby feed
        String videoId = video.get("videoId").getAsString();
        // The URL is the cover address the listing reports. Try-with-resources closes the stream
        // even when the byte comparison fails.
        try (InputStream in = new URL(videoAsListed(videoId).getCoverUrl()).openStream()) {
            assertArrayEquals(Files.readAllBytes(new File(chosen).toPath()), Okio.buffer(Okio.source(in)).readByteArray());
        }
        // A one-element array lets the anonymous callback store its answer, since a captured local
        // must be effectively final; waitFor then polls it for non-null.
        OpusListVO[] feed = new OpusListVO[1];
        VideoNetDataController.getPortalData("", 1, new CommonCallback<OpusListVO>() {
            @Override
            public void onDataSuccess(OpusListVO answer) {
                feed[0] = answer;
            }
        });
        waitFor("the nearby feed", () -> feed[0] != null);
        // Index 0 means the new video heads the first page of the feed.
        assertEquals(videoId, feed[0].getData().getVideoList().get(0).getVideoId());
    }

    @Test
    public void publishingNeedsAVideoAndATeamMembersCard() throws Exception {
        agreed();
        signedIn("u1001");
        recorded();
        // startPage needs an activity to start from, and a bare Activity serves. The publish
        // screen it starts opens with no video attached.
        VideoPublishActivity.startPage(open(Activity.class, new Intent()).get());
        ActivityController<VideoPublishActivity> empty = open(VideoPublishActivity.class, nextStarted());
        // The count is taken before either refused tap, and the final assertion shows neither
        // refusal stored a video.
        int videos = count("videos");
        tapToolbarRight(empty.get());
        idle();
        assertEquals("请选择要发布的视频", latestToast());

        VideoPublishActivity screen = record(empty);
        EditText desc = screen.findViewById(R.id.et_desc);
        // Five runs of ten characters plus one more make 51. The field keeps 50 of them, so the
        // counter reads 50/50.
        desc.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十多");
        assertEquals(50, desc.getText().length());
        assertEquals("50/50", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        tapToolbarRight(screen);
        idle();
        // Even with a video and a description, publishing is refused while no card is linked, and
        // the screen stays open.
        assertEquals("请关联卡片", latestToast());
        assertFalse(screen.isFinishing());
        assertEquals(videos, count("videos"));
    }

    @Test
    public void previewTheRecordedVideoThenLeave() throws Exception {
        agreed();
        signedIn("u1002");
        File video = recorded();
        // publishWithVideo opens the screen through startPage and attaches a fresh recording, so
        // the cover is showing when it is tapped.
        VideoPublishActivity screen = publishWithVideo();

        tap(screen.findViewById(R.id.iv_cover));
        Intent preview = nextStarted();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        PreviewVideoActivity player = open(PreviewVideoActivity.class, preview).get();
        android.widget.VideoView view = find(player.findViewById(R.id.player), android.widget.VideoView.class);
        // The shadow reports the path handed to the VideoView without any playback taking place.
        String playing = shadowOf(view).getVideoPath();
        // Equal lengths, 65536 bytes each, tie the played file to the recording without requiring
        // the same path.
        assertEquals(new File(playing).length(), video.length());
        // A click on the player view closes the preview.
        player.findViewById(R.id.player).performClick();
        assertTrue(player.isFinishing());

        // having previewed, leaving asks first; confirming drops the recorded file
        screen.onBackPressed();
        idle();
        assertFalse(screen.isFinishing());
        screen.getWindow().getDecorView().findViewById(R.id.tv_ok).performClick();
        assertTrue(screen.isFinishing());
        assertFalse(new File(playing).exists());
    }

    @Test
    public void aUserWithoutTeamIsOfferedTheAdvancedFeatures() throws Exception {
        agreed();
        signedIn("u1002");
        VideoPublishActivity screen = publishWithVideo();

        // u1002 belongs to no team, so tapping the card row opens a dialog. Its update_sure button
        // leads to the business guide.
        tap(screen.findViewById(R.id.rl_relate_card));
        idle();
        screen.getWindow().getDecorView().findViewById(R.id.update_sure).performClick();
        assertEquals(BusinessGuideActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void pickTheTeamTheVideoCountsFor() throws Exception {
        // Seeds a second team with id 3002 whose owner is u1003 and where u1001 is a plain member,
        // so u1001 now belongs to two teams.
        synchronized (backend.state()) {
            JsonObject team = new JsonObject();
            team.addProperty("businessId", 3002);
            team.addProperty("name", "陈记茶铺");
            team.addProperty("ownerUid", "u1003");
            team.add("adminUids", GsonHelper.getGson().toJsonTree(new String[]{"u1003"}));
            team.add("memberUids", GsonHelper.getGson().toJsonTree(new String[]{"u1001"}));
            team.add("invites", new com.google.gson.JsonArray());
            team.addProperty("allCanSee", true);
            backend.state().array("teams").add(team);
        }
        agreed();
        signedIn("u1001");
        VideoPublishActivity screen = publishWithVideo();
        TextView team = screen.findViewById(R.id.tv_relation_superior);
        // The screen first shows the name of the team u1001 already had, before any choice is
        // made.
        waitFor("my teams", () -> "林小店".equals(team.getText().toString()));

        tap(screen.findViewById(R.id.rl_relate_superior));
        Intent request = nextStarted();
        BusinessShopSelectActivity select = open(BusinessShopSelectActivity.class, request).get();
        // Row 1 holds the seeded team, as the default id check below confirms. Choosing it saves
        // that team as the default before the page closes.
        row(select.findViewById(R.id.shop_recycler), 1).performClick();
        waitFor("the default team set", select::isFinishing);
        assertEquals(3002, user("uid", "u1001").get("defaultBusinessId").getAsLong());

        // The finished selector's result is handed back, and the publish screen shows the seeded
        // team's name.
        giveResult(request, select, screen);
        assertEquals("陈记茶铺", team.getText().toString());
    }
}
