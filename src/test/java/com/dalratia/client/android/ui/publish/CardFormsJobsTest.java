/*
 * Robolectric tests cover three card types made on tabs of the card page reached from the publish
 * screen. A sign-up form card is made and published; a mini-program card and a mini-shop goods
 * card are each built in their own form, which is stepped through its validation toasts one field
 * at a time. pickPicture grants the camera permissions, writes a red PNG to a temp file and
 * returns it as the gallery result of the form's picture tap. imageStored then ties the saved
 * card's picture URL to an object the backend stored with nonzero size. Saved cards are read back
 * with lastOf.
 */
package com.dalratia.client.android.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.ui.publish.relation.AddGoodsPromotionActivity;
import com.dalratia.client.android.ui.publish.relation.AddWxAppPromotionActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * A sign-up form card, a mini-program card and a mini-shop goods card made on the
 * card page's tabs (pictures picked from the gallery and put to the image store); their checks.
 */
@RunWith(RobolectricTestRunner.class)
public class CardFormsJobsTest extends PublishTestBase {

    /**
     * Tab positions as openCardTab takes them; the link tab, 4, is used by LinkCardJobsTest.
     */
    private static final int FORM_TAB = 1;
    private static final int GOODS_TAB = 2;
    private static final int WX_APP_TAB = 3;

    /**
     * The form ids name containers, so the EditText is searched for inside the given widget.
     */
    private static EditText field(Activity form, int widget) {
        return find(form.findViewById(widget), EditText.class);
    }

