/*
 * Holds the permission-name arrays for location, storage, camera, phone and contacts, and picks
 * the location set by device and target SDK level. When a permission has been refused,
 * showMissingPermissionDialog shows a centred dialog that can't be cancelled. Its cancel button
 * reports unAuthorized to the callback, and its confirm button reports skipSet and then opens the
 * app's system details page through startAppSettings. getLocationPermissions and startAppSettings
 * both read the application context from BaseContext, so that context must be set before either
 * runs.
 */
package com.dalratia.client.android.component.common.data;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.widget.TextView;

import com.blankj.utilcode.util.ActivityUtils;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ViewHolder;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.R;

/**
 * 权限提供器
 */
public class PermissionsProvider {

    /**
     * General startup set: both location grades, read/write external storage and phone state, with
     * no background location and no camera.
     */
    public static String[] needPermissions = new String[]{

            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,

            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,

            Manifest.permission.READ_PHONE_STATE

    };
    /**
     * ACCESS_BACKGROUND_LOCATION exists from API 29, so it is only placed in
     * needPermissionsLocationN, which is returned when both the device and the app's target are
     * above P.
     */
    public static String BACKGROUND_LOCATION_PERMISSION = android.Manifest.permission.ACCESS_BACKGROUND_LOCATION;
    public static String[] needPermissionsLocation = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION
    };
    public static String[] needPermissionsLocationN = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            BACKGROUND_LOCATION_PERMISSION
    };

    public static String[] getLocationPermissions() {
        // Both tests must pass: a device on API 29 with targetSdkVersion 28 still gets the
        // two-entry array, and so does a device on API 28 with any target.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P && BaseContext.getContext().getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) {
            return needPermissionsLocationN;
        }
        return needPermissionsLocation;
    }

    /**
     * Camera capture also asks for external storage, so callers get all three in one request.
     */
    public static String[] needPermissionsCamera = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };
    public static String[] needPermissionsCallPhone = new String[]{
            Manifest.permission.CALL_PHONE
    };
    public static String[] needPermissionsStorage = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
    };
    public static String[] needPermissionsContact = new String[]{
            Manifest.permission.READ_CONTACTS
    };

    /**
     * 显示权限被拦截提示
     * @param activity  当前页面上下文
     * @param titleId   标题
     * @param msgId     说明
     */
    public static void showMissingPermissionDialog(Context activity, int titleId, int msgId,PermissionSkipSettingCallback callback) {
        // When the context is not a live activity, nothing is shown and neither callback fires, so
        // callers must not wait on the callback in that case.
        if (ActivityUtils.isActivityAlive(activity)) {
            DialogPlus dialog = DialogPlus.newDialog(activity)
                    .setContentHolder(new ViewHolder(R.layout.dialog_common_tip_setting))
                    .setCancelable(false)
                    .setGravity(Gravity.CENTER)
                    .setContentBackgroundResource(android.R.color.transparent)
                    .setOnClickListener((dialog1, view) -> {
                        // The dialog closes on a click of any view that reaches this listener.
                        // Views other than tv_cancel and tv_ok only close it and report nothing.
                        dialog1.dismiss();
                        if (view.getId() == R.id.tv_cancel) {
                            if (callback != null) {
                                callback.unAuthorized();
                            }
                        } else if (view.getId() == R.id.tv_ok) {
                            // skipSet is reported before the settings page opens, and a null
                            // callback still lets the settings page open.
                            if (callback != null) {
                                callback.skipSet();
                            }
                            startAppSettings();
                        }
                    })
                    .create();
            // Views are looked up after create() and before show(). titleId and msgId go to
            // setText(int), so they must be string resource ids, not arbitrary numbers.
            TextView titleTv = (TextView) dialog.findViewById(R.id.tv_title);
            titleTv.setText(titleId);
            TextView msgTv = (TextView) dialog.findViewById(R.id.tv_content);
            msgTv.setText(msgId);
            dialog.show();
        }
    }

    /**
     * 启动应用的设置
     */
    public static void startAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The "package:" URI scheme makes the details page open for this app's own package name.
        intent.setData(Uri.parse("package:" + BaseContext.getContext().getPackageName()));
        // NEW_TASK is needed because the activity is started from the application context rather
        // than from an activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseContext.getContext().startActivity(intent);
    }


    /**
     * Receives the outcome of showMissingPermissionDialog: skipSet for the confirm button,
     * unAuthorized for the cancel button.
     */
    public interface PermissionSkipSettingCallback {
        //跳转设置
        void skipSet();
        //未授权
        void unAuthorized();
    }

}
