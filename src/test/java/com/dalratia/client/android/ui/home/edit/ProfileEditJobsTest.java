/*
 * Tests the profile editor opened by tapping the name on Home for u1001, and three editors it
 * starts: the introduction (request 506, result 1007), the displayed name (500, 1000) and the
 * bound phone (508, 1009). Each editor is opened from the recorded start, saved through its
 * toolbar and waited until it finishes. giveBack then hands its result code and data to the
 * profile editor, whose fields are checked against the backend user. One test stops the backend to
 * check a failed save.
 */
package com.dalratia.client.android.ui.home.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.home.my.modify.ModifyBusinessNameActivity;
import com.dalratia.client.android.ui.home.my.modify.ModifyMemoActivity;
import com.dalratia.client.android.ui.phone.UpdateBindPhoneActivity;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The profile editor opened from my page, the introduction, the displayed name and the
 * bound phone.
 */
@RunWith(RobolectricTestRunner.class)
public class ProfileEditJobsTest extends AppTestBase {

    private Activity editor;

    @Before
    public void openEditor() {
        agreed();
        ConstantCache.isEditGuideShow = true;
        signedIn("u1001");
        Activity home = open(HomeActivity.class, new Intent()).get();
        TextView name = home.findViewById(R.id.tv_name);
        waitFor("the profile", () -> "林小店".equals(name.getText().toString()));
        // Earlier recorded starts are dropped so the next one taken is the editor started by the
        // tap.
        drain();
        name.performClick();
        Intent intent = nextStarted();
        assertEquals(EditUserInfoActivity.class.getName(), intent.getComponent().getClassName());
        editor = open(EditUserInfoActivity.class, intent).get();
    }

    /** Drops the activity starts made so far. */
    private static void drain() {
        // Each pass removes one recorded start and idles, until none is left.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            idle();
        }
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void save(Activity a) {
        ((SimpleToolbar) a.findViewById(R.id.toolbar)).getRightTitleText().performClick();
    }

    /** Opens the editor the row starts, for a result. */
    private <T extends Activity> T openFromRow(int row, Class<T> type, int requestCode) {
        // Both the target class and the request code are checked, so a wrong code fails here
        // rather than in the result handling.
        editor.findViewById(row).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(type.getName(), sent.intent.getComponent().getClassName());
        assertEquals(requestCode, sent.requestCode);
        return open(type, sent.intent).get();
    }

    /** Hands the finished page's result back to the profile editor, as the system does. */
    private void giveBack(Activity page) {
        // Unlike the contact list, this passes the page's result intent along with its code.
        shadowOf(editor).receiveResult(new Intent(editor, page.getClass()), shadowOf(page).getResultCode(),
                shadowOf(page).getResultIntent());
    }

    @Test
    public void theEditorShowsMyProfile() {
        assertEquals("本地好物，欢迎光临", text(editor, R.id.tv_memo_text));
        assertEquals("林小店", text(editor, R.id.tv_business_name));
        // Only checked to be non-empty; its spaced format is checked in changingMyBoundPhone.
        assertFalse(text(editor, R.id.tv_telephone_text).isEmpty());
    }

    @Test
    public void editingMyIntroduction() {
        ModifyMemoActivity memo = openFromRow(R.id.rl_memo, ModifyMemoActivity.class, 506);
        assertEquals("本地好物，欢迎光临", text(memo, R.id.tv_name));

        ((EditText) memo.findViewById(R.id.tv_name)).setText("早八点到晚九点营业");
        save(memo);

        waitFor("the save", memo::isFinishing);
        // The memo page finishes with 1007, the backend holds the new memo, and once given back
        // the editor shows it.
        assertEquals(1007, shadowOf(memo).getResultCode());
        assertEquals("早八点到晚九点营业", user("uid", "u1001").get("memo").getAsString());
        giveBack(memo);
        assertEquals("早八点到晚九点营业", text(editor, R.id.tv_memo_text));
        // The static Mine-refresh flag is raised too.
        assertTrue(ConstantCache.isNeedRefreshMine);
    }

    @Test
    public void anIntroductionIsCutAt300Characters() {
        ModifyMemoActivity memo = openFromRow(R.id.rl_memo, ModifyMemoActivity.class, 506);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < 310; i++) {
            sb.append('好');
        }

