/*
 * Checks three invite entries on the team page set up by the base class: the mini-program card,
 * the poster saved to the album and the poster shared to the timeline. Shared content is read back
 * from the share library's last recorded share. The poster tests go through the poster helper,
 * which also checks that exactly one new share was stored by the time the code image arrived.
 */
package com.dalratia.client.android.ui.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.ui.business.manager.TeamPageTestBase;
import com.gentriolee.sharego.core.ShareGo;
import com.gentriolee.sharego.core.entities.ShareEntity;

import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Inviting members by WeChat mini-program card, by poster and by Moments.
 */
@RunWith(RobolectricTestRunner.class)
public class InviteShareJobsTest extends TeamPageTestBase {

    /**
     * Native graphics mode makes Robolectric actually draw into bitmaps, so the pixel scan below
     * sees the rendered text.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theMiniProgramInviteCardIsShared() throws Exception {
        team.findViewById(R.id.rl_invite_wx).performClick();

        // The card's path carries the team id and the inviter's uid, and the wait lasts until such
        // a share is recorded.
        waitFor("the card", () -> ShareGo.getInstance().getLast() != null
                && ShareGo.getInstance().getLast().toString().contains("miShopInvite?businessId=3001&inviterUid=u1001"));
        assertTrue(ShareGo.getInstance().getLast().toString().contains("快加入“林小店”"));
        // the card's picture shows the team's name (white) in its bottom bar, right of the avatar
        Field params = ShareEntity.class.getDeclaredField("params");
        params.setAccessible(true);
        Bitmap card = ((Bundle) params.get(ShareGo.getInstance().getLast())).getParcelable("thumb");
        int white = 0;
        // The scan covers the area to the right of 54/300 of the width and below 184/240 of the
        // height. On a 300x240 bitmap that means x from 54 and y from 184.
        for (int x = card.getWidth() * 54 / 300; x < card.getWidth(); x++) {
            for (int y = card.getHeight() * 184 / 240; y < card.getHeight(); y++) {
                int pixel = card.getPixel(x, y);
                // A pixel counts as white when every channel exceeds 0xC0 (192), so anti-aliased
                // edges of white text still count.
                if (Color.red(pixel) > 0xC0 && Color.green(pixel) > 0xC0 && Color.blue(pixel) > 0xC0) {
                    white++;
                }
            }
        }
        assertTrue("no name drawn", white > 0);
    }

    /**
     * Opens a poster page through the given entry and waits for its code image. It then checks
     * that the share count rose by one and that the new entry, at the old size index, has the
     * expected type.
     */
    private ShareBillInviteActivity poster(int entry) {
        int shares;
        synchronized (backend.state()) {
            shares = backend.state().array("shares").size();
        }
        team.findViewById(entry).performClick();
        Intent intent = nextStarted();
        assertEquals(ShareBillInviteActivity.class.getName(), intent.getComponent().getClassName());
        ShareBillInviteActivity page = open(ShareBillInviteActivity.class, intent).get();
        ImageView code = page.findViewById(R.id.code_image);
        waitFor("the invite code", () -> code.getDrawable() instanceof BitmapDrawable);
        synchronized (backend.state()) {
            // the share is recorded first (type 5, an invite), then its code is fetched
            assertEquals(shares + 1, backend.state().array("shares").size());
            assertEquals(5, backend.state().array("shares").get(shares).getAsJsonObject().get("shareType").getAsInt());
        }
        return page;
    }

    @Test
    public void thePosterIsSavedToTheAlbum() {
        // Storage permissions are granted up front, so the save runs without a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        ShareBillInviteActivity page = poster(R.id.rl_invite_card);
        assertEquals("保存到相册", ((TextView) page.findViewById(R.id.tv_download)).getText().toString());

        page.findViewById(R.id.tv_download).performClick();

        // An AssertionError from latestToast counts as "not yet", so polling continues until the
        // success toast appears.
        waitFor("the saved poster", () -> {
            try {
                return "图片下载成功".equals(latestToast());
            } catch (AssertionError e) {
                return false;
            }
        });
    }

    @Test
    public void thePosterIsSharedToMoments() {
        ShareBillInviteActivity page = poster(R.id.rl_invite_wx_friend);

        // On this entry the same button shares the poster instead of saving it. The match on
        // "timeline" below is case-insensitive.
        page.findViewById(R.id.tv_download).performClick();

        waitFor("the share", () -> ShareGo.getInstance().getLast() != null
                && ShareGo.getInstance().getLast().toString().toLowerCase().contains("timeline"));
        idle();
        assertEquals("分享成功", latestToast());
    }
}
