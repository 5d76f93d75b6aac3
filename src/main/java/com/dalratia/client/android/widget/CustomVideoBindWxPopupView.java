/*
 * A dialog that asks the user to bind before sharing a video, and acts as the callback for its own
 * WxBindModel. Confirm dismisses the dialog and starts wxBind on the Activity context, after which
 * the model calls one of three callbacks. Success shows a centred toast and launches the video
 * share with videoId, a phone conflict shows the have-bind dialog, and any other failure shows the
 * bind-failed dialog. Cancel skips binding and launches the share directly.
 */
package com.dalratia.client.android.widget;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.dalratia.client.android.R;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.model.WxBindModel;
import com.dalratia.client.android.utils.MlDialogUtil;
import com.dalratia.client.android.utils.ShareUtils;

public class CustomVideoBindWxPopupView extends CenterPopupView implements WxBindModel.OnWxBindCallBack {


    private String videoId;
    private Context mContext;
    private WxBindModel wxBindModel;

    public CustomVideoBindWxPopupView(@NonNull Context context, String videoId) {
        super(context);
        this.videoId = videoId;
        this.mContext = context;
        // The model is built with this popup as its listener, so its callbacks can arrive after
        // the dialog has been dismissed.
        wxBindModel = new WxBindModel(this);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            if (videoId != null && mContext != null && mContext instanceof Activity) {
                // Dismissing before wxBind means the result callbacks run with this popup already
                // closed.
                dismiss();
                wxBindModel.wxBind((Activity) mContext);
            }
        });

        findViewById(R.id.tv_cancel).setOnClickListener(v -> {
            dismiss();
            ShareUtils.launchWxAppShareVideo((Activity) mContext, videoId);

        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_video_bind;
    }

    @Override
    public void onWxBindSuccess() {
        ToastUtils.showToastCenter(mContext, "绑定成功", false);
        ShareUtils.launchWxAppShareVideo((Activity) mContext, videoId);
    }

    @Override
    public void onHaveBindPhoneError() {
        MlDialogUtil.showHaveBindFailedPopup(mContext);
    }

    @Override
    public void onWxBindFailed(String msg) {
        // msg is not shown; the failure dialog uses its own text.
        MlDialogUtil.showBindFailedPopup((Activity) mContext);
    }
}