        ((EditText) memo.findViewById(R.id.tv_name)).setText(sb);

        // 310 characters typed, 300 kept, and the counter reads 300/300.
        assertEquals(300, text(memo, R.id.tv_name).length());
        assertEquals("300/300", text(memo, R.id.tv_progress));
    }

    @Test
    public void aFailedSaveKeepsTheIntroductionPage() {
        ModifyMemoActivity memo = openFromRow(R.id.rl_memo, ModifyMemoActivity.class, 506);
        ((EditText) memo.findViewById(R.id.tv_name)).setText("新简介");
        // With the backend stopped the save request fails, so the page shows the error toast and
        // stays open.
        backend.stop();

        save(memo);

        waitFor("the error", () -> "保存失败，请稍后重试！".equals(toastOrNull()));
        assertFalse(memo.isFinishing());
    }

    @Test
    public void editingMyDisplayedName() {
        ModifyBusinessNameActivity page = openFromRow(R.id.rl_business_name, ModifyBusinessNameActivity.class, 500);
        EditText field = page.findViewById(R.id.edit_nick_name);
        assertEquals("林小店", field.getText().toString());

        field.setText("林小店（人民广场店）");
        save(page);

        waitFor("the save", page::isFinishing);
        // The name page finishes with 1000, and the name is stored as conName, not nickname.
        assertEquals(1000, shadowOf(page).getResultCode());
        assertEquals("林小店（人民广场店）", user("uid", "u1001").get("conName").getAsString());
        giveBack(page);
        assertEquals("林小店（人民广场店）", text(editor, R.id.tv_business_name));
    }

    @Test
    public void anEmptyNameIsRefused() {
        ModifyBusinessNameActivity page = openFromRow(R.id.rl_business_name, ModifyBusinessNameActivity.class, 500);

        ((EditText) page.findViewById(R.id.edit_nick_name)).setText("");
        save(page);
        idle();

        assertEquals("昵称不能为空", latestToast());
        assertFalse(page.isFinishing());
        // An empty name is refused on the page: nickname is unchanged and no conName is written.
        assertEquals("林小店", user("uid", "u1001").get("nickname").getAsString());
        assertFalse(user("uid", "u1001").has("conName"));
    }

    @Test
    public void changingMyBoundPhone() {
        editor.findViewById(R.id.rl_telephone).performClick();
        // Tapping the phone row shows a confirm dialog with the current number; update_sure starts
        // UpdateBindPhoneActivity with 508.
        assertEquals(text(editor, R.id.tv_telephone_text), text(editor, R.id.tv_phone));
        editor.findViewById(R.id.update_sure).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(editor).getNextStartedActivityForResult();
        assertEquals(UpdateBindPhoneActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(508, sent.requestCode);
        Activity page = open(UpdateBindPhoneActivity.class, sent.intent).get();

        ((EditText) page.findViewById(R.id.edit_phone)).setText("13900000008");
        // past the last tap's fast-click window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // The code is requested, read from the backend's state under its lock and typed in;
        // another 600 ms then passes before tv_sure for the same fast-click window.
        page.findViewById(R.id.tv_send_code).performClick();
        waitFor("the code", () -> {
            synchronized (backend.state()) {
                return backend.state().smsCode("13900000008") != null;
            }
        });
        ((EditText) page.findViewById(R.id.ed_code)).setText(backend.state().smsCode("13900000008"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        page.findViewById(R.id.tv_sure).performClick();

        waitFor("the bind", page::isFinishing);
        assertEquals(1009, shadowOf(page).getResultCode());
        assertEquals("13900000008", user("uid", "u1001").get("phone").getAsString());
        giveBack(page);
        // The editor groups the new number 3-4-4: "13900000008" shows as "139 0000 0008".
        assertEquals("139 0000 0008", text(editor, R.id.tv_telephone_text));
    }

    /**
     * latestToast fails with AssertionError when no toast exists; null lets waitFor keep polling.
     */
    private static String toastOrNull() {
        try {
            return latestToast();
        } catch (AssertionError e) {
            return null;
        }
    }
}
