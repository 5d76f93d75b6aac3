/*
 * Robolectric tests for the promotion request form, reached the way a user reaches it: sign in,
 * pass the welcome screen, switch home to the nearby tab, open the third video of the feed in the
 * player and tap its invite control. The setup leaves the opened form in `form`, so every test
 * starts from an empty form whose submit label has appeared. Tests fill fields with `type`, tap
 * submit through `tapSubmit`, and then read either the toast or the backend's recorded "contacts"
 * array. Backend state is read only while holding the lock on the state object.
 */
package com.dalratia.client.android.ui.home.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.login.WelcomeActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.ui.home.video.view.PlayerContainer;
import com.dalratia.client.android.widget.BottomBar;
import com.google.gson.JsonObject;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * From my own video in the player, ask the platform to promote it, and the form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class PromoteJobsTest extends AppTestBase {

    /**
     * The form activity opened in setup; the helpers and every test look up their views through
     * it.
     */
    private Activity form;

    @Before
    public void openTheFormFromMyVideo() {
        signedIn("u1001");
        agreed();
        // Opening the welcome screen is what starts home; the next line opens home from the intent
        // welcome started rather than building its own.
        open(WelcomeActivity.class, new Intent());
        Activity home = open(HomeActivity.class, nextStarted()).get();
        // Taps the second view inside the bar's first child group, which switches home to the tab
        // whose layout holds `layout_nearby`.
        BottomBar bar = find(home.getWindow().getDecorView(), BottomBar.class);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView grid = home.findViewById(R.id.layout_nearby).findViewById(R.id.recycler);
        // The feed loads asynchronously; the test needs all four items bound before it reads
        // position 2, the third video.
        waitFor("the feed", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        grid.findViewHolderForAdapterPosition(2).itemView.performClick();
        Activity player = open(VideoDetailsActivity.class, nextStarted()).get();
        RecyclerView pages = find(player.findViewById(R.id.viewpager), PlayerContainer.class).findViewById(R.id.recycler);
        // The player pages are bound lazily, so the holder at position 2 may be null until this
        // wait passes.
        waitFor("my video's page", () -> pages.findViewHolderForAdapterPosition(2) != null);

        pages.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.rl_invite).performClick();
        Intent intent = nextStarted();
        // Checks the target before opening it, so a wrong route fails here instead of inside
        // `open`.
        assertEquals(BusinessFlowActivity.class.getName(), intent.getComponent().getClassName());
        form = open(BusinessFlowActivity.class, intent).get();
        // The submit label is set once the form is built; waiting on it keeps tests from typing
        // into a half-set-up screen.
        waitFor("the empty form", () -> "提交".contentEquals(submit().getText()));
    }

    private TextView submit() {
        // Submit is the toolbar's right title text, not a button in the form layout.
        return find(form.getWindow().getDecorView(), SimpleToolbar.class).getRightTitleText();
    }

    /**
     * Replaces the whole text, so any watchers on the field run just as for typed input.
     */
    private void type(int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    /** Taps submit, past the fast-click window of the tap before. */
    private void tapSubmit() {
        // Advancing looper time also runs any posted work before the tap, so even a test's first
        // tap sees a settled screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        submit().performClick();
    }

    /**
     * Validation answers on the main thread, so one idle pass is enough for its toast to be the
     * latest.
     */
    private String submitted() {
        tapSubmit();
        idle();
        return latestToast();
    }

    /**
     * Each accepted submit adds one entry to the backend's "contacts" array, so its size counts
     * requests.
     */
    private int requests() {
        synchronized (backend.state()) {
            return backend.state().array("contacts").size();
        }
    }

    @Test
    public void theRequestIsSentWithMyVideo() {
        type(R.id.tv_edit_username, "林老板");
        type(R.id.tv_edit_telephone, "13900001111");
        type(R.id.tv_remark, "周末投放");

        tapSubmit();

        // The request is sent off the main thread; waiting for the backend record comes before
        // checking the toast and the closed screen.
        waitFor("the request", () -> requests() == 1);
        waitFor("the screen to close", form::isFinishing);
        assertEquals("信息已提交，等待工作人员与您联系", latestToast());
        JsonObject sent;
        synchronized (backend.state()) {
            sent = backend.state().array("contacts").get(0).getAsJsonObject();
        }
        assertEquals("v2002", sent.get("putVideoId").getAsString());
        assertEquals("v2001", sent.get("videoId").getAsString());
        assertEquals(3001, sent.get("businessId").getAsInt());
        // The typed remark arrives with the fixed label and a full-width colon put in front of it.
        assertEquals("流量投放：周末投放", sent.get("remark").getAsString());
    }

    @Test
    public void nameAndPhoneAreChecked() {
        // Checks run in a fixed order: empty name, then empty phone, then phone format; each step
        // fixes only the previous complaint.
        assertEquals("请输入联系人姓名", submitted());
        type(R.id.tv_edit_username, "林老板");
        assertEquals("请输入手机号", submitted());
        // Eleven digits but starting with 2, so the format check rejects it.
        type(R.id.tv_edit_telephone, "23900001111");
        assertEquals("请输入正确手机号", submitted());
        // Starts with 1 but has ten digits, so it is rejected as well.
        type(R.id.tv_edit_telephone, "1390000111");
        assertEquals("请输入正确手机号", submitted());
        // None of the four rejected taps reached the backend, and the form stays open.
        assertEquals(0, requests());
        assertFalse(form.isFinishing());
    }

    @Test
    public void theRemarkIsCutAt200() {
        StringBuilder text = new StringBuilder();
        // 205 characters go in; the field keeps 200 and the counter shows the cap reached.
        for (int i = 0; i < 205; i++) {
            text.append('字');
        }
        type(R.id.tv_remark, text.toString());
        assertEquals(200, ((EditText) form.findViewById(R.id.tv_remark)).getText().length());
        assertEquals("200/200", ((TextView) form.findViewById(R.id.tv_progress)).getText().toString());
    }

    @Test
    public void aRefusedRequestSaysSo() {
        // With the backend stopped the request cannot succeed, so the form must report failure.
        backend.stop();
        type(R.id.tv_edit_username, "林老板");
        type(R.id.tv_edit_telephone, "13900001111");
        tapSubmit();
        // The failure toast arrives asynchronously; waiting for any toast avoids reading the
        // latest one too early.
        waitFor("the failure", () -> ShadowToast.getLatestToast() != null);
        assertEquals("提交失败，请您稍后再试", latestToast());
        assertFalse(form.isFinishing());
    }
}
