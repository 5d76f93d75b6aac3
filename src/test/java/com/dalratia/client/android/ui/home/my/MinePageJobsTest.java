/*
 * Robolectric tests of the signed-in user's own page as home's first tab shows it: profile header,
 * contact lists, works and likes, and the screens reached from them. `openMyPage` signs in, opens
 * home and waits until the profile name appears; tests then edit backend state under its lock or
 * drive the lists and check what the page and the backend show. `ConstantCache` flags are static
 * and shared with the app, so setup resets the edit-guide flag before each test. The controller
 * kept in `opened` lets tests pause, resume or hand home a new intent.
 */
package com.dalratia.client.android.ui.home.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.utils.LBMUtils;
import com.dalratia.client.android.component.upload.PublishCacheData;
import com.dalratia.client.android.module.publish.video.PreviewVideoActivity;
import com.dalratia.client.android.component.upload.oss.OSSUploadManager;
import com.dalratia.client.android.ui.home.my.modify.ModifyImageActivity;
import com.dalratia.client.android.component.browser.X5WebActivity;
import com.dalratia.client.android.component.network.apis.VideoApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.VideoAddressVO;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.querybody.VideoAddressRequest;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.home.my.about.AboutActivity;
import com.dalratia.client.android.ui.home.my.more.MoreActivity;
import com.dalratia.client.android.ui.publish.VideoPublishActivity;
import com.dalratia.client.android.ui.relation.RelationActivity;
import com.gentriolee.sharego.core.ShareGo;
import com.dalratia.client.android.widget.CustomEditGuidePopupView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * My page as the home screen's first tab shows it, and what its lists offer.
 */
@RunWith(RobolectricTestRunner.class)
public class MinePageJobsTest extends AppTestBase {

    /**
     * Kept so tests can drive lifecycle steps such as pause and resume on the same home instance.
     */
    private ActivityController<HomeActivity> opened;
    private Activity home;

    @Before
    public void agreedBefore() {
        agreed();
        // Static state outlives a test; clearing it lets each test see only whether its own page
        // showed the guide.
        ConstantCache.isEditGuideShow = false;
    }

