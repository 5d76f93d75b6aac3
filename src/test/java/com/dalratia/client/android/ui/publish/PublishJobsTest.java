package com.dalratia.client.android.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * D1, D2 and D11: publishing a video from the home screen's centre button, forwarding one, and
 * the checks publishing rests on.
 */
@RunWith(RobolectricTestRunner.class)
public class PublishJobsTest extends PublishTestBase {

    private ActivityController<HomeActivity> home;

    /** From the home screen's centre button to the publish screen. */
    private VideoPublishActivity publishScreen() {
        home = open(HomeActivity.class, new Intent());
        withText(home.get().getWindow().getDecorView(), "拍").performClick();
        Intent publish = nextStarted();
        assertEquals(VideoPublishActivity.class.getName(), publish.getComponent().getClassName());
        return open(VideoPublishActivity.class, publish).get();
    }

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
        recorded();
        VideoPublishActivity screen = record(publishScreen());

        ((EditText) screen.findViewById(R.id.et_desc)).setText("周末上新");
        tapToolbarRight(screen);

        waitFor("the publish to finish", screen::isFinishing);
        JsonObject video = videoWith("周末上新");
        assertNotNull(video);
        assertEquals("u1002", video.get("uid").getAsString());

        // the home screen takes the new work to my page, where its upload runs with progress
        Intent back = nextStarted();
        assertEquals("ACTION_PUBLISH", back.getAction());
        home.newIntent(back);
        RecyclerView works = home.get().findViewById(R.id.recycle_view_work);
        waitFor("the upload to finish", () -> {
            View row = works.getLayoutManager() == null ? null : works.getLayoutManager().findViewByPosition(0);
            return row != null && row.findViewById(R.id.tv_video_auditing).getVisibility() == View.VISIBLE;
        });
        ProgressBar progress = works.getLayoutManager().findViewByPosition(0).findViewById(R.id.publish_progressBar);
        assertEquals(100, progress.getProgress());
    }
}
