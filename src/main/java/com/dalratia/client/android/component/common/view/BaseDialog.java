/*
 * Dialog whose constructor sets the theme, content layout and back-key cancelability in one call,
 * always turns off cancel-on-touch-outside, and can swallow the back key so the dialog stays open.
 */
package com.dalratia.client.android.component.common.view;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;

public class BaseDialog extends Dialog {
    /**
     * When true, onKeyDown consumes the back key before the base Dialog sees it, so a cancelable
     * dialog still cannot be dismissed with back.
     */
    private boolean dispatchKeyBack = false;

    public BaseDialog(Context context, int theme, int contentResourceId, boolean cancelable, boolean dispatchKeyBack) {
        super(context, theme);
        this.dispatchKeyBack = dispatchKeyBack;
        setContentView(contentResourceId);
        setCancelable(cancelable);
        // Runs after setCancelable, so outside touches never dismiss the dialog, even when
        // cancelable is true.
        setCanceledOnTouchOutside(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With dispatchKeyBack set a back press is consumed and the dialog stays open.
        if (dispatchKeyBack && event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