    /** Opens home signed in; my page is its first tab. Waits for the profile and the works. */
    private void openMyPage(String uid, String name) {
        signedIn(uid);
        opened = open(HomeActivity.class, new Intent());
        home = opened.get();
        TextView tvName = home.findViewById(R.id.tv_name);
        // The name is bound only when the profile answer arrives, so it marks the page as loaded.
        waitFor("the profile", () -> name.equals(tvName.getText().toString()));
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private RecyclerView list(int id) {
        return home.findViewById(id);
    }

    @Test
    public void myPageShowsProfileContactsAndWorks() {
        openMyPage("u1001", "林小店");

        assertEquals("1", text(home, R.id.tv_fans));
        assertEquals("1", text(home, R.id.tv_follow));
        assertEquals("本地好物，欢迎光临", text(home, R.id.user_des));
        // the address sits in the header, the phone and the QR code in the grid
        assertEquals(1, list(R.id.contact_recycler).getAdapter().getItemCount());
        assertEquals(2, list(R.id.qr_recycler).getAdapter().getItemCount());
        // The works list loads apart from the profile, so it needs its own wait before its count
        // is read.
        waitFor("my works", () -> list(R.id.recycle_view_work).getAdapter().getItemCount() == 2);
        assertEquals("作品  2", text(home, R.id.tv_work_number));
        // This user has contact entries, so the guide flag stays false, unlike for the user in the
        // next test.
        assertFalse(ConstantCache.isEditGuideShow);

        // a work published elsewhere is counted when my page is refreshed
        synchronized (backend.state()) {
            // Changes the count on the backend only; the page still shows 2 until it reloads.
            user("uid", "u1001").addProperty("opusSum", 3);
        }
        ConstantCache.isNeedRefreshMine = true;
        // With the refresh flag set, a pause and resume is what makes the page fetch the profile
        // again and show 3.
        opened.pause().resume();
        waitFor("the new count", () -> "作品  3".equals(text(home, R.id.tv_work_number)));
    }

    @Test
    public void withoutContactsTheEditGuideShowsOnce() {
        openMyPage("u1003", "陈同学");

        // The guide's flag is set, and its popup view is attached to the window.
        assertTrue(ConstantCache.isEditGuideShow);
        assertNotNull(find(home.getWindow().getDecorView(), CustomEditGuidePopupView.class));
    }

    @Test
    public void myLikesOpenInThePlayer() {
        openMyPage("u1001", "林小店");

        // Tapping the likes label switches the lower list to the likes.
        home.findViewById(R.id.tv_praise).performClick();
        waitFor("my likes", () -> list(R.id.recycle_view_praise).getAdapter().getItemCount() == 2);
        assertEquals("赞过  2", text(home, R.id.tv_praise));
        // Lets the list lay out its rows, so `getChildAt(0)` returns a view that can be clicked.
        idle();
        list(R.id.recycle_view_praise).getChildAt(0).performClick();

        Intent play = nextStarted();
        assertEquals("com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity",
                play.getComponent().getClassName());
        // Likes open the player with `from_page` 2 inside the "data" bundle.
        assertEquals(2, play.getBundleExtra("data").getInt("from_page"));
    }

    @Test
    public void aDeletedLikedVideoIsRemovedFromMyLikes() {
        synchronized (backend.state()) {
            // Status 9 is what a work ends with after the delete flow in
            // `deletingAWorkAfterConfirming`, so this marks v2004 deleted before the page loads.
            backend.state().find("videos", "videoId", "v2004").addProperty("status", 9);
        }
        openMyPage("u1001", "林小店");
        home.findViewById(R.id.tv_praise).performClick();
        waitFor("my likes", () -> list(R.id.recycle_view_praise).getAdapter().getItemCount() == 2);
        idle();

        // the newest like comes first: v2004, now deleted
        list(R.id.recycle_view_praise).getChildAt(0).performClick();
        // Tapping a deleted video opens a dialog instead of the player; confirming it asks to drop
        // the like.
        assertEquals("视频已删除", text(home, R.id.tv_title));
        home.findViewById(R.id.update_sure).performClick();

        waitFor("the like to go", () -> list(R.id.recycle_view_praise).getAdapter().getItemCount() == 1);
        synchronized (backend.state()) {
            // No like record may hold both this video id and this user id after the removal.
            for (JsonElement like : backend.state().array("likes")) {
                assertFalse(like.toString(), like.toString().contains("\"v2004\"")
                        && like.toString().contains("\"u1001\""));
            }
        }
        // The user's like count drops to 1 along with the removed like.
        assertEquals(1, user("uid", "u1001").get("clickSum").getAsInt());
    }

    @Test
    public void deletingAWorkAfterConfirming() {
        openMyPage("u1001", "林小店");
        waitFor("my works", () -> list(R.id.recycle_view_work).getAdapter().getItemCount() == 2);
        idle();

        // A long press on the first work, v2002, opens the actions that hold delete and re-edit.
        list(R.id.recycle_view_work).getChildAt(0).performLongClick();
        home.findViewById(R.id.tv_delete).performClick();
        idle();
        // The confirm dialog is shown after the tap, so its button is waited for before use.
        waitFor("the confirm", () -> home.findViewById(R.id.update_sure) != null);
        assertEquals("确定删除当前作品吗？", text(home, R.id.tv_title));
        home.findViewById(R.id.update_sure).performClick();

        waitFor("the work to go", () -> list(R.id.recycle_view_work).getAdapter().getItemCount() == 1);
        assertEquals("作品  1", text(home, R.id.tv_work_number));
        JsonObject newest;
        synchronized (backend.state()) {
            newest = backend.state().find("videos", "videoId", "v2002");
        }
        // Deleting keeps the work's record on the backend and sets its status to 9.
        assertEquals(9, newest.get("status").getAsInt());
    }

    @Test
    public void aVideoTheServerDoesNotDeleteStays() {
        openMyPage("u1001", "林小店");
        waitFor("my works", () -> list(R.id.recycle_view_work).getAdapter().getItemCount() == 2);
        idle();
        // deleted elsewhere meanwhile: the server deletes nothing and answers false
        synchronized (backend.state()) {
            // The work is already marked deleted before the user confirms, so the delete call
            // finds nothing to change.
            backend.state().find("videos", "videoId", "v2002").addProperty("status", 9);
        }

        list(R.id.recycle_view_work).getChildAt(0).performLongClick();
        home.findViewById(R.id.tv_delete).performClick();
        waitFor("the confirm", () -> home.findViewById(R.id.update_sure) != null);
        home.findViewById(R.id.update_sure).performClick();

        // The catch handles `latestToast` throwing `AssertionError` while no toast exists yet, so
        // the wait keeps polling.
        waitFor("the answer", () -> {
            try {
                return home.getString(R.string.delete_failed).equals(latestToast());
            } catch (AssertionError e) {
                return false;
            }
        });
        // On that failure answer the page keeps both works.
        assertEquals(2, list(R.id.recycle_view_work).getAdapter().getItemCount());
    }

    @Test
    public void fansAndFollowingOpenTheirTabs() {
        openMyPage("u1001", "林小店");

        home.findViewById(R.id.ll_fans).performClick();
        Intent fans = nextStarted();
        assertEquals(RelationActivity.class.getName(), fans.getComponent().getClassName());
        // The default of -1 exposes a missing extra; fans open page 0 and following page 1.
        assertEquals(0, fans.getIntExtra("PAGE_INDEX", -1));
        home.findViewById(R.id.ll_floow).performClick();
        assertEquals(1, nextStarted().getIntExtra("PAGE_INDEX", -1));
        // the red dot on following is read now
        assertEquals(View.GONE, home.findViewById(R.id.stars_notice).getVisibility());
    }

    @Test
    public void sharingMyCardOpensTheMiniProgram() {
        openMyPage("u1001", "林小店");

        home.findViewById(R.id.iv_address_share).performClick();
        idle();
        // The share step asks for confirmation in a dialog, so its OK button is found through the
        // window's decor view.
        home.getWindow().getDecorView().findViewById(R.id.tv_ok).performClick();
        idle();

        // The last share goes to a mini-program path that carries this user's id.
        assertTrue(String.valueOf(ShareGo.getInstance().getLast()).contains("pages/other/other?otheruid=u1001"));
    }

    @Test
    public void reEditingAWorkOpensThePublisher() {
        openMyPage("u1001", "林小店");
        waitFor("my works", () -> list(R.id.recycle_view_work).getAdapter().getItemCount() == 2);
        idle();

        list(R.id.recycle_view_work).getChildAt(0).performLongClick();
        home.findViewById(R.id.tv_re_edit).performClick();

        Intent publish = nextStarted();
        assertEquals(VideoPublishActivity.class.getName(), publish.getComponent().getClassName());
        // The publisher gets the chosen work, v2002, as a serializable extra.
        assertEquals("v2002", ((VideoListInfoVO) publish.getSerializableExtra("INTENT_EXTRA_DATA")).getVideoId());
    }

    @Test
    public void settingsOpenAboutAndTheAgreements() {
        openMyPage("u1001", "林小店");

        home.findViewById(R.id.tv_setting_container).performClick();
        Intent intent = nextStarted();
        assertEquals(MoreActivity.class.getName(), intent.getComponent().getClassName());
        // Opens the settings screen from the intent the page started, to tap its rows.
        Activity more = open(MoreActivity.class, intent).get();
        more.findViewById(R.id.rl_aboutme).performClick();
        assertEquals(AboutActivity.class.getName(), nextStarted().getComponent().getClassName());
        more.findViewById(R.id.rl_auth_user).performClick();
        Intent agreement = nextStarted();
        assertEquals(X5WebActivity.class.getName(), agreement.getComponent().getClassName());
        // The service agreement opens in the web screen with its title passed as an extra.
        assertEquals("服务协议", agreement.getStringExtra("title"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // as the start draws: the picked picture decodes for real
    public void changingMyHeaderImage() throws Exception {
        Field oss = OSSUploadManager.class.getDeclaredField("instance");
        // The singleton field is private and static, so reflection is needed to clear it before
        // the page starts.
        oss.setAccessible(true);
        // the uploader keeps the first api.base it saw; this test's backend is a new one
        oss.set(null, null);
        openMyPage("u1001", "林小店");
        home.findViewById(R.id.header_image).performClick();
        Intent intent = nextStarted();
        assertEquals(ModifyImageActivity.class.getName(), intent.getComponent().getClassName());
        ModifyImageActivity page = open(ModifyImageActivity.class, intent).get();
        // Permissions are granted before the change-picture button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsProvider.needPermissionsCamera);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        withText(page.getWindow().getDecorView(), "更换图片").performClick();
        page.findViewById(R.id.update_select).performClick();
        // Robolectric records the pick request instead of showing a gallery; the test answers it
        // itself.
        ShadowActivity.IntentForResult pick = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File photo = new File(page.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            // A real 90×60 PNG in the cache dir gives the page a picture to decode and upload.
            Bitmap.createBitmap(90, 60, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(page).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));

        waitFor("the upload", page::isFinishing);
        String url = user("uid", "u1001").get("headPicUrl").getAsString();
        // The new head picture address points into the backend's bucket path under background.
        assertTrue(url, url.startsWith(backend.baseUrl() + "/your-oss-bucket/background/"));
        synchronized (backend.state()) {
            // Exactly one image was stored, so the upload ran once.
            assertEquals(1, backend.state().array("images").size());
        }
        // the picture is served back at its address
        try (InputStream in = new URL(url).openStream()) {
            assertNotNull(BitmapFactory.decodeStream(in));
        }
        // After the upload the page flags itself for refresh.
        assertTrue(ConstantCache.isNeedRefreshMine);
    }

    /** What the publisher broadcasts once the server gave the upload address. */
    private void published(ActivityController<HomeActivity> controller, File video) {
        // Gets a real upload address from the backend through the API, then sends the publish
        // broadcast with status 3 and that address, as the publisher would after its own request.
        VideoAddressRequest request = new VideoAddressRequest();
        request.setFileName(video.getName());
        // A one-element array lets the callback store the answer in a local that the wait below
        // polls.
        VideoAddressVO.Data[] address = new VideoAddressVO.Data[1];
        VideoApi.getUploadVideoAddress(request, new CommonCallback<VideoAddressVO>() {
            @Override
            public void onDataSuccess(VideoAddressVO answer) {
                address[0] = answer.getData();
            }
        });
        waitFor("the upload address", () -> address[0] != null);
        PublishCacheData.Data data = new PublishCacheData.Data();
        data.setVideoPath(video.getPath());
        data.setStatus(3);
        data.setVideoId(address[0].getVideoId());
        data.setVideoUploadAuth(address[0].getUploadAuth());
        data.setVideoUploadAddress(address[0].getUploadAddress());
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        LBMUtils.sendBroadcast(home, new Intent("ACTION_PUBLISH").putExtras(bundle));
        idle();
        // The broadcast makes the app start an activity; handing that intent back to home as a new
        // intent brings home forward with it.
        controller.newIntent(nextStarted());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void aFailedUploadIsRetriedThenPreviewed() throws Exception {
        // Opens home directly without `openMyPage`; its first tab loads the works list without
        // waiting on the profile name.
        signedIn("u1001");
        ActivityController<HomeActivity> controller = open(HomeActivity.class, new Intent());
        home = controller.get();
        waitFor("my works", () -> list(R.id.recycle_view_work).getAdapter().getItemCount() == 2);
        File video = new File(home.getCacheDir(), "new.mp4");

        // the recorded file is gone: the upload fails
        published(controller, video);
        // The file was never written, so the first work row shows the upload error; the list now
        // holds 3 entries, the 2 works and the failed one.
        waitFor("the failure", () -> list(R.id.recycle_view_work).getChildAt(0) != null
                && list(R.id.recycle_view_work).getChildAt(0).findViewById(R.id.rl_upload_error).isShown());
        assertEquals(3, list(R.id.recycle_view_work).getAdapter().getItemCount());

        try (FileOutputStream out = new FileOutputStream(video)) {
            // Writes 300 KiB so the retried upload has a real file to send.
            out.write(new byte[300 * 1024]);
        }
        list(R.id.recycle_view_work).getChildAt(0).findViewById(R.id.iv_reupload).performClick();
        // After the retry the row shows the auditing label, and its progress bar reads 100.
        waitFor("the upload", () -> list(R.id.recycle_view_work).getChildAt(0).findViewById(R.id.tv_video_auditing).isShown());
        assertEquals(100, ((ProgressBar) list(R.id.recycle_view_work).getChildAt(0).findViewById(R.id.publish_progressBar)).getProgress());

        // Lets time pass before the click, and the row then opens the local preview with the
        // file's own path.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        list(R.id.recycle_view_work).getChildAt(0).performClick();
        Intent preview = nextStarted();
        assertEquals(PreviewVideoActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(video.getPath(), preview.getStringExtra("PLAYER_URL"));
    }
}
