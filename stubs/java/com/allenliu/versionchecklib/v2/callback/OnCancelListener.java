// Stand-in for com.allenliu.versionchecklib.v2.callback.OnCancelListener (AllenVersionChecker v2 API):
// called when the user cancels the update.
package com.allenliu.versionchecklib.v2.callback;

public interface OnCancelListener {
    void onCancel();
}
