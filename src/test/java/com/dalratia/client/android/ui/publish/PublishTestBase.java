package com.dalratia.client.android.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.svideo.recorder.RecorderActivity;
import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.manager.FormChildDataManager;
import com.dalratia.client.android.component.network.manager.RelationDataHelper;
import com.dalratia.client.android.component.upload.oss.OSSUploadManager;
import com.dalratia.client.android.module.publish.UploadConstants;
import com.dalratia.client.android.ui.publish.relation.RelationInfoActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;

import org.junit.After;
import org.junit.Before;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * What the publishing and card tests share: a recorded video the recorder stand-in hands over,
 * the relation tabs as a fresh start has them, and handing a finished screen's result back.
 */
public abstract class PublishTestBase extends AppTestBase {

    protected VideoPublishActivity publish;
    protected Intent relationRequest;
    protected ActivityController<RelationInfoActivity> relation;

    @Before
    public void freshSingletons() throws Exception {
        // the tab list and form fields are process-wide singletons: the contact card tab is the
        // first one selected, no form field is chosen
        RelationDataHelper.getInstance().getSelectedItemByType(0);
        RelationDataHelper.getInstance().reformatData();
        FormChildDataManager.getInstance().clearSelect();
        // and so is the recorded video's path
        UploadConstants.reset();
        // the image uploader keeps the address of the first test's backend
        Field oss = OSSUploadManager.class.getDeclaredField("instance");
        oss.setAccessible(true);
        oss.set(null, null);
    }

    @After
    public void noVideo() {
        System.clearProperty("svideo.file");
    }

    protected static File recorded() throws IOException {
        File video = File.createTempFile("recorded", ".mp4");
        video.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[64 * 1024]);
        }
        System.setProperty("svideo.file", video.getPath());
        return video;
    }

    /** The publish screen as startPage opens it, with a video the recorder stand-in handed over. */
    protected static VideoPublishActivity publishWithVideo() throws IOException {
        recorded();
        // HomeActivity's centre button (PublishJobsTest) calls this from the home screen
        VideoPublishActivity.startPage(open(Activity.class, new Intent()).get());
        return record(open(VideoPublishActivity.class, nextStarted()));
    }

    /**
     * 添加视频 on the open publish screen, then the recorder stand-in brings that screen back with
     * the video: clear top and single top hand its intent to the open screen (onNewIntent).
     */
    protected static VideoPublishActivity record(ActivityController<VideoPublishActivity> screen) {
        screen.get().findViewById(R.id.fl_video_add).performClick();
        open(RecorderActivity.class, nextStarted());
        Intent publish = nextStarted();
        assertEquals(VideoPublishActivity.class.getName(), publish.getComponent().getClassName());
        int back = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP;
        assertEquals(back, publish.getFlags() & back);
        screen.newIntent(publish);
        idle();
        // the add-video box no longer covers the cover
        assertEquals(View.GONE, screen.get().findViewById(R.id.fl_video_add).getVisibility());
        return screen.get();
    }

    /** u1001's publish screen with a video, and from its card row the card page (contact cards first). */
    protected void openCardPage() throws Exception {
        agreed();
        signedIn("u1001");
        publish = publishWithVideo();
        publish.findViewById(R.id.rl_relate_card).performClick();
        relationRequest = nextStarted();
        relation = open(RelationInfoActivity.class, relationRequest);
    }

    /** The card page on the tab at this position of its tab row. */
    protected void openCardTab(int tab) throws Exception {
        openCardPage();
        row(relation.get().findViewById(R.id.recycler_view), tab).performClick();
        idle();
    }

    /**
     * The card page hands its chosen card to the publish screen, which names the card's kind and
     * publishes the video with that card; returns the video as stored.
     */
    protected JsonObject publishWithChosenCard(String kind, JsonObject card) {
        giveResult(relationRequest, relation.get(), publish);
        assertEquals(kind, ((TextView) publish.findViewById(R.id.tv_relation_card)).getText().toString());
        tapToolbarRight(publish);
        waitFor("the publish to finish", publish::isFinishing);
        JsonObject video = lastOf("videos");
        assertEquals(card.get("id").getAsInt(), video.get("videoCardId").getAsInt());
        return video;
    }

    /** A tap a moment after the last one (the screens ignore taps within 500 ms). */
    protected static void tap(View view) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        view.performClick();
    }

    protected static void tapToolbarRight(Activity screen) {
        tap(((SimpleToolbar) screen.findViewById(R.id.toolbar)).getRightTitleText());
    }

    /** Hands the result of the finished screen to the screen that started it with request. */
    protected static void giveResult(Intent request, Activity from, Activity to) {
        ShadowActivity finished = shadowOf(from);
        shadowOf(to).receiveResult(request, finished.getResultCode(), finished.getResultIntent());
        idle();
    }

    /** The row of the list at the position, once bound. */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        waitFor("row " + position, () -> list.getLayoutManager() != null
                && list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    protected static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected JsonObject card(int id) {
        synchronized (backend.state()) {
            return backend.state().find("cards", "id", String.valueOf(id));
        }
    }

    protected int count(String array) {
        synchronized (backend.state()) {
            return backend.state().array(array).size();
        }
    }

    protected JsonObject lastOf(String array) {
        synchronized (backend.state()) {
            int size = backend.state().array(array).size();
            JsonElement last = backend.state().array(array).get(size - 1);
            return last.getAsJsonObject();
        }
    }
}
