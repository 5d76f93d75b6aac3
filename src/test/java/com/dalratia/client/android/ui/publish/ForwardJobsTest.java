/*
 * Robolectric tests cover forwarding another user's video from the publish screen. The forwarded
 * video's card is copied into the forwarder's cards: a link card copy becomes the forwarded
 * video's card, while a counter-sign copy is made but cannot be chosen. A third test checks that
 * the counter-sign edit form validates its two fields. forward signs in u1001, opens a bare
 * activity to launch from, checks that the listed video is forwardable, and opens the publish
 * screen from the intent that startPage fires. The list field holds that launching activity, and
 * the last test reuses it the same way.
 */
package com.dalratia.client.android.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.data.conts.RelationInfoType;
import com.dalratia.client.android.component.network.entities.VideoForwardBean;
import com.dalratia.client.android.component.network.entities.VideoListInfoVO;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardDataBaseBean;
import com.dalratia.client.android.component.network.utils.GsonHelper;
import com.dalratia.client.android.ui.publish.relation.AddLinkPromotionActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A team member forwards another user's video; its card is copied to the forwarder
 * (a link card, or a counter-sign card, which only this copy reaches); the counter-sign form.
 */
@RunWith(RobolectricTestRunner.class)
public class ForwardJobsTest extends PublishTestBase {

    private Activity list;

    /** Another user's video (forwardable in the seed) with its card, as the video lists hand it over. */
    private VideoPublishActivity forward(String videoId) {
        agreed();
        signedIn("u1001");
        // startPage needs an activity to start from, so a plain Activity is opened to play the
        // video list.
        list = open(Activity.class, new Intent()).get();
        VideoListInfoVO video = videoAsListed(videoId);
        // This guards the seed: the video must be marked forwardable before the forward is
        // attempted.
        assertTrue(video.isCanForward());
        VideoPublishActivity.startPage(list, video);
        return open(VideoPublishActivity.class, nextStarted()).get();
    }

    @Test
    public void forwardAVideoWithACopyOfItsLinkCard() {
        // the seed's v2003 carries its owner's counter-sign card; his link card 8003 goes on instead
        synchronized (backend.state()) {
            backend.state().find("videos", "videoId", "v2003").addProperty("videoCardId", 8003);
        }
        VideoPublishActivity screen = forward("v2003");
        // The screen's title marks a forward, and the description is taken from the forwarded
        // video.
        assertEquals("转发视频", ((TextView) screen.findViewById(R.id.tv_middle)).getText().toString());
        assertEquals("空调冰箱洗衣机", ((EditText) screen.findViewById(R.id.et_desc)).getText().toString());
        // The card is copied after the screen opens, so the card row's label is polled until it
        // shows a link card.
        waitFor("the card copied", () -> "链接推广".equals(
                ((TextView) screen.findViewById(R.id.tv_relation_card)).getText().toString()));
        JsonObject copy = lastOf("cards");
        assertEquals("u1001", copy.get("uid").getAsString());
        // The copy belongs to u1001 but keeps the original card's link.
        assertTrue(copy.get("content").getAsString().contains("https://repair.example/price"));

        ((EditText) screen.findViewById(R.id.et_desc)).setText("推荐师傅");
        tapToolbarRight(screen);
        waitFor("the forward", screen::isFinishing);

        JsonObject video = lastOf("videos");
        // The new video records v2003 as its origin and belongs to the forwarder.
        assertEquals("v2003", video.get("origin").getAsString());
        assertEquals("u1001", video.get("uid").getAsString());
        assertEquals("推荐师傅", video.get("description").getAsString());
        // The forwarded video points at the copy, not at the owner's card 8003.
        assertEquals(copy.get("id").getAsInt(), video.get("videoCardId").getAsInt());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The screen returns RESULT_OK with a VideoForwardBean as its result extra.
        assertTrue(shadowOf(screen).getResultIntent().getSerializableExtra("PARAMS_EXTRA_DATA") instanceof VideoForwardBean);
    }

    @Test
    public void aCounterSignCardIsCopiedButCannotBeChosen() {
        VideoPublishActivity screen = forward("v2003");
        // The copy is detected as the newest card once that card is no longer 8004, the
        // counter-sign card v2003 carries in the seed.
        waitFor("the card copied", () -> lastOf("cards").get("id").getAsInt() != 8004);
        JsonObject copy = lastOf("cards");
        assertEquals(4, copy.get("type").getAsInt());
        assertEquals("u1001", copy.get("uid").getAsString());
        assertTrue(copy.get("content").getAsString().contains("8折维修券"));
        // the card tabs have no counter-sign tab, so the copy is not taken as the video's card
        idle();
        // The card row still reads 请选择, so no card is chosen.
        assertEquals("请选择", ((TextView) screen.findViewById(R.id.tv_relation_card)).getText().toString());
        tapToolbarRight(screen);
        idle();
        assertEquals("请关联卡片", latestToast());
        // No forward of v2003 was recorded: the newest video either has no origin or a different
        // one.
        assertNotEquals("v2003", lastOf("videos").has("origin") ? lastOf("videos").get("origin").getAsString() : "");
    }

    @Test
    public void theCounterSignFormChecksSignAndSource() {
        agreed();
        signedIn("u1002");
        VideoCardDataBaseBean mine;
        synchronized (backend.state()) {
            // Card 8004 is read under the state's lock and turned into the bean the form takes;
            // find matches the id as the string 8004.
            mine = GsonHelper.getGson().fromJson(backend.state().find("cards", "id", "8004"), VideoCardDataBaseBean.class);
        }
        list = open(Activity.class, new Intent()).get();
        // SECRET_WORD opens the link form in its counter-sign mode, titled 增加口令.
        AddLinkPromotionActivity.startPage(list, mine, RelationInfoType.SECRET_WORD);
        AddLinkPromotionActivity form = open(AddLinkPromotionActivity.class, nextStarted()).get();
        assertEquals("增加口令", ((TextView) form.findViewById(R.id.tv_middle)).getText().toString());
        EditText sign = form.findViewById(R.id.tv_link);
        EditText source = find(form.findViewById(R.id.add_come), EditText.class);
        // The form opens prefilled with the card's existing sign.
        assertEquals("8折维修券", sign.getText().toString());

        sign.setText("");
        tapToolbarRight(form);
        idle();
        assertEquals("请添加口令", latestToast());
        sign.setText("9折维修券");
        source.setText("");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入口令来源", latestToast());

        source.setText("抖音");
        tapToolbarRight(form);
        waitFor("the card saved", form::isFinishing);
        // Saving edits card 8004 in place, so the new sign and source are read from that same id.
        String content = card(8004).get("content").getAsString();
        assertTrue(content.contains("9折维修券") && content.contains("抖音"));
    }
}
