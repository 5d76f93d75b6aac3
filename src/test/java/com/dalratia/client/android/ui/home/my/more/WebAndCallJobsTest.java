/*
 * Robolectric tests that start on the More settings screen, or a screen reached from it, and
 * follow a tap to a web page, a call, a copied WeChat ID or WeChat itself. Before each test, user
 * u1001 is signed in and MoreActivity is opened. Each test taps a view and takes the intent the
 * app started from nextStarted. For web pages, page() opens X5WebActivity with that intent and
 * returns the URL the WebView loaded and the page's title text. The call and WeChat tests first
 * register an activity with the shadow package manager, so that the intent the app builds resolves
 * to something.
 */
package com.dalratia.client.android.ui.home.my.more;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.browser.X5WebActivity;
import com.dalratia.client.android.ui.business.data.BusinessDataActivity;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.utils.MlDialogUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * J1 the service agreement and privacy policy, J3 calling customer service (I1's call dialog),
 * I1 copying a WeChat ID and opening WeChat, J2 the business data explanation, I2 the content
 * review rules from a video taken down.
 */
@RunWith(RobolectricTestRunner.class)
public class WebAndCallJobsTest extends AppTestBase {

    /**
     * Set again before every test; the tests click its views and read dialogs from its window's
     * decor view.
     */
    private Activity more;

    @Before
    public void openSettings() {
        // The agreement and sign-in are set up before MoreActivity is created, so the screen
        // starts in the state they leave.
        agreed();
        signedIn("u1001");
        more = open(MoreActivity.class, new Intent()).get();
    }

    /** Opens the page the intent names, as the system would; returns what its WebView loaded. */
    private static String[] page(Intent intent) {
        // Returns two values: [0] is the last URL the shadow WebView loaded, and [1] is the text
        // of the TextView that find returns from the decor view, which the tests check as the
        // title.
        Activity web = open(X5WebActivity.class, intent).get();
        WebView view = find(web.getWindow().getDecorView(), WebView.class);
        TextView title = find(web.getWindow().getDecorView(), TextView.class);
        return new String[]{shadowOf(view).getLastLoadedUrl(), title.getText().toString()};
    }

    @Test
    public void readsTheServiceAgreementAndThePrivacyPolicy() {
        more.findViewById(R.id.rl_auth_user).performClick();
        // Robolectric only records a started activity, so nextStarted takes that intent and page()
        // opens the web screen from it by hand.
        String[] agreement = page(nextStarted());
        assertEquals("https://static.appvendor.example/userAgreement.html", agreement[0]);
        assertEquals("服务协议", agreement[1]);

        more.findViewById(R.id.rl_auth_safe).performClick();
        String[] privacy = page(nextStarted());
        assertEquals("https://static.appvendor.example/privacyAgreement.html", privacy[0]);
        assertEquals("隐私协议", privacy[1]);
    }

    @Test
    public void readsTheDataExplanation() {
        // startPage only records an intent; the test opens BusinessDataActivity from it itself,
        // then taps its title to reach the explanation page.
        BusinessDataActivity.startPage(more);
        Activity data = open(BusinessDataActivity.class, nextStarted()).get();

        data.findViewById(R.id.tv_data_title).performClick();

        String[] explanation = page(nextStarted());
        assertEquals("https://static.shop.example/reportExp.html", explanation[0]);
        assertEquals("商机数据解释", explanation[1]);
    }

    @Test
    public void readsTheReviewRulesOfAVideoTakenDown() {
        // Overrides the u1001 sign-in from the @Before, so the home screen below lists u1003's
        // works.
        signedIn("u1003");
        synchronized (backend.state()) {
            backend.state().find("videos", "videoId", "v2004").addProperty("status", 8);
        }
        Activity home = open(HomeActivity.class, new Intent()).get();
        RecyclerView works = home.findViewById(R.id.recycle_view_work);
        // Polls until the adapter is set and holds exactly one work; idle() then runs pending
        // main-thread work, so row 0 is laid out before getChildAt(0) reads it.
        waitFor("my works", () -> works.getAdapter() != null && works.getAdapter().getItemCount() == 1);
        idle();
        TextView status = works.getChildAt(0).findViewById(R.id.status);
        // Setting the stored status to 8 above is what makes this row show the video_is_down text
        // this line expects.
        assertEquals(home.getString(R.string.video_is_down), status.getText().toString());

        status.performClick();

        String[] rules = page(nextStarted());
        assertEquals("https://static.example/rule.html", rules[0]);
        assertEquals("示例审核规则", rules[1]);
    }

    @Test
    public void callsCustomerService() throws Exception {
        // CALL_PHONE is granted up front, because the test expects a direct ACTION_CALL intent
        // rather than a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        // a phone app that takes tel: calls
        ComponentName phone = new ComponentName("com.android.server.telecom", "com.android.server.telecom.CallActivity");
        // The filter matches ACTION_CALL in the default category with a tel: URI, the same shape
        // the last assertions check.
        IntentFilter calls = new IntentFilter(Intent.ACTION_CALL);
        calls.addCategory(Intent.CATEGORY_DEFAULT);
        calls.addDataScheme("tel");
        // The activity is added before its filter, because addIntentFilterForActivity only accepts
        // a component the shadow package manager already knows; otherwise it throws, which is why
        // the test declares throws Exception.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(phone);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(phone, calls);
        more.findViewById(R.id.rl_server).performClick();
        // Runs posted work so the call dialog is attached to the window before its number is read.
        idle();
        View root = more.getWindow().getDecorView();
        assertEquals("400-555-0100", ((TextView) root.findViewById(R.id.call_telephone)).getText().toString());

        root.findViewById(R.id.take_call_mobile).performClick();

        Intent call = nextStarted();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        // The dialed URI is "tel:" followed by the exact number the dialog showed, so both
        // assertions must change together.
        assertEquals("tel:400-555-0100", call.getDataString());
    }

    @Test
    public void copiesAWeChatIdAndOpensWeChat() {
        // A launcher query limited to the WeChat package; the ResolveInfo needs the package and
        // class names, because the started intent's component is checked against that package at
        // the end.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tencent.mm");
        ResolveInfo wechat = new ResolveInfo();
        wechat.activityInfo = new ActivityInfo();
        wechat.activityInfo.packageName = "com.tencent.mm";
        wechat.activityInfo.name = "com.tencent.mm.ui.LauncherUI";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(launcher, wechat);

        // The dialog is shown through the utility with the ID directly, not by tapping a row.
        MlDialogUtil.showWXDialog(more, "linxiaodian");
        idle();
        View root = more.getWindow().getDecorView();
        assertEquals("linxiaodian", ((TextView) root.findViewById(R.id.iv_wx_id)).getText().toString());
        root.findViewById(R.id.add_wx_ok).performClick();

        ClipboardManager clipboard = (ClipboardManager) more.getSystemService(Context.CLIPBOARD_SERVICE);
        // Confirming the dialog does two things: it puts the ID in the clipboard's first item, and
        // it starts an activity in the WeChat package.
        assertEquals("linxiaodian", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("com.tencent.mm", nextStarted().getComponent().getPackageName());
    }
}
