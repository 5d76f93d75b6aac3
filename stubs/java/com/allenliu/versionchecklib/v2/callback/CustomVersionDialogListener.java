// Stand-in for com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener (AllenVersionChecker
// v2 API): makes the app's "new version" dialog.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
