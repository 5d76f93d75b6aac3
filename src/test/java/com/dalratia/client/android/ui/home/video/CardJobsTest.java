package com.dalratia.client.android.ui.home.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.ui.home.video.view.PlayerContainer;
import com.dalratia.client.android.widget.CustomOpenWxPopupView;
import com.dalratia.client.android.widget.CustomVideoBindWxPopupView;
import com.gentriolee.sharego.core.ShareGo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A video's promotion card (contact, form, link, mini-program, goods) shown from the player and
 * acted on; the card's open and click reports.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest extends AppTestBase {

    /**
     * The number of cardEvents when cardOn last ran; reports before this index are left out of
     * cardReports.
     */
    private int seeded;
    /**
     * Set by each openTheCard; window() reads from it.
     */
    private Activity player;

    /** Gives u1002 a new card of the type with this content and puts it on u1002's video v2003. */
    private void cardOn(int type, JsonObject model) {
        synchronized (backend.state()) {
            JsonObject card = new JsonObject();
            // The id is the current card count plus one: with two stored cards the new card gets
            // id 3.
            card.addProperty("id", backend.state().array("cards").size() + 1);
            card.addProperty("type", type);
            card.addProperty("uid", "u1002");
            // The content is stored as a JSON string, not as a nested object.
            card.addProperty("content", model.toString());
            backend.state().array("cards").add(card);
            // JsonObject.add replaces an existing member, so a second cardOn in one test moves
            // v2003 to the new card.
            backend.state().find("videos", "videoId", "v2003").add("videoCardId", card.get("id"));
            // Taken inside the same lock after the card is stored, so no report can fall between
            // the link and the baseline.
            seeded = backend.state().array("cardEvents").size();
        }
    }

    private static JsonObject model(String... fieldsAndValues) {
        JsonObject model = new JsonObject();
        // Reads the arguments as field, value pairs: model("title", "A", "link", "B") gives
        // {"title":"A","link":"B"}. An odd count throws at the last field.
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            model.addProperty(fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return model;
    }

    /** The card reports since the seeded ones, each as "action card videoId[ channel]". */
    private List<String> cardReports() {
        List<String> reports = new ArrayList<>();
        synchronized (backend.state()) {
            JsonArray all = backend.state().array("cardEvents");
            // With seeded = 3 and five events, this returns the fourth and fifth. The channel is
            // appended only when the event has one, as in "click conn v2003 mobile".
            for (int i = seeded; i < all.size(); i++) {
                JsonObject o = all.get(i).getAsJsonObject();
                reports.add(o.get("action").getAsString() + " " + o.get("card").getAsString() + " "
                        + o.get("videoId").getAsString() + (o.has("channel") ? " " + o.get("channel").getAsString() : ""));
            }
        }
        return reports;
    }

    /** From the feed to v2003 in the player, then the card's tap target; returns the card dialog. */
    private View openTheCard() {
        // Feed position 1 is v2003, and the player's pager shows it at the same index 1.
        player = PlayerJobsTest.playerFromFeed(1);
        RecyclerView pages = find(player.getWindow().getDecorView(), PlayerContainer.class).findViewById(R.id.recycler);
        waitFor("the video's page", () -> pages.findViewHolderForAdapterPosition(1) != null);

        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_business_home_container).performClick();
        // the dialog is the last view added to the window's content, over the player
        ViewGroup content = player.findViewById(android.R.id.content);
        // More than one child is required, because content already holds the player's own view
        // before the dialog is added.
        waitFor("the card", () -> content.getChildCount() > 1);
        return content.getChildAt(content.getChildCount() - 1);
    }

    private View window() {
        return player.getWindow().getDecorView();
    }

    @Test
    public void aLinkCardIsShownAndOpensTheMiniProgram() {
        cardOn(2, model("title", "秋季新品", "description", "到店八折", "source", "林小店", "link", "https://shop.example/new"));
        signedIn("u1003");
        View root = openTheCard();

        assertNotNull(withText(root, "秋季新品"));
        TextView action = root.findViewById(R.id.promotion_btn);
        assertEquals("查看详情", action.getText().toString());
        // Opening the card is enough to produce an "open" report; no tap is needed.
        waitFor("the card's open report", () -> cardReports().contains("open link v2003"));

        action.performClick();
        idle();
        waitFor("the card's click report", () -> cardReports().contains("click link v2003"));
        // not bound to WeChat: the bind offer; declining opens the mini program directly
        CustomVideoBindWxPopupView bind = find(window(), CustomVideoBindWxPopupView.class);
        assertNotNull(bind);
        bind.findViewById(R.id.tv_cancel).performClick();
        idle();
        // The trailing comma makes the match stop after "v2003", so a longer id that starts the
        // same way would not pass.
        assertTrue(String.valueOf(ShareGo.getInstance().getLast()).contains("videoId=v2003,"));
    }

    @Test
    public void miniProgramAndGoodsCardsShowTheirOwnContentAndAction() {
        cardOn(3, model("appId", "wx01", "name", "林小店小程序", "title", "会员领券", "description", "新人立减", "path", "/pages/coupon"));
        signedIn("u1003");
        View root = openTheCard();
        assertNotNull(withText(root, "会员领券"));
        assertNotNull(withText(root, "林小店小程序"));
        assertEquals("立即打开", ((TextView) root.findViewById(R.id.promotion_btn)).getText().toString());
        waitFor("the card's open report", () -> cardReports().contains("open mp v2003"));
        // The player is finished so the next openTheCard counts content children in a fresh
        // activity.
        player.finish();

        // This second card replaces v2003's card and resets the report baseline; u1003 is still
        // signed in.
        cardOn(5, model("appId", "wx02", "title", "手工月饼", "description", "礼盒装", "source", "林小店"));
        root = openTheCard();
        assertNotNull(withText(root, "手工月饼"));
        assertEquals("买它", ((TextView) root.findViewById(R.id.promotion_btn)).getText().toString());
        waitFor("the card's open report", () -> cardReports().contains("open prod v2003"));
    }

    @Test
    public void aContactCardListsTheContactsAndReportsTheChosenOne() {
        JsonObject model = new JsonObject();
        model.addProperty("name", "王师傅");
        JsonArray list = new JsonArray();
        // The report for a tap on this first entry is expected to carry the channel "mobile".
        JsonObject mobile = model("title", "", "content", "13800000002");
        mobile.addProperty("type", 0);
        list.add(mobile);
        JsonObject qyWx = model("title", "企业微信", "content", "wangshifu");
        qyWx.addProperty("type", 5);
        list.add(qyWx);
        model.add("userConnList", list);
        cardOn(0, model);
        signedIn("u1003");
        View root = openTheCard();

        assertEquals("王师傅", ((TextView) root.findViewById(R.id.business_user_name)).getText().toString());
        // The visit line is empty the first time the card opens.
        assertEquals("", ((TextView) root.findViewById(R.id.user_come)).getText().toString());
        RecyclerView contacts = root.findViewById(R.id.contact_recycler);
        assertEquals(2, contacts.getAdapter().getItemCount());
        // The no-contact tip is hidden because the list has two entries.
        assertEquals(View.GONE, root.findViewById(R.id.no_contact_info).getVisibility());
        View second = contacts.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("添加", ((TextView) second.findViewById(R.id.contact_btn)).getText().toString());
        waitFor("the card's open report", () -> cardReports().contains("open conn v2003"));

        contacts.findViewHolderForAdapterPosition(0).itemView.performClick();
        idle();
        waitFor("the contact's click report", () -> cardReports().contains("click conn v2003 mobile"));
        assertNotNull(find(window(), CustomVideoBindWxPopupView.class));

        // the card now counts the views reported (the player also opens it by itself as it plays)
        player.finish();
        root = openTheCard();
        String come = ((TextView) root.findViewById(R.id.user_come)).getText().toString();
        assertTrue(come, come.matches("\\d+人来过"));
        // "人来过" is three characters, so dropping the last three leaves the number: "2人来过" gives 2.
        int views = Integer.parseInt(come.substring(0, come.length() - 3));
        // The count must be at least 1 and at most the open reports since seeding, because the
        // player may also open the card by itself.
        assertTrue(come, views >= 1 && views <= Collections.frequency(cardReports(), "open conn v2003"));
    }

    @Test
    public void aFormCardOpensTheMiniProgramForAWechatUser() {
        cardOn(1, model("hint", "留下电话，师傅回电"));
        synchronized (backend.state()) {
            // The unionId is set before sign-in, so the session u1003 gets already includes it.
            backend.state().find("users", "uid", "u1003").addProperty("unionId", "wx-u1003");
        }
        signedIn("u1003");
        View root = openTheCard();
        assertEquals("留下电话，师傅回电", ((TextView) root.findViewById(R.id.tv_des)).getText().toString());
        waitFor("the card's open report", () -> cardReports().contains("open form v2003"));

        root.findViewById(R.id.promotion_btn).performClick();
        idle();
        waitFor("the card's click report", () -> cardReports().contains("click form v2003"));
        // bound to WeChat: no bind offer, the open-WeChat popup
        assertNull(find(window(), CustomVideoBindWxPopupView.class));
        find(window(), CustomOpenWxPopupView.class).findViewById(R.id.tv_ok).performClick();
        idle();
        assertTrue(String.valueOf(ShareGo.getInstance().getLast()).contains("videoId=v2003,"));
    }

    @Test
    public void aGuestsTapOnACardOnlyClosesIt() {
        // No sign-in, so this test runs as a guest; the tap is still reported, but no bind offer
        // appears and the card's text leaves the window.
        cardOn(2, model("title", "秋季新品", "link", "https://shop.example/new"));
        View root = openTheCard();
        root.findViewById(R.id.promotion_btn).performClick();
        idle();
        waitFor("the card's click report", () -> cardReports().contains("click link v2003"));
        assertNull(find(window(), CustomVideoBindWxPopupView.class));
        assertNull(withText(window(), "秋季新品"));
    }
}