    /** Taps the picture, picks one from the gallery; the form crops it. */
    private static void pickPicture(Activity form) throws Exception {
        // Granting the camera permission set lets the picture tap go on to the gallery pick that
        // the next lines expect.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionsProvider.needPermissionsCamera);
        File png = File.createTempFile("picked", ".png");
        png.deleteOnExit();
        // A 60 by 80 red bitmap compressed to PNG gives the form a real, decodable image with
        // nonzero bytes, which imageStored relies on.
        Bitmap bitmap = Bitmap.createBitmap(60, 80, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        form.findViewById(R.id.image_container).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(form).getNextStartedActivityForResult();
        // The result is delivered for the same intent the form launched and carries the temp
        // file's URI, the way a gallery would return it.
        shadowOf(form).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        idle();
        // The change-image control becomes visible once the cropped picture is in place.
        assertEquals(android.view.View.VISIBLE, form.findViewById(R.id.change_image).getVisibility());
    }

    /** The card's picture is the object put to the image store. */
    private void imageStored(JsonObject card) {
        String content = card.get("content").getAsString();
        // The card's content is itself a JSON string, so it is parsed a second time to get the
        // image URL.
        String image = JsonParser.parseString(content).getAsJsonObject().get("image").getAsString();
        // The picture must sit under the backend's bucket path for miniProg, with a file name
        // starting u1001_.
        assertTrue(image, image.startsWith(backend.baseUrl() + "/your-oss-bucket/miniProg/u1001_"));
        // Cutting after the bucket segment leaves the object key; for example,
        // base/your-oss-bucket/miniProg/u1001_a.png gives miniProg/u1001_a.png.
        String path = image.substring(image.indexOf("/your-oss-bucket/") + "/your-oss-bucket/".length());
        boolean stored = false;
        synchronized (backend.state()) {
            // The or-assignment keeps stored true once any entry matches the key with a positive
            // size.
            for (JsonElement e : backend.state().array("images")) {
                // the object holds the picture's bytes
                stored |= path.equals(e.getAsJsonObject().get("path").getAsString())
                        && e.getAsJsonObject().get("size").getAsLong() > 0;
            }
        }
        // The whole images array is the failure message, so a mismatch shows what was stored.
        assertTrue(backend.state().array("images").toString(), stored);
    }

    @Test
    public void publishWithASignUpForm() throws Exception {
        openCardTab(FORM_TAB);
        tapToolbarRight(relation.get());
        idle();
        // Saving with no contact field selected is refused; the toast text contains a line break.
        assertEquals("请选择需要用户\n提交的联系信息", latestToast());

        RecyclerView fields = relation.get().findViewById(R.id.rv_form);
        row(fields, 0).performClick();
        row(fields, 2).performClick();
        EditText desc = relation.get().findViewById(R.id.tv_name);
        desc.setText("留下电话，到店有礼，名额有限，先到先得，送完即止");
        // The text typed is 24 characters, and the field keeps only the first 20.
        assertEquals(20, desc.getText().length());
        tapToolbarRight(relation.get());
        waitFor("the form card", relation.get()::isFinishing);

        JsonObject card = lastOf("cards");
        // Type 1 marks a form card; the other tests here expect 3 for mini-program and 6 for goods
        // cards.
        assertEquals(1, card.get("type").getAsInt());
        String content = card.get("content").getAsString();
        // Selecting rows 0 and 2 must save showName and showMobile as true and showRemark as
        // false.
        assertTrue(content, content.contains("\"showName\":true") && content.contains("\"showMobile\":true")
                && content.contains("\"showRemark\":false"));
        publishWithChosenCard("表单登记", card);
    }

    @Test
    public void makeAMiniProgramCard() throws Exception {
        openCardTab(WX_APP_TAB);
        relation.get().findViewById(R.id.btn_add_page).performClick();
        Intent formRequest = nextStarted();
        AddWxAppPromotionActivity form = open(AddWxAppPromotionActivity.class, formRequest).get();
        // The card page is paused while the form is on top, so its later resume is what makes it
        // list the new card.
        relation.pause();

        tapToolbarRight(form);
        idle();
        // The checks run in this order: path, picture, AppID present, AppID format, title,
        // description.
        assertEquals("请输入小程序跳转路径", latestToast());
        ((EditText) form.findViewById(R.id.tv_wx_path)).setText("pages/shop/index.html");
        tapToolbarRight(form);
        idle();
        assertEquals("请添加图片", latestToast());
        pickPicture(form);
        tapToolbarRight(form);
        idle();
        assertEquals("请输入AppID", latestToast());
        field(form, R.id.add_app_id).setText("ab1234");
        tapToolbarRight(form);
        idle();
        // ab1234 fails the AppID format check, while wx1234abcd passes it.
        assertEquals("请输入正确格式的AppID", latestToast());
        field(form, R.id.add_app_id).setText("wx1234abcd");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入显示标题", latestToast());
        field(form, R.id.add_title).setText("林小店商城");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入小程序描述", latestToast());
        field(form, R.id.add_des).setText("点心外卖");
        tapToolbarRight(form);
        waitFor("the card saved", form::isFinishing);

        JsonObject card = lastOf("cards");
        assertEquals(3, card.get("type").getAsInt());
        // The typed path pages/shop/index.html is saved without its .html suffix.
        assertTrue(card.get("content").getAsString().contains("\"path\":\"pages/shop/index\""));
        imageStored(card);
        // The form's result goes back to the card page for the intent that launched the form.
        giveResult(formRequest, form, relation.get());
        relation.resume();
        waitFor("the new card listed", () -> rows(relation.get().findViewById(R.id.recycler)) == 1);
    }

    @Test
    public void makeAGoodsCard() throws Exception {
        openCardTab(GOODS_TAB);
        relation.get().findViewById(R.id.btn_add_page).performClick();
        AddGoodsPromotionActivity form = open(AddGoodsPromotionActivity.class, nextStarted()).get();

        tapToolbarRight(form);
        idle();
        assertEquals("请输入商品编号", latestToast());
        field(form, R.id.add_goods_id).setText("10086");
        pickPicture(form);
        // the picked picture alone makes the form savable
        assertTrue(((SimpleToolbar) form.findViewById(R.id.toolbar)).getRightTitleText().isEnabled());
        field(form, R.id.add_app_id).setText("shop01");
        tapToolbarRight(form);
        idle();
        // shop01 fails the AppId format check, while wxshop01 passes it.
        assertEquals("请输入正确格式的AppId", latestToast());
        field(form, R.id.add_app_id).setText("wxshop01");
        field(form, R.id.add_title).setText("手工月饼");
        field(form, R.id.add_des).setText("现烤");
        field(form, R.id.add_goods_id).setText("99999999999");
        tapToolbarRight(form);
        idle();
        // The 11-digit product number 99999999999 fails the format check, while 10086 passes it.
        assertEquals("请输入正确格式的商品编号", latestToast());
        field(form, R.id.add_goods_id).setText("10086");
        tapToolbarRight(form);
        waitFor("the card saved", form::isFinishing);

        JsonObject card = lastOf("cards");
        assertEquals(6, card.get("type").getAsInt());
        // productId is saved as a JSON number, not a string.
        assertTrue(card.get("content").getAsString().contains("\"productId\":10086"));
        imageStored(card);
    }
}
