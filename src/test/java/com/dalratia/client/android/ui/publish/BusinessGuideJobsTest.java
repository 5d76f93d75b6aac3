/*
 * Robolectric tests walk user u1003 from the video publish screen's card row, through a confirm
 * dialog and the guide screen, to the advanced-features application form. They then check what the
 * form submits and which inputs it rejects. applicationForm runs that path in order and returns
 * the form only once the server's answer has turned the toolbar's right title into the submit
 * label. lastContact reads the newest entry of the backend's contacts array; the tests compare it
 * with the typed values, or expect none after rejected submits.
 */
package com.dalratia.client.android.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.ui.home.edit.BusinessGuideActivity;
import com.dalratia.client.android.ui.home.edit.BusinessSettingActivity;
import com.dalratia.client.android.ui.login.WelcomeActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A user without a team applies for the advanced features from the publish screen's guide;
 * the application form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessGuideJobsTest extends PublishTestBase {

    /** The publish screen's guide dialog, then the guide's button, opens the application form. */
    private BusinessSettingActivity applicationForm() throws Exception {
        agreed();
        signedIn("u1003");
        // the app's start loads the configuration that names the service account
        open(WelcomeActivity.class, new Intent());
        nextStarted();
        VideoPublishActivity screen = publishWithVideo();
        // For this user, tapping the card row shows a dialog rather than the card page; idle lets
        // it appear before its confirm button is searched for in the window's decor view.
        tap(screen.findViewById(R.id.rl_relate_card));
        idle();
        screen.getWindow().getDecorView().findViewById(R.id.update_sure).performClick();
        BusinessGuideActivity guide = open(BusinessGuideActivity.class, nextStarted()).get();
        // The guide's open button is found by its label 立即开通, not by an id.
        withText(guide.getWindow().getDecorView(), "立即开通").performClick();
        BusinessSettingActivity form = open(BusinessSettingActivity.class, nextStarted()).get();
        // nothing was submitted before, so the form opens for editing once the server answers
        TextView submit = ((SimpleToolbar) form.findViewById(R.id.toolbar)).getRightTitleText();
        waitFor("the form editable", () -> "提交".equals(submit.getText().toString()));
        return form;
    }

    private JsonObject lastContact() {
        // The size read and the get run under the state's lock so both see the same array; with no
        // contacts yet the method returns null.
        synchronized (backend.state()) {
            int n = backend.state().array("contacts").size();
            return n == 0 ? null : backend.state().array("contacts").get(n - 1).getAsJsonObject();
        }
    }

    @Test
    public void applyForTheAdvancedFeatures() throws Exception {
        BusinessSettingActivity form = applicationForm();
        ((EditText) form.findViewById(R.id.tv_edit_username)).setText("陈同学");
        ((EditText) form.findViewById(R.id.tv_edit_telephone)).setText("13800000003");
        ((EditText) form.findViewById(R.id.tv_edit_wx)).setText("chen_student");
        ((EditText) form.findViewById(R.id.tv_remark)).setText("想开通团队");
        tapToolbarRight(form);
        // the submitted form is locked until the user edits it again
        TextView edit = ((SimpleToolbar) form.findViewById(R.id.toolbar)).getRightTitleText();
        // The right title flips from submit to edit once the server has accepted the application.
        waitFor("the application", () -> "编辑".equals(edit.getText().toString()));
        assertFalse(form.findViewById(R.id.tv_edit_username).isEnabled());

        JsonObject sent = lastContact();
        assertEquals("u1003", sent.get("uid").getAsString());
        // The remark is sent with the prefix 高级功能： before the typed text, and the application
        // carries the video being published, v2001.
        assertEquals("高级功能：想开通团队", sent.get("remark").getAsString());
        assertEquals("chen_student", sent.get("wechatNo").getAsString());
        assertEquals("v2001", sent.get("videoId").getAsString());

        // then the service account shows in a dialog, and following it reaches the server
        View decor = form.getWindow().getDecorView();
        waitFor("the service account", () -> withText(decor, "提交成功，商家资料如下") != null);
        // The dialog's root is reached as the parent of its title text, and its fields are looked
        // up from there.
        View dialog = (View) withText(decor, "提交成功，商家资料如下").getParent();
        assertEquals("林小店", ((TextView) dialog.findViewById(R.id.business_user_name)).getText().toString());
        TextView follow = dialog.findViewById(R.id.user_focus).findViewById(R.id.focus_view);
        assertEquals("关注", follow.getText().toString());
        tap(follow);
        waitFor("the follow", () -> {
            synchronized (backend.state()) {
                // Under the state's lock, the serialized follows array is searched for the exact
                // pair of u1003 following u1001.
                return backend.state().array("follows").toString().contains("{\"uid\":\"u1003\",\"starUid\":\"u1001\"}");
            }
        });
        // dismissing the dialog closes the page
        decor.findViewById(R.id.dialogplus_outmost_container)
                .dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        waitFor("the page to close", form::isFinishing);
    }

    @Test
    public void theApplicationChecksNamePhoneAndWechat() throws Exception {
        BusinessSettingActivity form = applicationForm();
        EditText name = form.findViewById(R.id.tv_edit_username);
        EditText phone = form.findViewById(R.id.tv_edit_telephone);
        // Each step repairs the previous field and breaks the next one, so the toasts prove the
        // check order: name, phone present, phone format, then WeChat ID.
        name.setText("");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入联系人姓名", latestToast());
        name.setText("王师傅");
        phone.setText("");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入手机号", latestToast());
        // A ten-digit number starting with 2 must fail the phone format check.
        phone.setText("2380000000");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入正确手机号", latestToast());
        phone.setText("13800000002");
        ((EditText) form.findViewById(R.id.tv_edit_wx)).setText("");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入微信号", latestToast());
        // No rejected submit may have reached the backend's contacts.
        assertNull(lastContact());
    }
}
