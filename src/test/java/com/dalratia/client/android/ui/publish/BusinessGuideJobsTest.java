package com.dalratia.client.android.ui.publish;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.widget.EditText;
import android.widget.TextView;

import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.ui.home.edit.BusinessGuideActivity;
import com.dalratia.client.android.ui.home.edit.BusinessSettingActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * D10: a user without a team applies for the advanced features from the publish screen's guide;
 * the application form's checks.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessGuideJobsTest extends PublishTestBase {

    /** The publish screen's guide dialog, then the guide's button, opens the application form. */
    private BusinessSettingActivity applicationForm() throws Exception {
        agreed();
        signedIn("u1002");
        VideoPublishActivity screen = publishWithVideo();
        tap(screen.findViewById(R.id.rl_relate_card));
        idle();
        screen.getWindow().getDecorView().findViewById(R.id.update_sure).performClick();
        BusinessGuideActivity guide = open(BusinessGuideActivity.class, nextStarted()).get();
        withText(guide.getWindow().getDecorView(), "立即开通").performClick();
        BusinessSettingActivity form = open(BusinessSettingActivity.class, nextStarted()).get();
        // nothing was submitted before, so the form opens for editing once the server answers
        TextView submit = ((SimpleToolbar) form.findViewById(R.id.toolbar)).getRightTitleText();
        waitFor("the form editable", () -> "提交".equals(submit.getText().toString()));
        return form;
    }

    private JsonObject lastContact() {
        synchronized (backend.state()) {
            int n = backend.state().array("contacts").size();
            return n == 0 ? null : backend.state().array("contacts").get(n - 1).getAsJsonObject();
        }
    }

    @Test
    public void applyForTheAdvancedFeatures() throws Exception {
        BusinessSettingActivity form = applicationForm();
        ((EditText) form.findViewById(R.id.tv_edit_username)).setText("王师傅");
        ((EditText) form.findViewById(R.id.tv_edit_telephone)).setText("13800000002");
        ((EditText) form.findViewById(R.id.tv_edit_wx)).setText("wang_repair");
        ((EditText) form.findViewById(R.id.tv_remark)).setText("想开通团队");
        tapToolbarRight(form);
        // the submitted form is locked until the user edits it again
        TextView edit = ((SimpleToolbar) form.findViewById(R.id.toolbar)).getRightTitleText();
        waitFor("the application", () -> "编辑".equals(edit.getText().toString()));
        assertFalse(form.findViewById(R.id.tv_edit_username).isEnabled());

        JsonObject sent = lastContact();
        assertEquals("u1002", sent.get("uid").getAsString());
        assertEquals("高级功能：想开通团队", sent.get("remark").getAsString());
        assertEquals("wang_repair", sent.get("wechatNo").getAsString());
    }

    @Test
    public void theApplicationChecksNamePhoneAndWechat() throws Exception {
        BusinessSettingActivity form = applicationForm();
        EditText name = form.findViewById(R.id.tv_edit_username);
        EditText phone = form.findViewById(R.id.tv_edit_telephone);
        name.setText("");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入联系人姓名", latestToast());
        name.setText("王师傅");
        phone.setText("");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入手机号", latestToast());
        phone.setText("2380000000");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入正确手机号", latestToast());
        phone.setText("13800000002");
        ((EditText) form.findViewById(R.id.tv_edit_wx)).setText("");
        tapToolbarRight(form);
        idle();
        assertEquals("请输入微信号", latestToast());
        assertNull(lastContact());
    }
}
