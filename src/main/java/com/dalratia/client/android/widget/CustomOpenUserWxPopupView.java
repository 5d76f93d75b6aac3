/*
 * A one-button confirm dialog that calls ShareUtils.launchWxAppUser for uid when uid is set and
 * the context is an Activity. If either check fails, the tap does nothing. The handler never calls
 * dismiss, so the dialog stays up after the launch.
 */
package com.dalratia.client.android.widget;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.dalratia.client.android.R;
import com.dalratia.client.android.utils.ShareUtils;

public class CustomOpenUserWxPopupView extends CenterPopupView {


    private String uid;
    private Context mContext;

    public CustomOpenUserWxPopupView(@NonNull Context context, String uid) {
        super(context);
        this.uid = uid;
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (uid != null && mContext != null && mContext instanceof Activity) {
                ShareUtils.launchWxAppUser((Activity) mContext, uid);
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_common_with_only_sure;
    }
}
