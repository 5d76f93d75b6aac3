/*
 * Tests u1001's contact-method list, reached from Home's row with request code 510, against the
 * backend's "conns" rows. Setup waits for the three fixture rows, 店长电话, 门店 and 微信, which the tests
 * below treat as conns 1 to 3. Each add test goes through add, which opens the add sheet and the
 * editor with request code 509, then fills fields and saves. backToList then feeds the editor's
 * result code back to the list and waits for a fourth row, which the test checks as conn 4 in the
 * backend. conn and connCount read backend state under its lock.
 */
package com.dalratia.client.android.ui.home.edit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.upload.oss.OSSUploadManager;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.home.my.modify.ModifyAddressDetailActivity;
import com.dalratia.client.android.ui.search.LocationSearchActivity;
import com.dalratia.client.android.ui.phone.EditBindPhoneActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * My contact methods, opened from my page's "快速加粉": list, hide, delete, reorder, edit,
 * the editors that add them, and binding WeChat there.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactEditJobsTest extends AppTestBase {

    private Activity home;
    private EditActivity edit;

    @Before
    public void openContacts() {
        agreed();
        ConstantCache.isEditGuideShow = true;
        signedIn("u1001");
        home = open(HomeActivity.class, new Intent()).get();
        TextView name = home.findViewById(R.id.tv_name);
        // Waiting for the loaded name means the profile request has answered before the row is
        // tapped.
        waitFor("the profile", () -> "林小店".equals(name.getText().toString()));
        // "快速加粉"
        home.findViewById(R.id.rl_floow_status).performClick();
        // Starts are only recorded, so the test takes the recorded intent and request code 510 and
        // opens EditActivity itself with them.
        ShadowActivity.IntentForResult sent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EditActivity.class.getName(), sent.intent.getComponent().getClassName());
        assertEquals(510, sent.requestCode);
        edit = open(EditActivity.class, sent.intent).get();
        // The adapter can report three items before rows are laid out, so idle follows before any
        // getChildAt.
        waitFor("my contacts", () -> rows().getAdapter() != null && rows().getAdapter().getItemCount() == 3);
        idle();
    }

    /**
     * Looked up on every call rather than kept in a field.
     */
    private RecyclerView rows() {
        return edit.findViewById(R.id.qr_recycler);
    }

    /**
     * Reads only attached child views, in screen order, so a row scrolled off screen would be
     * missing.
     */
    private List<String> titles() {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rows().getChildCount(); i++) {
            titles.add(((TextView) rows().getChildAt(i).findViewById(R.id.contact_title)).getText().toString());
        }
        return titles;
    }

    /**
     * The id is matched as a string; an absent row gives null, which the delete test relies on.
     */
    private JsonObject conn(int id) {
        synchronized (backend.state()) {
            return backend.state().find("conns", "id", String.valueOf(id));
        }
    }

    /**
     * Counts only rows whose uid is u1001, 3 at the start, so a refused save is seen as the count
     * staying at 3.
     */
    private int connCount() {
        synchronized (backend.state()) {
            int n = 0;
            for (JsonElement e : backend.state().array("conns")) {
                n += "u1001".equals(e.getAsJsonObject().get("uid").getAsString()) ? 1 : 0;
            }
            return n;
        }
    }

    @Test
    public void myContactsListInTheirOrder() {
        assertEquals("[店长电话, 门店, 微信]", titles().toString());
        assertEquals("人民广场", ((TextView) rows().getChildAt(1).findViewById(R.id.contact_content)).getText().toString());
    }

    @Test
    public void hidingAContact() {
        rows().getChildAt(2).findViewById(R.id.fl_switch_view).performClick();

        // The switch on row 2 sends show=false for conn 3; the UI is checked only after the
        // backend has it.
        waitFor("the hide", () -> !conn(3).get("show").getAsBoolean());
        // the row, bound again, shows what was sent
        rows().getAdapter().notifyDataSetChanged();
        idle();
        assertFalse(((SwitchCompat) rows().getChildAt(2).findViewById(R.id.switch_view)).isChecked());
        // With one of three hidden, the user's userConnList holds 2 entries, so hidden methods are
        // left out of it.
        JsonObject me = user("uid", "u1001");
        assertEquals(2, me.getAsJsonArray("userConnList").size());
    }

    @Test
    public void deletingAContactAfterConfirming() {
        // Delete only opens a confirm dialog; update_sure sends it, after which conn 1 is gone and
        // 2 rows remain.
        withText(rows().getChildAt(0), "删除").performClick();
        assertEquals("删除联系方式", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        edit.findViewById(R.id.update_sure).performClick();

        waitFor("the delete", () -> rows().getAdapter().getItemCount() == 2);
        assertNull(conn(1));
        idle();
        assertEquals("[门店, 微信]", titles().toString());
    }

    @Test
    public void draggingAContactReorders() {
        View first = rows().getChildAt(0);
        View last = rows().getChildAt(2);
        // A long press then drag: down at row 0's centre, 800 ms of looper time held, then 20
        // moves to row 2's bottom with an idle after each so the drag can follow, and a lift one
        // pixel above that edge.
        float x = first.getWidth() / 2f;
        long down = SystemClock.uptimeMillis();
        touch(down, MotionEvent.ACTION_DOWN, x, first.getTop() + first.getHeight() / 2f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        for (int step = 1; step <= 20; step++) {
            touch(down, MotionEvent.ACTION_MOVE, x, first.getTop() + first.getHeight() / 2f
                    + (last.getBottom() - first.getTop()) * step / 20f);
            idle();
        }
        touch(down, MotionEvent.ACTION_UP, x, last.getBottom() - 1);
        idle();

        // Sort runs high to low down the list: after 店长电话 moves last it has sort 1 and 门店 has 3,
        // and userConnList starts with 门店.
        waitFor("the new order", () -> conn(1).get("sort").getAsInt() == 1);
        assertEquals(3, conn(2).get("sort").getAsInt());
        assertEquals("门店", user("uid", "u1001").getAsJsonArray("userConnList").get(0).getAsJsonObject().get("title").getAsString());
    }

    /**
     * Every event shares the gesture's down time; each is recycled after dispatch because it came
     * from the pool.
     */
    private void touch(long down, int action, float x, float y) {
        MotionEvent e = MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0);
        rows().dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void tappingAContactOpensItsEditorAfterConfirming() {
        // Tapping a row asks for confirmation before its editor opens; row 0's editor is
        // EditBindPhoneActivity.
        rows().getChildAt(0).performClick();
        assertEquals("修改联系方式", ((TextView) edit.findViewById(R.id.tv_title)).getText().toString());
        edit.findViewById(R.id.update_sure).performClick();

        ShadowActivity.IntentForResult sent = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(EditBindPhoneActivity.class.getName(), sent.intent.getComponent().getClassName());
    }

    /** Opens the add sheet and the editor its row starts. */
    private <T extends Activity> T add(int row, Class<T> type) {
        // The add sheet's entry is found by its visible text; every editor is started for result
        // with 509 and opened from the recorded intent.
        withText(edit.getWindow().getDecorView(), "添加联系方式").performClick();
        edit.findViewById(row).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(edit).getNextStartedActivityForResult();
        assertEquals(type.getName(), sent.intent.getComponent().getClassName());
        assertEquals(509, sent.requestCode);
        return open(type, sent.intent).get();
    }

    private static void save(Activity a) {
        ((SimpleToolbar) a.findViewById(R.id.toolbar)).getRightTitleText().performClick();
    }

    /**
     * The result goes back with no data intent, so the fourth row has to come from the list
     * reloading, not from data passed back.
     */
    private void backToList(Activity page) {
        waitFor("the save", page::isFinishing);
        shadowOf(edit).receiveResult(new Intent(edit, page.getClass()), shadowOf(page).getResultCode(), null);
        waitFor("the new list", () -> rows().getAdapter().getItemCount() == 4);
    }

    @Test
    public void addingAnEnterpriseWechat() {
        AddQyWxActivity page = add(R.id.rl_add_qy_wx, AddQyWxActivity.class);
        ((EditText) page.findViewById(R.id.tv_name)).setText("林小店客服");
        save(page);
        idle();
        // Without a config id the save is refused with a toast and the page stays open.
        assertEquals("请输入配置ID", latestToast());
        assertFalse(page.isFinishing());

        ((EditText) page.findViewById(R.id.tv_app_id)).setText("cfg-778");
        save(page);

        backToList(page);
        JsonObject added = conn(4);
        // An enterprise WeChat is stored as type 5 with the config id in picUrl.
        assertEquals(5, added.get("type").getAsInt());
        assertEquals("cfg-778", added.get("picUrl").getAsString());
    }

    @Test
    public void addingAMiniProgram() {
        AddWxPrgActivity page = add(R.id.rl_add_wx_prg, AddWxPrgActivity.class);
        ((EditText) page.findViewById(R.id.tv_wx_type)).setText("点餐");
        ((EditText) page.findViewById(R.id.tv_name)).setText("林小店点餐");
        ((EditText) page.findViewById(R.id.tv_app_id)).setText("ab12345");
        ((EditText) page.findViewById(R.id.tv_app_path)).setText("pages/menu.html");
        save(page);
        idle();
        // "ab12345" is refused and "wx12345" accepted; connCount still being 3 shows the refused
        // save sent nothing.
        assertEquals("请输入正确格式的AppId", latestToast());
        assertEquals(3, connCount());

        ((EditText) page.findViewById(R.id.tv_app_id)).setText("wx12345");
        save(page);

        backToList(page);
        JsonObject added = conn(4);
        assertEquals(4, added.get("type").getAsInt());
        // The path is stored in timeRange with ".html" dropped: "pages/menu.html" becomes
        // "pages/menu".
        assertEquals("pages/menu", added.get("timeRange").getAsString());
        assertTrue(user("uid", "u1001").get("hasUserConn").getAsBoolean());
    }

    @Test
    public void addingAnAddressFoundBySearch() {
        ModifyAddressDetailActivity page = add(R.id.rl_add_address, ModifyAddressDetailActivity.class);
        ((EditText) page.findViewById(R.id.tv_name)).setText("二店&三店");
        save(page);
        idle();
        // A name alone is refused until a place is picked.
        assertEquals("请选择位置", latestToast());

        // Location permissions are granted up front so the tap goes straight to the search page,
        // started with request code 11.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsProvider.getLocationPermissions());
        page.findViewById(R.id.tv_business_location).performClick();
        ShadowActivity.IntentForResult sent = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(11, sent.requestCode);
        LocationSearchActivity search = open(LocationSearchActivity.class, sent.intent).get();
        EditText query = search.findViewById(R.id.et_query);
        // touching the field shows the search tips in place of the places nearby
        long now = SystemClock.uptimeMillis();
        query.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        query.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        query.setText("静安");
        RecyclerView tips = search.findViewById(R.id.recycle_view);
        // The first tip is picked; the search finishes and its result intent is handed back to the
        // address page under the original request, which then shows 静安寺.
        waitFor("the tips", () -> tips.getChildCount() > 0);
        tips.getChildAt(0).performClick();
        waitFor("the pick", search::isFinishing);
        shadowOf(page).receiveResult(sent.intent, shadowOf(search).getResultCode(), shadowOf(search).getResultIntent());
        assertEquals("静安寺", ((TextView) page.findViewById(R.id.tv_business_location)).getText().toString());
        save(page);

        backToList(page);
        JsonObject added = conn(4);
        // An address is stored as type 2, the "&" in its title kept as typed and the place name
        // under detail.poiName.
        assertEquals(2, added.get("type").getAsInt());
        assertEquals("二店&三店", added.get("title").getAsString());
        assertEquals("静安寺", added.getAsJsonObject("detail").get("poiName").getAsString());
    }

    @Test
    public void addingAMobileWithItsCode() {
        EditBindPhoneActivity page = add(R.id.rl_add_mobile, EditBindPhoneActivity.class);
        ((EditText) page.findViewById(R.id.edit_phone)).setText("13900000009");
        save(page);
        idle();
        // A mobile needs a code: the test asks for one, reads it from the backend's state under
        // its lock and types it in.
        assertEquals("请输入验证码", latestToast());

        page.findViewById(R.id.tv_send_code).performClick();
        waitFor("the code", () -> {
            synchronized (backend.state()) {
                return backend.state().smsCode("13900000009") != null;
            }
        });
        ((EditText) page.findViewById(R.id.ed_code)).setText(backend.state().smsCode("13900000009"));
        save(page);

        backToList(page);
        JsonObject added = conn(4);
        // A mobile is stored as type 0 with the number in content.
        assertEquals(0, added.get("type").getAsInt());
        assertEquals("13900000009", added.get("content").getAsString());
    }

    @Test
    public void aWrongCodeAddsNoMobile() {
        EditBindPhoneActivity page = add(R.id.rl_add_mobile, EditBindPhoneActivity.class);
        ((EditText) page.findViewById(R.id.edit_phone)).setText("13900000009");
        ((EditText) page.findViewById(R.id.ed_code)).setText("000000");
        save(page);

        // The backend refuses the code, so its toast is polled for; the page stays open and no row
        // is added.
        waitFor("the refusal", () -> "验证码错误".equals(toastOrNull()));
        assertFalse(page.isFinishing());
        assertEquals(3, connCount());
    }

    @Test
    public void addingAFixedLine() {
        EditBindPhoneActivity page = add(R.id.rl_add_phone, EditBindPhoneActivity.class);
        save(page);
        idle();
        // A fixed line needs no code, only a number; it is stored as type 1.
        assertEquals("请输入电话号码", latestToast());

        ((EditText) page.findViewById(R.id.edit_phone)).setText("021-62345678");
        save(page);

        backToList(page);
        assertEquals(1, conn(4).get("type").getAsInt());
        assertEquals("021-62345678", conn(4).get("content").getAsString());
    }

    @Test
    public void aQrCodeNeedsAnImage() {
        AddQrActivity page = add(R.id.rl_add_qr, AddQrActivity.class);
        ((EditText) page.findViewById(R.id.tv_name)).setText("店长微信");
        // past the last tap's fast-click window
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        save(page);

        // Without a picked image the save is refused and the page stays open.
        waitFor("the refusal", () -> "请您选择一张二位码图片".equals(toastOrNull()));
        assertFalse(page.isFinishing());
    }

    @Test
    public void bindingWechatFromTheContactEditor() {
        // Sets up a WeChat account with id wx-u1001, which the bind then stores as the user's
        // unionId.
        wechatUser("wx-u1001", "林小店");

        edit.findViewById(R.id.tv_wx_bind).performClick();

        waitFor("the bind", () -> "绑定成功".equals(toastOrNull()));
        assertEquals("wx-u1001", user("uid", "u1001").get("unionId").getAsString());
    }

    @Test
    public void addingAQrCodePickedFromTheGallery() throws Exception {
        // instance is a private static, so it is reached by reflection; setting it with a null
        // target clears the singleton.
        Field oss = OSSUploadManager.class.getDeclaredField("instance");
        oss.setAccessible(true);
        // the uploader keeps the first api.base it saw; this test's backend is a new one
        oss.set(null, null);
        AddQrActivity page = add(R.id.rl_add_qr, AddQrActivity.class);
        // Camera permissions are granted so tapping the image area starts an ACTION_PICK.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsProvider.needPermissionsCamera);

        page.findViewById(R.id.image_container).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        // A real 80×80 PNG is written to the cache dir and its file uri returned as the pick
        // result, so the page has an actual image to upload.
        File photo = new File(page.getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(80, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        ((EditText) page.findViewById(R.id.tv_qr_come)).setText("微信");
        ((EditText) page.findViewById(R.id.tv_name)).setText("店长微信");
        // Past the fast-click window, as in aQrCodeNeedsAnImage.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        save(page);

        backToList(page);
        JsonObject added = conn(4);
        // A QR code is stored as type 3, with picUrl under the upload path "qr/u1001_".
        assertEquals(3, added.get("type").getAsInt());
        assertEquals("店长微信", added.get("content").getAsString());
        assertTrue(added.get("picUrl").getAsString().contains("qr/u1001_"));
    }

    /**
     * latestToast fails with AssertionError when no toast exists; turning that into null lets
     * waitFor poll for one.
     */
    private static String toastOrNull() {
        try {
            return latestToast();
        } catch (AssertionError e) {
            return null;
        }
    }
}
