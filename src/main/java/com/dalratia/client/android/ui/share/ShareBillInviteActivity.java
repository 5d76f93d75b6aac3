/*
 * Shows a shop invitation poster and either saves it as an image or shares it, depending on a flag
 * in the launching intent. startPage puts the ShopBean and the flag into the intent, and onCreate
 * reads them back and fixes the output file name. initView gives the shop to
 * BusinessBillInviteView and picks the toolbar title and button label from the flag.
 * onDownLoadClick then either saves the rendered bitmap after a storage permission check, with the
 * file write on a background thread, or passes it to ShareUtils.shareWxTimeLineBitmap.
 */
package com.dalratia.client.android.ui.share;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.PermissionUtils;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.base.MvpBaseActivity;
import com.dalratia.client.android.component.common.data.PermissionsProvider;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ShareImageUtils;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.view.SimpleToolbar;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.utils.ShareUtils;

/**
 * 邀请函海报页 和 朋友圈图片
 */
public class ShareBillInviteActivity extends MvpBaseActivity {

    /**
     * Prefix of the saved file name. The current millis and ".jpg" are appended once in onCreate,
     * so every save during one visit to the page reuses the same name.
     */
    private static final String SHARE_TAG = "milin_share_";
    private String fileName = "";
    private SimpleToolbar toolbar;

    private BusinessBillInviteView billInviteView;

    private ShopBean shopBean;

    private int paddingLeft;

    private TextView tv_download;

    /**
     * True makes the button save to storage, and false makes it share. It defaults to false when
     * the intent has no boolean extra.
     */
    private boolean isDownLoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setIntentData(getIntent());
        // Example: with currentTimeMillis 123 the name is "milin_share_123.jpg".
        fileName = SHARE_TAG + System.currentTimeMillis() + ".jpg";
    }


    private void setIntentData(Intent intent) {
        if (intent == null) {
            return;
        }
        // shopBean stays null when the extra is absent. startPage never launches the page without
        // a shop.
        if (intent.hasExtra("PARAMS_EXTRA_DATA")) {
            shopBean = (ShopBean) intent.getSerializableExtra("PARAMS_EXTRA_DATA");
        }
        isDownLoad = intent.getBooleanExtra("PARAMS_EXTRA_BOOLEAN_DATA", false);
    }

    @Override
    protected void initView() {
        super.initView();
        // getDimension returns pixels as a float, and the cast truncates it, so 15.75 becomes 15.
        paddingLeft = (int) getResources().getDimension(R.dimen.share_padding);
        //标题设置
        toolbar = findViewById(R.id.title_toolbar);
        toolbar.setLeftTitleClickListener(v -> finish());
        billInviteView = findViewById(R.id.mine_share);
        tv_download = findViewById(R.id.tv_download);
        billInviteView.setInviteView(shopBean);
        billInviteView.setPadding(paddingLeft);
        toolbar.setMiddleTitle(isDownLoad ? "海报邀请" : "朋友圈邀请");
        tv_download.setText(isDownLoad ? "保存到相册" : "分享朋友圈");
    }

    /**
     * In save mode the image is written here only if permission is already granted; otherwise the
     * permission callback does the save after a grant. In share mode nothing happens when no
     * bitmap can be produced.
     */
    public void onDownLoadClick(View view) {
        if (isDownLoad) {
            //下载
            if (checkHasPermission()) {
                toSaveImageLocal();
            }
        } else {
            //分享
            Bitmap bitmap = billInviteView.getBitmap();
            if (bitmap != null) {
                ShareUtils.shareWxTimeLineBitmap(this, bitmap);
            }
        }
    }

    /**
     * 保存本地
     */
    private void toSaveImageLocal() {
        // The bitmap is taken from the view on the calling thread, and only saveBitmap and the
        // resulting toast run on the background thread.
        Bitmap bitmap = billInviteView.getBitmap();
        ThreadUtils.runOnSubThread(() -> {
            if (ShareImageUtils.saveBitmap(this, bitmap, fileName)) {
                showToastViewWithDelay("图片下载成功", false);
            } else {
                showToastViewWithDelay("图片下载失败", true);
            }

        });
    }


    /**
     * 校验权限
     */
    private boolean checkHasPermission() {
        // Returns true only when permission is already held. Otherwise it starts an asynchronous
        // request and returns false, so the caller does not save, and onGranted performs the save
        // instead.
        boolean isGranted = PermissionUtils.isGranted(PermissionsProvider.needPermissionsStorage);
        if (!isGranted) {
            PermissionUtils.permission(PermissionsProvider.needPermissionsStorage)
                    .callback(new PermissionUtils.SimpleCallback() {
                        @Override
                        public void onGranted() {
                            toSaveImageLocal();
                        }

                        @Override
                        public void onDenied() {
                            Logger.i("拒绝权限，显示权限弹框");
                            // On denial a dialog explains the missing storage permission, and no
                            // save is attempted.
                            PermissionsProvider.showMissingPermissionDialog(ShareBillInviteActivity.this, R.string.no_storage_title, R.string.no_storage, null);
                        }
                    }).request();
            return false;
        }
        return true;
    }

    public static void startPage(Context context, ShopBean shopBean,boolean saveImage) {
        // A null context or shop starts nothing, so the page is never opened without a shop.
        if (context == null || shopBean == null) {
            return;
        }
        Intent intent = new Intent(context, ShareBillInviteActivity.class);
        intent.putExtra("PARAMS_EXTRA_DATA", shopBean);
        intent.putExtra("PARAMS_EXTRA_BOOLEAN_DATA",saveImage);
        ActivityUtils.startActivity(intent);
    }


    @Override
    protected int initLayout() {
        return R.layout.activity_shop_bill_invite;
    }
}
