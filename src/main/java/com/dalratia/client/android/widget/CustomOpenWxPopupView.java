/*
 * Uses the same one-button layout as the user variant, but the confirm button passes videoId to
 * ShareUtils.launchWxAppShareVideo. The tap is ignored unless videoId is non-null and the context
 * is an Activity, and the handler does not dismiss the dialog itself.
 */
package com.dalratia.client.android.widget;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.dalratia.client.android.R;
import com.dalratia.client.android.utils.ShareUtils;

public class CustomOpenWxPopupView extends CenterPopupView {


    private String videoId;
    private Context mContext;

    public CustomOpenWxPopupView(@NonNull Context context, String videoId) {
        super(context);
        this.videoId = videoId;
        this.mContext = context;
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (videoId != null && mContext != null && mContext instanceof Activity) {
                ShareUtils.launchWxAppShareVideo((Activity) mContext, videoId);
            }
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_common_with_only_sure;
    }
}
