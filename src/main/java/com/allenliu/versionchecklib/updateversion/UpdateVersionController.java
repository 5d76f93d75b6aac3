/*
 * Asks the server for version data and starts a download through AllenVersionChecker only when the
 * server version code is higher and its md5 key equals the app's signature MD5. The activity is
 * held weakly. Every outcome that does not start a download calls clearMemory, which notifies the
 * listener and cancels missions for the activity. A forced update shows a downloading dialog,
 * redownloads, and finishes the activity through the force-update callback. An optional update
 * downloads silently. showVersionTip decides whether those non-download outcomes show a toast.
 */
package com.allenliu.versionchecklib.updateversion;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.allenliu.versionchecklib.R;
import com.allenliu.versionchecklib.v2.AllenVersionChecker;
import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.NotificationBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.blankj.utilcode.util.AppUtils;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.common.view.BaseDialog;
import com.dalratia.client.android.component.network.apis.MainApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.UploadVersionVO;

import java.lang.ref.WeakReference;

public class UpdateVersionController {
    /**
     * 下载的弹窗
     */
    private DownloadBuilder builder;

    /**
     * Because the activity may be collected, each use re-reads get() instead of caching the
     * activity.
     */
    private WeakReference<Activity>                   mRefs         = null;

    /**
     * 手动更新 显示版本对应的提示信息
     */
    private boolean showVersionTip = false;

    public UpdateVersionController(Activity reference) {
        this.mRefs = new WeakReference<Activity>(reference);
    }

    /**
     * The flag is read when the callback runs, so it must be set before checkVersion's response
     * arrives.
     */
    public void setShowTips(boolean showTip) {
        this.showVersionTip = showTip;
    }

