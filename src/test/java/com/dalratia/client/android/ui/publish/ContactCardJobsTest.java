/*
 * Robolectric tests cover contact cards on the card page reached from the publish screen. One test
 * creates a card and publishes with it, one edits and then deletes the seeded card 8001, and one
 * checks the card form's validation. cardForm clicks whichever view opens the form and keeps the
 * launching intent in formRequest so the result can be handed back. It then waits until the form
 * lists methodCount contact methods and pauses the card page. methodCount starts at three for the
 * seeded methods, and a test that adds a method must raise it before calling cardForm.
 */
package com.dalratia.client.android.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.ui.publish.relation.RelationInfoActivity;
import com.dalratia.client.android.ui.publish.usercard.AddConnCardActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A team member publishes with a new contact card made on the card page; editing and deleting
 * a card; the card form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class ContactCardJobsTest extends PublishTestBase {

    private Intent formRequest;
    private int methodCount = 3;

    private RecyclerView mine() {
        return relation.get().findViewById(R.id.mine_recycler);
    }

    /** From the publish screen's card row to the card page, which lists my contact cards. */
    private void openCards() throws Exception {
        openCardPage();
        // The seed gives the user one contact card, so the page is ready once one row shows.
        waitFor("my cards", () -> rows(mine()) == 1);
    }

    /** The card form, opened from the card page, with my contact methods loaded. */
    private AddConnCardActivity cardForm(View opener) {
        opener.performClick();
        formRequest = nextStarted();
        AddConnCardActivity form = open(AddConnCardActivity.class, formRequest).get();
        RecyclerView methods = form.findViewById(R.id.qr_recycler);
        // The methods load after the form opens, so their rows are polled before any is tapped.
        waitFor("my contact methods", () -> rows(methods) == methodCount);
        relation.pause();
        return form;
    }

    @Test
    public void publishWithANewContactCard() throws Exception {
        openCards();
        AddConnCardActivity form = cardForm(relation.get().findViewById(R.id.btn_add_page));
        RecyclerView methods = form.findViewById(R.id.qr_recycler);

        ((EditText) form.findViewById(R.id.tv_name)).setText("到店联系");
        row(methods, 0).performClick();
        row(methods, 2).performClick();
        tapToolbarRight(form);
        waitFor("the card to save", form::isFinishing);

        JsonObject card = lastOf("cards");
        assertTrue(card.get("content").getAsString().contains("\"name\":\"到店联系\""));
        // Rows 0 and 2 of the method list are saved as connection ids 1 and 3.
        assertTrue(card.get("content").getAsString().contains("\"userConnIdList\":[1,3]"));
        // back on the card page the new card is listed and chosen; the page hands it to publishing
        giveResult(formRequest, form, relation.get());
        relation.resume();
        waitFor("the new card listed", () -> rows(mine()) == 2);
        tapToolbarRight(relation.get());
        ((EditText) publish.findViewById(R.id.et_desc)).setText("欢迎来电");
        JsonObject video = publishWithChosenCard("联系卡片", card);
        assertEquals("欢迎来电", video.get("description").getAsString());
        // the video counts for the team the user belongs to
        assertEquals(3001, video.get("statBusinessId").getAsLong());
    }

    @Test
    public void editAndDeleteACard() throws Exception {
        openCards();
        AddConnCardActivity form = cardForm(row(mine(), 0));
        // Opening the form from an existing row prefills it with that card's name.
        assertEquals("店铺电话", ((EditText) form.findViewById(R.id.tv_name)).getText().toString());
        RecyclerView methods = form.findViewById(R.id.qr_recycler);
        row(methods, 1).performClick();
        tapToolbarRight(form);
        waitFor("the card to save", form::isFinishing);
        // After row 1 is tapped and the form saved, card 8001 lists methods 1 and 2.
        assertTrue(card(8001).get("content").getAsString().contains("\"userConnIdList\":[1,2]"));

        // the card page opened again lists the edited card, which a swipe deletes
        relation = open(RelationInfoActivity.class, relationRequest);
        waitFor("my cards", () -> rows(mine()) == 1);
        // The swipe's delete action is found by its label inside the row.
        View delete = withText(row(mine(), 0), "删除");
        delete.performClick();
        idle();
        // The delete goes through a confirm dialog whose confirm button has this id.
        relation.get().getWindow().getDecorView().findViewById(R.id.update_sure).performClick();
        waitFor("the card to go", () -> rows(mine()) == 0);
        assertNull(card(8001));
    }

    @Test
    public void theCardFormChecksNameAndMethods() throws Exception {
        // A fourth method, a landline owned by u1001, is added under the state's lock so the form
        // offers more methods than can be selected.
        synchronized (backend.state()) {
            JsonObject fourth = new JsonObject();
            fourth.addProperty("id", 4);
            fourth.addProperty("uid", "u1001");
            fourth.addProperty("type", 1);
            fourth.addProperty("title", "座机");
            fourth.addProperty("content", "021-61234567");
            fourth.addProperty("sort", 0);
            fourth.addProperty("show", true);
            backend.state().array("conns").add(fourth);
        }
        methodCount = 4;
        openCards();
        // The card count before the form opens lets the end of the test prove nothing was saved.
        int cards = count("cards");
        AddConnCardActivity form = cardForm(relation.get().findViewById(R.id.btn_add_page));
        RecyclerView methods = form.findViewById(R.id.qr_recycler);

        tapToolbarRight(form);
        idle();
        assertEquals("请输入卡片名称！", latestToast());

        EditText name = form.findViewById(R.id.tv_name);
        name.setText("一二三四五六七八九十十一");
        // Twelve characters are typed and only the first ten are kept.
        assertEquals("一二三四五六七八九十", name.getText().toString());
        tapToolbarRight(form);
        idle();
        assertEquals("请选择联系方式！", latestToast());

        for (int i = 0; i < 4; i++) {
            row(methods, i).performClick();
        }
        idle();
        // Tapping all four rows trips the limit of three.
        assertEquals("最多选择3个联系方式！", latestToast());
        // The fourth tap is refused: row 3's select mark stays empty.
        assertEquals("", ((TextView) row(methods, 3).findViewById(R.id.tv_item_select)).getText().toString());
        assertEquals(cards, count("cards"));
    }
}
