/*
 * A centred error dialog for a failed binding. The title depends on isBindPhone, the content shows
 * a fixed phone number, and the confirm button passes that same number to
 * MlDialogUtil.tryToTakeCall before dismissing.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.lxj.xpopup.core.CenterPopupView;
import com.dalratia.client.android.R;
import com.dalratia.client.android.utils.MlDialogUtil;

public class CustomHaveBindPhonePopupView extends CenterPopupView {

    private Context mContext;

    public CustomHaveBindPhonePopupView(@NonNull Context context, boolean isBindPhone) {
        super(context);
        this.isBindPhone = isBindPhone;
        this.mContext = context;
    }


    /**
     * Set only by the constructor: true selects the phone-binding title, false selects the other
     * title.
     */
    private boolean isBindPhone;


    @Override
    protected void onCreate() {
        super.onCreate();
        TextView tv_title = findViewById(R.id.tv_title);
        tv_title.setText(isBindPhone ? "绑定手机号发生异常" : "绑定微信发生异常");
        TextView tv_content = findViewById(R.id.tv_content);
        tv_content.setText("400-000-0000");

        findViewById(R.id.tv_ok).setOnClickListener(v -> {
            Context context = mContext;
            // Without a context no call is attempted and the dialog stays open.
            if (context == null) {
                return;
            }
            MlDialogUtil.tryToTakeCall(context, "400-000-0000");
            dismiss();
        });
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_hava_bind_error;
    }
}
