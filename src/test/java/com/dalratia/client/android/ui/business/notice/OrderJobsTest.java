/*
 * Drives the customer-order pages against the test backend: u1001's list with its one order,
 * u1002's empty list, the order detail opened by id as a push opens it, calling the customer and
 * opening their video, and the order sound switch. The fixture order o4001 is shared by every
 * test; opening it moves its backend status to 1, which orderStatus reads under the state's lock.
 * The sound flag is a static, so it is switched off after each test.
 */
package com.dalratia.client.android.ui.business.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.data.prefs.SharedHelper;
import com.dalratia.client.android.component.network.entities.order.OrderNoticeBean;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The customer orders, one order's details and contacting its customer, the order sound
 * setting.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest extends AppTestBase {

    @Before
    public void agreedBefore() {
        agreed();
    }

    /**
     * ConstantCache.isNoticeVoiceOpen is a static that outlives a test, so setting it back to
     * false keeps the sound test's setting out of the next test.
     */
    @After
    public void soundOff() {
        ConstantCache.isNoticeVoiceOpen = false;
    }

    @Test
    public void aTeamsOrdersShowAndOpenTheirDetails() {
        signedIn("u1001");
        Activity orders = open(NoticeOrderActivity.class, new Intent()).get();
        RecyclerView recycler = orders.findViewById(R.id.recycler);
        // u1001 has exactly one order, so the list is ready once one row is bound.
        waitFor("the orders", () -> recycler.getChildCount() == 1);
        TextView customer = recycler.getChildAt(0).findViewById(R.id.notice_title);
        assertEquals("陈同学", customer.getText().toString());
        // The title is selected while the order is still unhandled; the end of this test checks it
        // loses that state once the backend records status 1.
        assertTrue(customer.isSelected());

        recycler.getChildAt(0).findViewById(R.id.notice_item_container).performClick();

        // The row's click starts OrderDetailActivity with the whole bean under
        // "order_detail_data"; its id o4001 ties it to the backend row.
        Intent next = nextStarted();
        assertEquals(OrderDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("o4001", ((OrderNoticeBean) next.getSerializableExtra("order_detail_data")).getId());
        // The status change arrives through a backend request, so it is polled; idle then lets
        // pending UI work run so the row is rebound before the selected check.
        waitFor("the order to be processed", () -> orderStatus() == 1);
        idle();
        assertFalse(((TextView) recycler.getChildAt(0).findViewById(R.id.notice_title)).isSelected());
    }

    @Test
    public void aUserWithoutOrdersSeesTheEmptyPage() {
        signedIn("u1002");
        Activity orders = open(NoticeOrderActivity.class, new Intent()).get();

        View empty = orders.findViewById(R.id.iv_no_data);
        // u1002 has no orders, so the visible empty image is the signal, and the list has no rows.
        waitFor("the empty page", () -> empty.getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) orders.findViewById(R.id.recycler)).getChildCount());
    }

    @Test
    public void anOrderFromAPushIsLoadedAndProcessed() {
        signedIn("u1001");
        // Only the id is passed, so every field checked below has to come from the backend's
        // answer.
        Activity detail = openOrder();

        assertEquals("13800000003", text(detail, R.id.user_telephone));
        assertEquals("先生", text(detail, R.id.user_short));
        assertEquals("想预约周六下午", text(detail, R.id.tv_des));
        // from the team's address at 人民广场
        assertTrue(text(detail, R.id.user_distance).contains("km"));
        // Loading the detail marks the order processed too, without passing through the list page.
        waitFor("the order to be processed", () -> orderStatus() == 1);

        // The copy button puts the customer's WeChat id on the system clipboard and confirms with
        // a toast.
        detail.findViewById(R.id.wx_copy_btn).performClick();

        ClipboardManager clipboard = (ClipboardManager) detail.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("chen_tx", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("已经复制微信号到剪贴版", latestToast());
    }

    @Test
    public void theCustomerCanBeCalledAndTheirVideoWatched() {
        signedIn("u1001");
        // A call needs CALL_PHONE granted and a handler for ACTION_CALL on this tel: uri; the
        // dialer ResolveInfo registers one with the package manager so a lookup for that intent
        // finds it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        ResolveInfo dialer = new ResolveInfo();
        dialer.activityInfo = new ActivityInfo();
        dialer.activityInfo.packageName = "com.android.dialer";
        dialer.activityInfo.name = "DialtactsActivity";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(
                new Intent(Intent.ACTION_CALL, Uri.parse("tel:13800000003")), dialer);
        Activity detail = openOrder();

        // take_call opens a sheet in the detail's window, so its views are looked up from the
        // decor view.
        detail.findViewById(R.id.take_call).performClick();
        View sheet = detail.getWindow().getDecorView();
        assertEquals("13800000003", text(sheet, R.id.call_telephone));
        sheet.findViewById(R.id.take_call_mobile).performClick();

        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13800000003", call.getDataString());

        // the video's details arrive after the order's
        detail.findViewById(R.id.video_container).performClick();
        // The click is repeated inside the poll because an early one comes before the video data;
        // each pass takes one recorded start and passes only on a VideoDetailsActivity start whose
        // "data" bundle has from_page 10.
        waitFor("the video", () -> {
            detail.findViewById(R.id.video_container).performClick();
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            return next != null && VideoDetailsActivity.class.getName().equals(next.getComponent().getClassName())
                    && next.getBundleExtra("data").getInt("from_page") == 10;
        });
    }

    @Test
    public void theOrderSoundSettingIsStored() {
        signedIn("u1001");
        Activity orders = open(NoticeOrderActivity.class, new Intent()).get();
        // Starts are only recorded, so after checking tv_right's target the test opens the setting
        // page itself.
        orders.findViewById(R.id.tv_right).performClick();
        assertEquals(NoticeVoiceSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
        Activity setting = open(NoticeVoiceSettingActivity.class, new Intent()).get();
        // With sound off the notice container is hidden; one switch click stores true, fills the
        // description and shows the container.
        assertEquals(View.GONE, setting.findViewById(R.id.notice_container).getVisibility());

        setting.findViewById(R.id.switch_view).performClick();

        assertTrue(SharedHelper.getNoticeVoiceOpen());
        assertEquals("用户提交新的订单后，会有语音播报通知。", text(setting, R.id.notice_des));
        assertEquals(View.VISIBLE, setting.findViewById(R.id.notice_container).getVisibility());
        // A fresh page reads the stored value, so its switch starts checked.
        Activity again = open(NoticeVoiceSettingActivity.class, new Intent()).get();
        assertTrue(((SwitchCompat) again.findViewById(R.id.switch_view)).isChecked());
    }

    /** The order page as a tapped push opens it: by the order's id. */
    private Activity openOrder() {
        Intent intent = new Intent();
        intent.putExtra("order_detail_data_id", "o4001");
        Activity detail = open(OrderDetailActivity.class, intent).get();
        // The customer name is filled from the backend's answer, so waiting for it means the
        // detail has loaded.
        waitFor("the order", () -> "陈先生".equals(text(detail, R.id.user_name)));
        return detail;
    }

    /**
     * Reads o4001's status under the state's lock, as every backend read here does, while the
     * app's requests change it.
     */
    private int orderStatus() {
        synchronized (backend.state()) {
            return backend.state().find("orders", "id", "o4001").get("status").getAsInt();
        }
    }

    /**
     * Searches from the decor view so views in sheets shown over the content are found as well.
     */
    private static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
