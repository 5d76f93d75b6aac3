/*
 * Shows and edits the signed-in user's profile: memo, phone, shop name and avatar. The bean is
 * read from UserCache when the activity is constructed, then bound to the views in initView once
 * they have been found. Each row's click handler opens an editor screen, and onActivityResult
 * copies the returned value into both the view and the bean. Every accepted result sets
 * ConstantCache.isNeedRefreshMine, but only the phone flow can set isNeedRefresh, which makes
 * leaving the screen report result 1010 to the caller.
 */
package com.dalratia.client.android.ui.home.edit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.R;
import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.utils.FastClickUtil;
import com.dalratia.client.android.component.common.utils.image.ImageLoaderManager;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.UserInfoBean;
import com.dalratia.client.android.ui.home.my.modify.ModifyBusinessNameActivity;
import com.dalratia.client.android.ui.home.my.modify.ModifyImageActivity;
import com.dalratia.client.android.ui.home.my.modify.ModifyMemoActivity;
import com.dalratia.client.android.ui.phone.UpdateBindPhoneActivity;
import com.dalratia.client.android.utils.AppUtils;

/**
 * 类描述 个人信息编辑
 */
public class EditUserInfoActivity extends MvpBaseActivity{

    private SimpleToolbar toolbar;
    /**
     * Taken from UserCache at construction and may be null; then the views stay empty and the
     * avatar and shop-name editors receive null as the current value.
     */
    private UserInfoBean userInfoBean;
    private View rl_memo;
    private View rl_telephone;
    private TextView tv_memo_text;
    private TextView tv_telephone_text;
    /**
     * Set only from the phone-rebind result; when true, closing the screen sets result 1010.
     */
    private boolean isNeedRefresh;
    private View rl_update_user_logo;
    private ImageView user_logo;
    private View rl_business_name;
    private TextView tv_business_name;


    public EditUserInfoActivity() {
        userInfoBean = UserCache.getUserInfoBean();
    }

    @Override
    protected int initLayout() {
        return R.layout.activity_edit_userinfo;
    }

    @Override
    protected void initView() {
        super.initView();
        toolbar = findViewById(R.id.toolbar);
        rl_memo = findViewById(R.id.rl_memo);
        rl_telephone = findViewById(R.id.rl_telephone);
        tv_memo_text = findViewById(R.id.tv_memo_text);
        tv_telephone_text = findViewById(R.id.tv_telephone_text);
        rl_update_user_logo = findViewById(R.id.rl_update_user_logo);
        user_logo = findViewById(R.id.user_logo);
        rl_business_name = findViewById(R.id.rl_business_name);
        tv_business_name = findViewById(R.id.tv_business_name);
        // Must run after the findViewById calls above, since it writes into those views.
        onUserDataLoadSuccess(userInfoBean);

    }

    @Override
    protected void initListener() {
        super.initListener();
        // The toolbar back button and onBackPressed both go through checkToFinishActivity, so the
        // 1010 result is set whichever way the user leaves.
        toolbar.setLeftTitleClickListener(v-> checkToFinishActivity());
        rl_memo.setOnClickListener(v->{
            // FastClickUtil.isFastClick drops a repeated tap so the editor is not opened twice.
            if (FastClickUtil.isFastClick()) return;
            ModifyMemoActivity.startPage(this, tv_memo_text.getText().toString());
        });
        rl_telephone.setOnClickListener(v->{
            if (FastClickUtil.isFastClick()) return;
            // This is the text written by setPhoneText, so the dialog shows the AppUtils-formatted
            // form rather than the raw number; an empty view means no phone is bound yet, so the
            // user goes straight to binding.
            String phone = tv_telephone_text.getText().toString();
            if (TextUtils.isEmpty(phone)){
                openBindPhonePage();
            }else {
                showUpdatePhoneDialog(phone);
            }
        });

        rl_update_user_logo.setOnClickListener(v->{
            if (FastClickUtil.isFastClick()) return;
            // Request code 507 matches the avatar branch in onActivityResult, which expects result
            // code 1008.
            ModifyImageActivity.startPageForResult(this, userInfoBean == null ? null : userInfoBean.getAvatar(), false, 507);
        });

        rl_business_name.setOnClickListener(v->{
            if (FastClickUtil.isFastClick()) return;
            ModifyBusinessNameActivity.startPage(this, userInfoBean == null ? null : userInfoBean.getShopName());
        });


    }



    @Override
    public void onBackPressed() {
        checkToFinishActivity();
    }

    private void checkToFinishActivity() {
        if(isNeedRefresh){
            // Without a refresh the result code is left unset, so the caller sees no change
            // signal.
            setResult(1010);
        }
        finish();
    }

