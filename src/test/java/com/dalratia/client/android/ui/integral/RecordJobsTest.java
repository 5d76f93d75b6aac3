/*
 * Robolectric tests of RecordDetailsActivity for signed-in user u1001 against the test backend.
 * Each test opens the screen with the intent from fromPointsNotice(). It then checks the lists by
 * their text: first the score list, then the invite list after a tap on the tab view. With the
 * backend stopped before opening, it checks for the error toast and the empty list instead.
 */
package com.dalratia.client.android.ui.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * K1: the invite and score records, opened the way a points notice opens them.
 */
@RunWith(RobolectricTestRunner.class)
public class RecordJobsTest extends AppTestBase {

    @Before
    public void signedInUser() {
        agreed();
        signedIn("u1001");
    }

    /**
     * Builds the intent with only the boolean extra NOTICE_POINT_DATA set; the activity class is
     * passed to open() alongside it.
     */
    private static Intent fromPointsNotice() {
        Intent intent = new Intent();
        intent.putExtra("NOTICE_POINT_DATA", true);
        return intent;
    }

    @Test
    public void showsMyScoreThenMyInvites() {
        Activity records = open(RecordDetailsActivity.class, fromPointsNotice()).get();
        View root = records.getWindow().getDecorView();

        // The score list fills after the screen opens, so its first expected row is awaited before
        // the amount on it is checked.
        waitFor("the score records", () -> withText(root, "邀请好友完成任务") != null);
        assertNotNull(withText(root, "+0.2元"));

        // Tapping this view switches to the invite records; after that the score list view
        // withdrawal_record is expected to be GONE.
        records.findViewById(R.id.tv_work_number).performClick();

        waitFor("the invite records", () -> withText(root, "陈同学") != null);
        assertNotNull(withText(root, "+1.5元"));
        assertNotNull(withText(root, "未完成任务"));
        // another user's invite
        assertNull(withText(root, "李小姐"));
        assertEquals(View.GONE, records.findViewById(R.id.withdrawal_record).getVisibility());
    }

    @Test
    public void aFailedLoadSaysTryAgainAndShowsTheEmptyList() {
        // Stopping the backend before the screen opens makes its first load fail.
        backend.stop();
        Activity records = open(RecordDetailsActivity.class, fromPointsNotice()).get();

        String tryAgain = records.getString(R.string.net_error_tryagain);
        // latestToast() is read only once ShadowToast holds a toast, since with none it fails with
        // an AssertionError, as latestToastOrNull in NoticeJobsTest relies on.
        waitFor("the error toast", () -> ShadowToast.getLatestToast() != null && tryAgain.equals(latestToast()));
        // The empty view is looked up inside the score list view, so an empty placeholder
        // elsewhere on the screen would not pass the check.
        View scores = records.findViewById(R.id.withdrawal_record);
        assertEquals(View.VISIBLE, scores.findViewById(R.id.rl_empty).getVisibility());
    }
}
