/*
 * A centred XPopup dialog using the dialog_bind_failed layout. Its confirm button calls
 * ShareUtils.launchWxAppBindPhone with the phone number cached in UserCache and then closes the
 * dialog.
 */
package com.dalratia.client.android.widget;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.utils.ShareUtils;

public class CustomBindFailedPopupView extends CenterPopupView {

    private Context mContext;

    public CustomBindFailedPopupView(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }


    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            // The launch call needs an Activity, so with any other context the button does nothing
            // and the dialog stays open.
            if (mContext == null || !(mContext instanceof Activity)) {
                return;
            }
            ShareUtils.launchWxAppBindPhone((Activity) mContext, UserCache.getBindPhone());
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_bind_failed;
    }
}
