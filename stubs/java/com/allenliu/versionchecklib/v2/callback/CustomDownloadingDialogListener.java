// Stand-in for com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener
// (AllenVersionChecker v2 API): makes the app's download-progress dialog and updates it.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadingDialogListener {
    Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle);

    void updateUI(Dialog dialog, int progress, UIData versionBundle);
}