    /**
     * 检测版本
     *
     * @param listener
     */
    public void checkVersion(final VersionUpdateListener listener) {
        MainApi.checkVersion(new CommonCallback<UploadVersionVO>() {
            @Override
            public void onDataSuccess(UploadVersionVO data) {
                super.onDataSuccess(data);

                final UploadVersionVO.DataBean bean = data.getData();
                if (bean != null) {
                    // Only a strictly higher server version code continues; an equal code is
                    // treated as already up to date.
                    if (bean.getVersionCode() > AppUtils.getAppVersionCode()) {
                        //验证md5
                        String serverKey = bean.getMd5Key();
                        String appSignatureMD5 = AppUtils.getAppSignatureMD5();
                        // The download path needs a non-empty server key equal to the local
                        // signature MD5. On a mismatch the listener is released and, if tips are
                        // on, a signature-mismatch toast appears. On the success path clearMemory
                        // is not called.
                        if (!TextUtils.isEmpty(serverKey) && serverKey.equals(appSignatureMD5)) {
                            updateVersion(bean);
                        } else {
                            clearMemory(listener);
                            if (showVersionTip) {
                                ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.apk_sign_diff));
                            }
                        }
                    } else {
                        clearMemory(listener);
                        if (showVersionTip) {
                            ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.is_newversion));
                        }
                    }
                } else {
                    // A response without a data bean is reported with the same retry message as a
                    // network error.
                    if (showVersionTip) {
                        ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.net_error_tryagain));
                    }
                    clearMemory(listener);
                }
            }

            @Override
            public void onDataError(int errorCode, String errorMessage) {
                super.onDataError(errorCode, errorMessage);
                // Request errors go through the same cleanup as every other non-download outcome.
                clearMemory(listener);
                if (showVersionTip) {
                    ToastUtils.show(BaseContext.getContext(), R.string.net_error_tryagain);
                }
            }
        });
    }

    /**
     * 清除内存
     *
     * @param listener
     */
    private void clearMemory(final VersionUpdateListener listener) {
        // The listener may be null; onDismiss still runs to cancel any missions for the activity.
        if (listener != null) {
            listener.clearMemory();
        }
        onDismiss();
    }

    private void updateVersion(final UploadVersionVO.DataBean bean) {

        // If the activity has been collected, nothing is configured or started, and the listener
        // is not notified.
        if (mRefs != null && mRefs.get() != null) {
            builder = AllenVersionChecker
                    .getInstance()
                    .downloadOnly(crateUIData(bean.getDownUrl()));
            // For a forced update the callback finishes the activity, force-redownload is on and
            // silent download is off. For an optional update both flags are reversed.
            if (bean.getIsForceUpdate()) {
                builder.setForceUpdateListener(() -> forceUpdate());
            }
            builder.setForceRedownload(bean.getIsForceUpdate());
            builder.setSilentDownload(!bean.getIsForceUpdate());

            //配置apk的名字
            builder.setApkName("秘邻");
            //配置下载通知
            builder.setShowNotification(true);
            builder.setNotificationBuilder(createCustomNotification());
            //自定义弹窗
            builder.setShowDownloadingDialog(bean.getIsForceUpdate());
            builder.setCustomDownloadingDialogListener(createCustomDownloadingDialog());
            //下载失败
            builder.setShowDownloadFailDialog(true);
            builder.setCustomDownloadFailedListener(createCustomDownloadFailedDialog());
            // The download directory is built under the external storage root with a fixed folder
            // path.
            builder.setDownloadAPKPath(Environment.getExternalStorageDirectory() + "/秘邻/download/apks/");
            builder.setCustomVersionDialogListener(createCustomDialog(bean.getIsForceUpdate()));
            //---------------------------------------------------Dialog接口回调-----------------------------------
            builder.setOnCancelListener(() -> {

            });
            // The mission runs against the live activity, so onDismiss can later cancel it through
            // the same activity.
            builder.executeMission(mRefs.get());
        }
    }

    private UIData crateUIData(String downloadUrl) {
        UIData data = UIData.create();
        data.setDownloadUrl(downloadUrl);
        return data;
    }

    /**
     * Finishes the activity when the library calls the force-update callback; it does nothing if
     * the activity has been collected.
     */
    private void forceUpdate() {
        if (mRefs != null) {
            if (mRefs.get() != null) {
                mRefs.get().finish();
            }
        }
    }


    /**
     * Cancels every mission tied to the activity. clearMemory also calls it, so each non-download
     * outcome stops pending work.
     */
    public void onDismiss() {
        if (mRefs.get() != null) {
            AllenVersionChecker.getInstance().cancelAllMission(mRefs.get());
        }
    }

    private NotificationBuilder createCustomNotification() {
        return NotificationBuilder.create()
                                  .setRingtone(true)
                                  .setIcon(R.mipmap.ic_launcher)
                                  .setTicker("秘邻")
                                  .setContentTitle("安装包正在下载中")
                                  .setContentText(BaseContext.getContext().getString(R.string.versionchecklib_download_progress));
    }

    private CustomVersionDialogListener createCustomDialog(boolean isForceUpdate) {
        return (context, versionBundle) -> {

            BaseDialog baseDialog = new BaseDialog(context, R.style.BaseDialog, R.layout.custom_dialog_two_layout
                    , true, true);

            // A forced update makes the version dialog ignore taps outside it; an optional update
            // allows them to close it.
            baseDialog.setCanceledOnTouchOutside(!isForceUpdate);
            return baseDialog;
        };
    }

    private CustomDownloadingDialogListener createCustomDownloadingDialog() {
        return new CustomDownloadingDialogListener() {
            @Override
            public Dialog getCustomDownloadingDialog(Context context, int progress, UIData versionBundle) {
                return new BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_layout
                        , true, true);
            }

            @Override
            public void updateUI(Dialog dialog, int progress, UIData versionBundle) {
                // Looks up tv_progress and pb in custom_download_layout. A progress of 40 sets the
                // bar to 40 and formats the label string with 40.
                TextView tvProgress = dialog.findViewById(R.id.tv_progress);
                ProgressBar pb = dialog.findViewById(R.id.pb);
                pb.setProgress(progress);
                tvProgress.setText(BaseContext.getContext().getString(R.string.versionchecklib_progress, progress));
            }

        };
    }

    private CustomDownloadFailedListener createCustomDownloadFailedDialog() {
        // A failed download shows a BaseDialog built from its own layout, with the same style as
        // the other dialogs.
        return (context, versionBundle) -> new BaseDialog(context, R.style.BaseDialog, R.layout.custom_download_failed_dialog
                , true, true);
    }

    // ------------------------------------------接口---------------------------

    public interface VersionUpdateListener{
        /**
         * Called on every check outcome that ends without starting a download.
         */
        void clearMemory();
    }


}
