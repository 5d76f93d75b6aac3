/*
 * Inflates an error layout into a RelativeLayout and shows it in a centered DialogPlus that cannot
 * be cancelled. Pressing btn_sure closes the dialog and finishes the host activity, so the user
 * cannot go back to that screen.
 */
package com.allenliu.versionchecklib.updateversion;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import com.allenliu.versionchecklib.R;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;

public class ForceUpdateErrorDialog extends RelativeLayout {

    public ForceUpdateErrorDialog(Context context) {
        super(context);
        initView();
    }

    private void initView() {
        inflate(getContext(), R.layout.dialog_forceupdate_error, this);
    }

    public static void show(final Activity activity) {
        // A null activity makes show a no-op, with no dialog created.
        if (activity == null)
            return;
        ForceUpdateErrorDialog forceUpdateErrorDialog = new ForceUpdateErrorDialog(activity);
        DialogPlus.newDialog(activity)
                  .setContentHolder(new ViewHolder(forceUpdateErrorDialog))
                  .setGravity(Gravity.CENTER)
                  .setOnClickListener((dialog, view) -> {
                      if (view.getId() == R.id.btn_sure ) {
                          dialog.dismiss();
                          // The isFinishing check skips finish on an activity that is already
                          // closing.
                          if(!activity.isFinishing()){
                              activity.finish();
                          }
                      }
                  })
                  .setCancelable(false)
                  .create()
                  .show();

    }
}
