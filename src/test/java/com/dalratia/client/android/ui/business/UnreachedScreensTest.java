/*
 * Opens screens from their intents alone, under AppTestBase with a signed-in user and the backend
 * behind it, and checks what each screen loads, what its clicks start and what they change in the
 * backend. The @Before step fixes the user's address, both for the intents and as the process-wide
 * current address, before any screen opens. Helpers build category intents, wait for share codes
 * and filter the calls the backend received. Answers arrive asynchronously, so the tests poll with
 * waitFor; to see effects they read the backend state, the started intents and the last share
 * recorded by ShareGo.
 */
package com.dalratia.client.android.ui.business;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.webkit.WebView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.browser.X5WebActivity;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.component.network.entities.relation.RelationSelectItemBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.manager.ShareImageDataHelper;
import com.dalratia.client.android.component.network.utils.GsonHelper;
import com.dalratia.client.android.ui.business.order.BusinessOrderActivity;
import com.dalratia.client.android.ui.business.rec.BusinessRecActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.ui.home.my.modify.ModifyNameActivity;
import com.dalratia.client.android.ui.login.WebActivity;
import com.dalratia.client.android.ui.publish.relation.AddGoodsPromotionActivity;
import com.dalratia.client.android.ui.publish.relation.GoodsPromotionFragment;
import com.dalratia.client.android.ui.share.ShareCardActivity;
import com.dalratia.client.android.ui.share.billcard.ShareBillCardActivity;
import com.dalratia.client.android.ui.share.billcard.ShareVideoBillCardActivity;
import com.dalratia.client.android.test.TestActivity;
import com.dalratia.client.android.ui.web.WebDescriptionActivity;
import com.gentriolee.sharego.core.ShareGo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens no code opens, started with their own intents: the business categories, one
 * category's list and its recommendations, the nickname edit, the goods card tab, the share cards
 * with their codes, the cover poster, the web pages and the debug screen.
 */
@RunWith(RobolectricTestRunner.class)
public class UnreachedScreensTest extends AppTestBase {

    /**
     * The signed-in user's address as the backend stores it, parsed again for each test; it goes
     * into the intents and becomes the current address.
     */
    private AddressBean shanghai;

    @Before
    public void signedInUser() {
        agreed();
        signedIn("u1001");
        // Parses the stored user's address member with the app's own Gson, so the field names
        // match the entity.
        shanghai = GsonHelper.getGson().fromJson(user("uid", "u1001").get("address"), AddressBean.class);
        // where the location put the user
        MapConstants.setCurrentAddressBean(shanghai);
    }

    /**
     * Every category screen reads the same three extras; e.g. category(11, name) asks for category
     * 11 at the user's address.
     */
    private Intent category(int id, String name) {
        Intent intent = new Intent();
        intent.putExtra("BUSINESS_ADDRESS", shanghai);
        intent.putExtra("BUSINESS_CATEGORY_ID", id);
        intent.putExtra("BUSINESS_NAME", name);
        return intent;
    }

    @Test
    public void businessCategoriesThenOneCategoryAndItsRecommendations() {
        Intent city = new Intent();
        city.putExtra("BUSINESS_ADDRESS", shanghai);
        Activity business = open(BusinessActivity.class, city).get();
        View root = business.getWindow().getDecorView();
        // Waits for two categories rather than one, so a list that is only partly filled does not
        // pass.
        waitFor("the city's categories", () -> withText(root, "美食") != null && withText(root, "家政维修") != null);

        Activity order = open(BusinessOrderActivity.class, category(11, "美食")).get();
        View list = order.getWindow().getDecorView();
        waitFor("the category's videos", () -> withText(list, "开业三天全场八折") != null && withText(list, "现做现卖") != null);

        Activity rec = open(BusinessRecActivity.class, category(11, "美食")).get();
        RecyclerView recycler = find(rec.getWindow().getDecorView(), RecyclerView.class);
        // The adapter may be set only when the answer arrives, so it is null-checked first;
        // exactly one recommended item is expected.
        waitFor("the recommendations", () -> recycler.getAdapter() != null && recycler.getAdapter().getItemCount() == 1);
    }

    @Test
    public void searchingACitySwitchesTheCategories() {
        Intent city = new Intent();
        city.putExtra("BUSINESS_ADDRESS", shanghai);
        Activity business = open(BusinessActivity.class, city).get();
        View root = business.getWindow().getDecorView();
        waitFor("the city's categories", () -> withText(root, "美食") != null);

        // The categories screen stays open, so the city chosen on the search screen can reach it.
        Activity search = open(BusinessSearchActivity.class, new Intent()).get();
        ((EditText) search.findViewById(R.id.et_query)).setText("西湖");
        // The query is set directly on the field; the matching city appears once the asynchronous
        // search answers.
        waitFor("the found city", () -> withText(search.getWindow().getDecorView(), "杭州市") != null);
        // Clicking the result row picks that city: the search screen closes and the categories
        // screen shows the new city, as the next two asserts check.
        search.findViewById(R.id.rl_business_searchLayout).performClick();

        assertTrue(search.isFinishing());
        assertNotNull(withText(root, "杭州市"));
        // the list is emptied at once, and the reload for the other city finds no categories
        waitFor("the other city's list", () -> business.findViewById(R.id.iv_no_data).getVisibility() == View.VISIBLE);
        // The first city's category must be gone from the view tree, not just covered by the empty
        // marker.
        assertNull(withText(root, "美食"));
    }

