package com.dalratia.client.android.ui.home.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.AppTestBase;
import com.dalratia.client.android.R;
import com.dalratia.client.android.ui.home.HomeActivity;
import com.dalratia.client.android.ui.home.video.activities.VideoDetailsActivity;
import com.dalratia.client.android.ui.home.video.view.PlayerContainer;
import com.dalratia.client.android.widget.BottomBar;
import com.dalratia.client.android.widget.CustomVideoBindWxPopupView;
import com.gentriolee.sharego.core.ShareGo;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * B7: a video's promotion card (a link card here) shown from the player and acted on; the card's
 * open and click reports.
 */
@RunWith(RobolectricTestRunner.class)
public class CardJobsTest extends AppTestBase {

    private void linkCardOn(String videoId) {
        JsonObject model = new JsonObject();
        model.addProperty("title", "秋季新品");
        model.addProperty("description", "到店八折");
        model.addProperty("source", "林小店");
        model.addProperty("link", "https://shop.example/new");
        JsonObject card = new JsonObject();
        card.addProperty("id", 1);
        card.addProperty("type", 2);
        card.addProperty("uid", "u1002");
        card.addProperty("content", model.toString());
        JsonObject vo = new JsonObject();
        vo.addProperty("uid", "u1002");
        vo.addProperty("showName", "王师傅");
        vo.add("videoCard", card);
        synchronized (backend.state()) {
            backend.state().find("videos", "videoId", videoId).add("videoCardvo", vo);
        }
    }

    /** The card reports since the first ones, each as "action card videoId". */
    private List<String> cardReportsSince(int first) {
        List<String> reports = new ArrayList<>();
        synchronized (backend.state()) {
            JsonArray all = backend.state().array("cardEvents");
            for (int i = first; i < all.size(); i++) {
                JsonObject o = all.get(i).getAsJsonObject();
                reports.add(o.get("action").getAsString() + " " + o.get("card").getAsString() + " " + o.get("videoId").getAsString());
            }
        }
        return reports;
    }

    @Test
    public void aLinkCardIsShownAndOpensTheMiniProgram() {
        linkCardOn("v2003");
        int seeded;
        synchronized (backend.state()) {
            seeded = backend.state().array("cardEvents").size();
        }
        signedIn("u1003");
        agreed();
        Activity home = open(HomeActivity.class, new Intent()).get();
        BottomBar bar = find(home.getWindow().getDecorView(), BottomBar.class);
        ((ViewGroup) bar.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView grid = home.findViewById(R.id.layout_nearby).findViewById(R.id.recycler);
        waitFor("the feed", () -> grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4);
        grid.findViewHolderForAdapterPosition(1).itemView.performClick();
        Activity player = open(VideoDetailsActivity.class, nextStarted()).get();
        RecyclerView pages = find(player.getWindow().getDecorView(), PlayerContainer.class).findViewById(R.id.recycler);
        waitFor("the video's page", () -> pages.findViewHolderForAdapterPosition(1) != null);

        pages.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.ll_business_home_container).performClick();
        idle();

        View root = player.getWindow().getDecorView();
        assertNotNull(withText(root, "秋季新品"));
        TextView action = root.findViewById(R.id.promotion_btn);
        assertEquals("查看详情", action.getText().toString());
        waitFor("the card's open report", () -> cardReportsSince(seeded).contains("open link v2003"));

        action.performClick();
        idle();
        waitFor("the card's click report", () -> cardReportsSince(seeded).contains("click link v2003"));
        // not bound to WeChat: the bind offer; declining opens the mini program directly
        CustomVideoBindWxPopupView bind = find(root, CustomVideoBindWxPopupView.class);
        assertNotNull(bind);
        bind.findViewById(R.id.tv_cancel).performClick();
        idle();
        assertTrue(String.valueOf(ShareGo.getInstance().getLast()).contains("videoId=v2003,"));
    }
}
