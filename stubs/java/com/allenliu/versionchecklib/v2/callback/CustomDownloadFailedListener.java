// Stand-in for com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener
// (AllenVersionChecker v2 API): makes the app's "download failed" dialog.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;

import com.allenliu.versionchecklib.v2.builder.UIData;

public interface CustomDownloadFailedListener {
    Dialog getCustomDownloadFailedDialog(Context context, UIData versionBundle);
}