    @Test
    public void editsTheNickname() {
        Intent intent = new Intent();
        intent.putExtra("modify_name_value", "林小店");
        // The screen is opened with the current nickname in the same extra it returns the new one
        // in.
        Activity edit = open(ModifyNameActivity.class, intent).get();
        EditText name = edit.findViewById(R.id.edit_nick_name);

        // An empty name is tried first, to show the save is refused before anything reaches the
        // backend.
        name.setText("");
        ((SimpleToolbar) edit.findViewById(R.id.toolbar)).getRightTitleText().performClick();
        // Idling lets any request that might have been sent complete, so the unchanged stored
        // nickname really shows nothing was sent.
        idle();
        // an empty name is not sent
        assertEquals("林小店", user("uid", "u1001").get("nickname").getAsString());

        name.setText("林记小店");
        ((SimpleToolbar) edit.findViewById(R.id.toolbar)).getRightTitleText().performClick();

        // The screen closes only after the save completes, so the test waits for it to finish.
        waitFor("the screen to close", edit::isFinishing);
        // Result code 1000, with the new name under the extra the screen was opened with, hands
        // the change back to the caller.
        assertEquals(1000, shadowOf(edit).getResultCode());
        assertEquals("林记小店", shadowOf(edit).getResultIntent().getStringExtra("modify_name_value"));
        assertEquals("林记小店", user("uid", "u1001").get("nickname").getAsString());
    }

    @Test
    public void goodsTabListsMyGoodsCardsToChooseEditAndDelete() {
        // hosted as the card page hosts its tabs: the tab's item as the argument
        RelationSelectItemBean tab = new RelationSelectItemBean(RelationInfoType.GOODS_EXT, true);
        Bundle args = new Bundle();
        args.putSerializable("PARAMS_EXTRA_DATA", tab);
        GoodsPromotionFragment goods = new GoodsPromotionFragment();
        goods.setArguments(args);
        // A bare FragmentActivity hosts the tab. The fragment replaces android.R.id.content with
        // commitNow, so its views exist before the lookups below.
        FragmentActivity host = open(FragmentActivity.class, new Intent()).get();
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, goods).commitNow();
        RecyclerView list = host.findViewById(R.id.recycler);
        // Waits for both the single item and its row view, since findViewByPosition returns null
        // until the row has been laid out.
        waitFor("my goods card", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1
                && list.getLayoutManager().findViewByPosition(0) != null);
        View row = list.getLayoutManager().findViewByPosition(0);
        assertNotNull(withText(row, "手工月饼"));

        // Ticking the check stores the card in the tab's item; 8005 is the goods card the backend
        // holds for this user.
        row.findViewById(R.id.image_check_container).performClick();
        assertEquals(8005, tab.getDataBaseBean().getId());

        // A click on the row itself opens the edit screen with the card passed as INTENT_DATA.
        row.performClick();
        Intent edit = nextStarted();
        assertEquals(AddGoodsPromotionActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals(8005, ((VideoCardDataBaseBean) edit.getSerializableExtra("INTENT_DATA")).getId());

        withText(row, "删除").performClick();
        // Runs the delete click, so the confirmation view exists before update_sure is looked up
        // in the decor view.
        idle();
        host.getWindow().getDecorView().findViewById(R.id.update_sure).performClick();
        waitFor("the card to go", () -> list.getAdapter().getItemCount() == 0);
        // Reads the backend state under its lock, since the server thread may be writing it.
        synchronized (backend.state()) {
            assertNull(backend.state().find("cards", "id", "8005"));
        }
        // Deleting the chosen card also clears the tab's selection, and the empty marker shows.
        assertNull(tab.getDataBaseBean());
        assertEquals(View.VISIBLE, host.findViewById(R.id.rl_no_data).getVisibility());
    }

    /**
     * Waits until the share code image view holds a BitmapDrawable; any other drawable, or none,
     * fails the wait.
     */
    private static void waitForCode(Activity card) {
        ImageView code = card.findViewById(R.id.share_code_image);
        waitFor("the share code", () -> code.getDrawable() instanceof BitmapDrawable);
    }

    @Test
    public void shareCardsShowTheUserOrVideoWithItsCode() {
        Intent profile = new Intent();
        // The profile card takes the user entity under the same extra name the video poster uses.
        profile.putExtra("SHARE_VIDEO_DATA", GsonHelper.getGson().fromJson(user("uid", "u1001"), UserInfoBean.class));
        Activity card = open(ShareCardActivity.class, profile).get();
        assertNotNull(withText(card.getWindow().getDecorView(), "林小店"));
        waitForCode(card);

        Intent video = new Intent();
        // the video as a list hands it over, with its author's avatar and its cover
        video.putExtra("SHARE_VIDEO_DATA", videoAsListed("v2001"));
        Activity poster = open(ShareVideoBillCardActivity.class, video).get();
        assertTrue(withText(poster.getWindow().getDecorView(), "开业三天全场八折") != null);
        waitForCode(poster);

        // sharing to a WeChat friend hands the video over as a mini-program page
        Object before = ShareGo.getInstance().getLast();
        // The click is judged by ShareGo's last share changing identity, not by what it contains.
        withText(poster.getWindow().getDecorView(), "微信好友").performClick();
        waitFor("the WeChat share", () -> ShareGo.getInstance().getLast() != before);
    }

