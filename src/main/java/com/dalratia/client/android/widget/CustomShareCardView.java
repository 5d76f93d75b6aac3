/*
 * An attach popup with a transparent background that offers two share choices, card and bill. Each
 * option calls the OnCustomShareClickListener given to setShareClickListener and then dismisses
 * the popup. With no listener set, a tap still closes the popup.
 */
package com.dalratia.client.android.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.lxj.xpopup.core.AttachPopupView;
import com.dalratia.client.android.R;

public class CustomShareCardView extends AttachPopupView {

    /**
     * Read at click time, so it may be set before or after the popup is shown.
     */
    private OnCustomShareClickListener shareClickListener;


    public CustomShareCardView(@NonNull Context context) {
        super(context);
    }

    @Override
    protected Drawable getPopupBackground() {
        return ContextCompat.getDrawable(getContext(), R.color.transparent);
    }

    @Override
    protected void onCreate() {
        super.onCreate();
        findViewById(R.id.tv_share_card).setOnClickListener(v -> {
            if (shareClickListener != null) {
                shareClickListener.onShareCard();
            }
            dismiss();
        });

        findViewById(R.id.tv_share_bill).setOnClickListener(v -> {
            if (shareClickListener != null) {
                shareClickListener.onShareBill();
            }
            dismiss();
        });


    }

    public void setShareClickListener(OnCustomShareClickListener listener) {
        this.shareClickListener = listener;
    }


    @Override
    protected int getImplLayoutId() {
        return R.layout.dialog_share_card_layout;
    }

    /**
     * One callback for each option: onShareCard for tv_share_card and onShareBill for
     * tv_share_bill.
     */
    public interface OnCustomShareClickListener {
        void onShareCard();

        void onShareBill();
    }
}
