/*
 * Robolectric tests cover link cards on the card page's link tab. A link the backend recognises
 * fills the form, and the saved card is chosen and published. An unrecognised link leaves the form
 * to manual entry, and the form's checks are stepped through. The seeded card 8002 is deleted by
 * swipe. openLinkTab waits until the tab lists the one seeded link card before a test acts.
 */
package com.dalratia.client.android.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.ui.publish.relation.AddLinkPromotionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A team member publishes with a link card whose page the server recognises; the link form's
 * checks; deleting a link card.
 */
@RunWith(RobolectricTestRunner.class)
public class LinkCardJobsTest extends PublishTestBase {

    /**
     * Position of the link tab as openCardTab takes it.
     */
    private static final int LINK_TAB = 4;


    private RecyclerView links() {
        return relation.get().findViewById(R.id.recycler);
    }

    /** From the publish screen's card row to the link tab, which lists my link cards. */
    private void openLinkTab() throws Exception {
        openCardTab(LINK_TAB);
        waitFor("my link cards", () -> rows(links()) == 1);
    }

    private static EditText field(AddLinkPromotionActivity form, int widget) {
        return find(form.findViewById(widget), EditText.class);
    }

    @Test
    public void publishWithARecognisedLink() throws Exception {
        openLinkTab();
        relation.get().findViewById(R.id.btn_add_page).performClick();
        Intent formRequest = nextStarted();
        AddLinkPromotionActivity form = open(AddLinkPromotionActivity.class, formRequest).get();
        relation.pause();

        EditText link = form.findViewById(R.id.tv_link);
        // The backend serves a page at /pages/spring that the recognition step can read.
        link.setText(backend.baseUrl() + "/pages/spring");
        tap(form.findViewById(R.id.tv_copy_btn));
        // Recognition fills title, source and description from the page; the title is polled
        // because the fill arrives later.
        waitFor("the page recognised", () -> "春季新品".equals(field(form, R.id.add_title).getText().toString()));
        assertEquals("林小店官网", field(form, R.id.add_come).getText().toString());
        assertEquals("全场新品八折", field(form, R.id.add_des).getText().toString());

        tapToolbarRight(form);
        waitFor("the card to save", form::isFinishing);
        JsonObject card = lastOf("cards");
        // Type 2 marks a link card.
        assertEquals(2, card.get("type").getAsInt());
        assertTrue(card.get("content").getAsString().contains(backend.baseUrl() + "/pages/spring"));

        // the card page lists and chooses the new card, and hands it to publishing
        giveResult(formRequest, form, relation.get());
        relation.resume();
        waitFor("the new card listed", () -> rows(links()) == 2);
        tapToolbarRight(relation.get());
        publishWithChosenCard("链接推广", card);
    }

    @Test
    public void theLinkFormChecksLinkImageAndTitle() throws Exception {
        openLinkTab();
        int cards = count("cards");
        relation.get().findViewById(R.id.btn_add_page).performClick();
        AddLinkPromotionActivity form = open(AddLinkPromotionActivity.class, nextStarted()).get();

        tapToolbarRight(form);
        idle();
        assertEquals("请输入网址链接", latestToast());

        EditText link = form.findViewById(R.id.tv_link);
        link.setText(backend.baseUrl() + "/pages/none");
        tap(form.findViewById(R.id.tv_copy_btn));
        // The refusal toast is polled; its text includes a space after the comma.
        waitFor("the link refused", () -> "暂不识别此链接， 请手动输入内容".equals(toastOrEmpty()));
        tapToolbarRight(form);
        idle();
        // After the refused link, the next missing item reported is the picture.
        assertEquals("请添加图片", latestToast());

        link.setText(backend.baseUrl() + "/pages/spring");
        tap(form.findViewById(R.id.tv_copy_btn));
        waitFor("the page recognised", () -> !field(form, R.id.add_title).getText().toString().isEmpty());
        // Clearing the title that recognition filled makes the title check the one that fails.
        field(form, R.id.add_title).setText("");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入显示标题", latestToast());
        // None of the rejected saves added a card.
        assertEquals(cards, count("cards"));
    }

    @Test
    public void deleteALinkCard() throws Exception {
        openLinkTab();
        withText(row(links(), 0), "删除").performClick();
        idle();
        relation.get().getWindow().getDecorView().findViewById(R.id.update_sure).performClick();
        waitFor("the card to go", () -> rows(links()) == 0);
        // The seeded link card 8002 is gone from the backend.
        assertNull(card(8002));
    }

    private static String toastOrEmpty() {
        // ShadowToast returns null when no toast has been shown, so null is turned into an empty
        // string before waitFor compares it.
        String text = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        return text == null ? "" : text;
    }
}