    @Test
    public void coverPosterShowsMyCoversAndSharesIt() {
        // the chosen covers are process-wide; a fresh start has none
        ShareImageDataHelper.getInstance().clearData();
        Intent intent = new Intent();
        intent.putExtra("SHARE_VIDEO_DATA", GsonHelper.getGson().fromJson(user("uid", "u1001"), UserInfoBean.class));
        Activity poster = open(ShareBillCardActivity.class, intent).get();
        RecyclerView covers = poster.findViewById(R.id.image_recycler);
        // The backend holds two covers for this user; only one of them is selected, as the counter
        // text shows.
        waitFor("my covers", () -> covers.getAdapter() != null && covers.getAdapter().getItemCount() == 2);
        // the newest cover is chosen for the poster
        assertEquals("最多选择5张封面图制作封面画报1/5", ((TextView) poster.findViewById(R.id.image_select_count)).getText().toString());
        waitForCode(poster);

        View root = poster.getWindow().getDecorView();
        withText(root, "分享朋友圈").performClick();
        // The timeline share is recorded before the click returns, so no wait is needed; its
        // string form names the share type.
        assertTrue(String.valueOf(ShareGo.getInstance().getLast()).contains("type=wx_image_timeline"));
        withText(root, "微信好友").performClick();
        // The friend share is recorded only after an asynchronous step, hence waitFor; its path
        // carries the profile's uid as both uid and createUid.
        waitFor("the profile as a mini-program page", () -> String.valueOf(ShareGo.getInstance().getLast())
                .contains("path=/pages/other/other?uid=u1001&createUid=u1001"));
    }

    @Test
    public void webPagesOpenTheirAddress() {
        Intent login = new Intent();
        // The login web screen takes url and title extras; the shadow WebView records the last URL
        // loaded, which is checked below.
        login.putExtra("url", "https://static.example/rule.html");
        login.putExtra("title", "审核规则");
        Activity web = open(WebActivity.class, login).get();
        WebView view = web.findViewById(R.id.web_wb);
        assertEquals("https://static.example/rule.html", shadowOf(view).getLastLoadedUrl());
        assertNotNull(withText(web.getWindow().getDecorView(), "审核规则"));

        Intent description = new Intent();
        description.putExtra("MINE_WEB_DATA", "https://shop.example/page.html");
        Activity link = open(WebDescriptionActivity.class, description).get();
        // The description page shows the plain address before the user chooses to open it.
        assertNotNull(withText(link.getWindow().getDecorView(), "https://shop.example/page.html"));
        ((View) withText(link.getWindow().getDecorView(), "打开网址")).performClick();

        // Opening the address starts X5WebActivity with the address as its url extra and finishes
        // this page.
        Intent page = nextStarted();
        assertEquals(X5WebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("https://shop.example/page.html", page.getStringExtra("url"));
        assertTrue(link.isFinishing());
    }
    /**
     * Keeps, in the order received, the backend calls that are GETs under /feeds/stat/; each
     * recorded call begins with its method and path.
     */
    private List<String> statsAsked() {
        List<String> stats = new ArrayList<>();
        for (String call : backend.received()) {
            if (call.startsWith("GET /feeds/stat/")) {
                stats.add(call);
            }
        }
        return stats;
    }

    @Test
    public void debugScreenAsksTheShopStatisticsAndOpensThePlayer() {
        Activity debug = open(TestActivity.class, new Intent()).get();
        View root = debug.getWindow().getDecorView();
        // Clicks every debug button in turn; one click starts the player, and the statistics
        // requests arrive asynchronously afterwards.
        for (String button : new String[]{"登录", "首页数据", "播放凭证", "视频上传地址", "图片上传地址", "刷新视频上传地址", "删除视频"}) {
            withText(root, button).performClick();
        }
        assertEquals(VideoDetailsActivity.class.getName(), nextStarted().getComponent().getClassName());
        // Exactly five statistics calls are expected; waitFor retries until all of them have
        // arrived.
        waitFor("the statistics asked", () -> statsAsked().size() == 5);
        for (String stat : new String[]{"getConnToday", "getRankToday", "getForwardShareToday", "getAllMonth", "getAllNDays"}) {
            boolean asked = false;
            for (String call : statsAsked()) {
                // A stat counts as asked when some call has its name directly followed by a query,
                // with businessId=27 and the signed-in uid; |= keeps a match once one is found.
                asked |= call.startsWith("GET /feeds/stat/" + stat + "?") && call.contains("businessId=27") && call.contains("uid=u1001");
            }
            assertTrue(stat, asked);
        }
    }
}
