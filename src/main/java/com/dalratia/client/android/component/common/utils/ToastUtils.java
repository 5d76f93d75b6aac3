package com.dalratia.client.android.component.common.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;
import android.widget.Toast;

/**
 * Short toasts: plain ones at the bottom, and centred ones on a dark rounded card, with an icon
 * for success, error and warning.
 */
public class ToastUtils {

    public static void show(Context context, String message) {
        ThreadUtils.runOnUiThread(() -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
    }

    public static void show(Context context, int resId) {
        show(context, context.getString(resId));
    }

    public static void showInCenter(Context context, String message) {
        showCard(context, message, 0, 15);
    }

    public static void showToastCenter(Context context, String message) {
        showToastCenter(context, message, false);
    }

    /**
     * @param isError true shows the error icon, false the success icon
     */
    public static void showToastCenter(Context context, String message, boolean isError) {
        showCard(context, message, isError ? android.R.drawable.ic_delete : android.R.drawable.checkbox_on_background, 15);
    }

    public static void showWarnToastCenter(Context context, String message) {
        showCard(context, message, android.R.drawable.ic_dialog_alert, 15);
    }

    public static void showToastBigCenter(Context context, String message) {
        showCard(context, message, 0, 18);
    }

    private static void showCard(Context context, String message, int iconRes, int textSizeSp) {
        ThreadUtils.runOnUiThread(() -> {
            float density = context.getResources().getDisplayMetrics().density;
            TextView textView = new TextView(context.getApplicationContext());
            textView.setText(message);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSizeSp);
            textView.setGravity(Gravity.CENTER);
            int padding = (int) (16 * density);
            textView.setPadding(padding, padding, padding, padding);
            if (iconRes != 0) {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, iconRes, 0, 0);
                textView.setCompoundDrawablePadding((int) (8 * density));
            }
            GradientDrawable background = new GradientDrawable();
            background.setColor(0xCC000000);
            background.setCornerRadius(8 * density);
            textView.setBackground(background);

            Toast toast = new Toast(context.getApplicationContext());
            toast.setView(textView);
            toast.setDuration(Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        });
    }
}