    /**
     * A null bean leaves both the field and the views untouched.
     */
    private void onUserDataLoadSuccess(UserInfoBean userInfoBean) {
        if (userInfoBean != null){
            this.userInfoBean = userInfoBean;
            // 绑定数据
            tv_memo_text.setText(userInfoBean.getMemo());
            setPhoneText(userInfoBean.getPhone());

            tv_business_name.setText(userInfoBean.getShopName());

            ImageLoaderManager.getInstance()
                    .loadImageCircle(this, user_logo,userInfoBean.getAvatar());
        }
    }

    /**
     * 显示更新弹窗
     */
    private void showUpdatePhoneDialog(String phone) {
        // Not cancelable, so only the cancel or confirm buttons close it; confirm dismisses first
        // and then opens the binding screen.
        DialogPlus dialogPlus = DialogPlus.newDialog(this)
                .setContentHolder(new ViewHolder(R.layout.dialog_update_phone))
                .setContentBackgroundResource(android.R.color.transparent)
                .setGravity(Gravity.CENTER)
                .setOnClickListener((dialog,view)->{
                    int id = view.getId();
                    if (id == R.id.update_cancel){
                        dialog.dismiss();
                    }else if (id == R.id.update_sure){
                        dialog.dismiss();
                        openBindPhonePage();
                    }
                })
                .setCancelable(false)
                .create();
        ((TextView)dialogPlus.findViewById(R.id.tv_phone)).setText(phone);
        dialogPlus.show();
    }

    /**
     * 跳转去完成绑定手机号界面
     */
    private void openBindPhonePage() {
        UpdateBindPhoneActivity.startPageForResult(this);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each branch pairs one request code with its expected result code. A null data intent
        // returns early and so also skips the refresh flag. For the memo, an empty value keeps the
        // old text but still marks the profile page for refresh.
        if (506 == requestCode
            && 1007 == resultCode){
            if (data == null) return;
            String value = data.getStringExtra("modify_memo_value");
            if (!TextUtils.isEmpty(value) && tv_memo_text != null){
                setMemoText(value);
            }
            ConstantCache.isNeedRefreshMine = true;
        }else if (508 == requestCode
            && 1009 == resultCode){
            if (data == null) return;
            String join = data.getStringExtra("modify_user_phone_value");
            // When the extra is true, the whole bean is reloaded from UserCache and rebound; when
            // false, only the returned phone string is shown and stored.
            isNeedRefresh = data.getBooleanExtra("PARAMS_EXTRA_BOOLEAN_DATA",false);
            if (isNeedRefresh){
                onUserDataLoadSuccess(UserCache.getUserInfoBean());
            }else {
                setPhoneText(join);
            }
            ConstantCache.isNeedRefreshMine = true;
        }else if (500 == requestCode
            && 1000 == resultCode){
            if (data == null) return;
            String value = data.getStringExtra("modify_name_value");
            if (!TextUtils.isEmpty(value)){
                setUserName(value);
            }
            ConstantCache.isNeedRefreshMine = true;
        }else if (507 == requestCode
                && 1008 == resultCode){
            if (data == null) return;
            String imageUrl = data.getStringExtra("modify_user_logo_value");
            if(!TextUtils.isEmpty(imageUrl)){
                loadCoverImage(imageUrl);
            }
            ConstantCache.isNeedRefreshMine = true;
        }
    }

    /**
     * 设置手机号码
     */
    private void setPhoneText(String value) {
        if (tv_telephone_text == null) return;
        // The view shows the formatted number while the bean keeps the unformatted value.
        tv_telephone_text.setText(AppUtils.getFormatPhoneNum(value));
        if (userInfoBean != null){
            userInfoBean.setPhone(value);
        }
    }

    /**
     * 更改头像后立即回显操作
     * @param imagePath 头像
     */
    private void loadCoverImage(String imagePath) {
        if(userInfoBean != null){
            userInfoBean.setAvatar(imagePath);
        }
        ImageLoaderManager.getInstance().loadImageCircle(this, user_logo, imagePath);
    }

    /**
     * 获取到数据后立即回显操作
     */
    private void setMemoText(String value) {
        if (userInfoBean != null){
            userInfoBean.setMemo(value);
        }
        tv_memo_text.setText(value);
    }

    /**
     * 名称更改后立即回显操作
     */
    private void setUserName(String value) {
        // The view updated here is the one bound from getShopName in onUserDataLoadSuccess.
        tv_business_name.setText(value);
        if (userInfoBean != null){
            userInfoBean.setConName(value);
        }
    }

    /**
     * Plain start with no result; a caller that needs the 1010 refresh signal uses
     * startPageWithResult, which starts this screen under request code 509.
     */
    public static void startPage(Context context){
        if (context == null)return;
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        context.startActivity(intent);
    }

    public static void startPageWithResult(Activity context){
        if (context == null)return;
        Intent intent = new Intent(context, EditUserInfoActivity.class);
        context.startActivityForResult(intent,509);
    }



}
