// Stand-in for com.allenliu.versionchecklib.v2.builder.DownloadBuilder (AllenVersionChecker v2 API):
// one update mission. It shows the app's version dialog; on its commit button it downloads the APK
// with okhttp3 into downloadAPKPath/apkName.apk, showing the app's downloading dialog and/or a
// notification with the progress, then starts the package installer. A silent download fetches
// the APK first and asks afterwards. On failure it shows the app's failed dialog (retry / cancel).
// The app's dialog layouts name their buttons with the ids versionchecklib_version_dialog_commit /
// _cancel and versionchecklib_failed_dialog_retry / _cancel.
package com.allenliu.versionchecklib.v2.builder;

import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.core.app.NotificationCompat;
import androidx.core.content.FileProvider;

import com.allenliu.versionchecklib.R;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadFailedListener;
import com.allenliu.versionchecklib.v2.callback.CustomDownloadingDialogListener;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;
import com.allenliu.versionchecklib.v2.callback.OnCancelListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Runs one update mission directly from the Context given to executeMission: the dialogs open
 * there and the download uses one shared OkHttpClient, whereas the library hands the mission to
 * its own service and dialog activity. The state of the mission lives on this builder: the
 * cancelled flag, the downloaded flag, the live Call and the open dialogs. cancel and the
 * callbacks posted back to the main thread all read these same fields, and each posted download
 * callback checks cancelled before it acts.
 */
public class DownloadBuilder {

    private static final String CHANNEL_ID = "version_check_download";
    private static final int NOTIFICATION_ID = 0x5c1;
    private static OkHttpClient sClient;

    private final UIData uiData;
    private final Handler main = new Handler(Looper.getMainLooper());
    private ForceUpdateListener forceUpdateListener;
    private boolean forceRedownload;
    private boolean silentDownload;
    private String apkName;
    private boolean showNotification = true;
    private NotificationBuilder notificationBuilder;
    private boolean showDownloadingDialog = true;
    private CustomDownloadingDialogListener downloadingDialogListener;
    private boolean showDownloadFailDialog = true;
    private CustomDownloadFailedListener downloadFailedListener;
    private String downloadAPKPath;
    private CustomVersionDialogListener versionDialogListener;
    private OnCancelListener onCancelListener;

    private Context context;
    private Call call;
    private boolean cancelled;
    private boolean downloaded;
    private Dialog versionDialog;
    private Dialog downloadingDialog;
    private Dialog failedDialog;

    public DownloadBuilder(UIData uiData) {
        this.uiData = uiData;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        this.forceUpdateListener = listener;
        return this;
    }

    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public DownloadBuilder setSilentDownload(boolean silentDownload) {
        this.silentDownload = silentDownload;
        return this;
    }

    public DownloadBuilder setApkName(String apkName) {
        this.apkName = apkName;
        return this;
    }

    public DownloadBuilder setShowNotification(boolean showNotification) {
        this.showNotification = showNotification;
        return this;
    }

    public DownloadBuilder setNotificationBuilder(NotificationBuilder notificationBuilder) {
        this.notificationBuilder = notificationBuilder;
        return this;
    }

    public DownloadBuilder setShowDownloadingDialog(boolean showDownloadingDialog) {
        this.showDownloadingDialog = showDownloadingDialog;
        return this;
    }

    public DownloadBuilder setCustomDownloadingDialogListener(CustomDownloadingDialogListener listener) {
        this.downloadingDialogListener = listener;
        return this;
    }

    public DownloadBuilder setShowDownloadFailDialog(boolean showDownloadFailDialog) {
        this.showDownloadFailDialog = showDownloadFailDialog;
        return this;
    }

    public DownloadBuilder setCustomDownloadFailedListener(CustomDownloadFailedListener listener) {
        this.downloadFailedListener = listener;
        return this;
    }

    /** Folder the APK is saved in. */
    public DownloadBuilder setDownloadAPKPath(String downloadAPKPath) {
        this.downloadAPKPath = downloadAPKPath;
        return this;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        this.versionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setOnCancelListener(OnCancelListener listener) {
        this.onCancelListener = listener;
        return this;
    }

    public void executeMission(Context context) {
        this.context = context;
        cancelled = false;
        if (silentDownload) {
            if (apkReady()) {
                showVersionDialog();
            } else {
                download();
            }
        } else {
            showVersionDialog();
        }
    }

    /** Called by AllenVersionChecker.cancelAllMission. */
    public void cancel(Context ctx) {
        cancelled = true;
        if (call != null) {
            call.cancel();
        }
        dismiss(versionDialog);
        dismiss(downloadingDialog);
        dismiss(failedDialog);
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    // ---- dialogs ----

    private void showVersionDialog() {
        if (cancelled) {
            onCommit();
            return;
        }
        // No built-in dialog exists in this stub, so a custom version dialog listener has to be
        // set; the library falls back to its own default dialog when none is given. The
        // downloading and failed dialogs below likewise come only from their custom listeners.
        versionDialog = versionDialogListener.getCustomVersionDialog(context, uiData);
        bind(versionDialog, R.id.versionchecklib_version_dialog_commit, v -> {
            versionDialog.setOnCancelListener(null);
            versionDialog.dismiss();
            onCommit();
        });
        bind(versionDialog, R.id.versionchecklib_version_dialog_cancel, v -> versionDialog.cancel());
        versionDialog.setOnCancelListener(d -> onUserCancel());
        versionDialog.show();
    }

    private void onCommit() {
        if (apkReady()) {
            install();
        } else {
            download();
        }
    }

    private void onUserCancel() {
        if (call != null) {
            call.cancel();
        }
        if (onCancelListener != null) {
            onCancelListener.onCancel();
        }
        if (forceUpdateListener != null) {
            forceUpdateListener.onShouldForceUpdate();
        }
    }

    private void showDownloading(int progress) {
        if (!showDownloadingDialog || silentDownload) {
            return;
        }
        if (downloadingDialog == null) {
            downloadingDialog = downloadingDialogListener.getCustomDownloadingDialog(context, progress, uiData);
            downloadingDialog.setOnCancelListener(d -> onUserCancel());
            downloadingDialog.show();
        }
        downloadingDialogListener.updateUI(downloadingDialog, progress, uiData);
    }

    private void showFailed() {
        dismiss(downloadingDialog);
        downloadingDialog = null;
        if (!showDownloadFailDialog || cancelled) {
            return;
        }
        failedDialog = downloadFailedListener.getCustomDownloadFailedDialog(context, uiData);
        bind(failedDialog, R.id.versionchecklib_failed_dialog_retry, v -> {
            failedDialog.setOnCancelListener(null);
            failedDialog.dismiss();
            download();
        });
        bind(failedDialog, R.id.versionchecklib_failed_dialog_cancel, v -> failedDialog.cancel());
        failedDialog.setOnCancelListener(d -> onUserCancel());
        failedDialog.show();
    }

    private static void bind(Dialog dialog, int id, View.OnClickListener l) {
        View v = dialog.findViewById(id);
        if (v != null) {
            v.setOnClickListener(l);
        }
    }

    private static void dismiss(Dialog d) {
        if (d != null && d.isShowing()) {
            d.dismiss();
        }
    }

    // ---- download ----

    private File apkFile() {
        return new File(downloadAPKPath, apkName + ".apk");
    }

    private boolean apkReady() {
        File f = apkFile();
        return (downloaded || !forceRedownload) && f.isFile() && f.length() > 0;
    }

    private void download() {
        String url = uiData.getDownloadUrl();
        if (cancelled || url == null || url.isEmpty()) {
            showFailed();
            return;
        }
        final File target = apkFile();
        showDownloading(0);
        notifyProgress(0, false);
        call = client().newCall(new Request.Builder().url(url).build());
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                main.post(() -> onDownloadFailed());
            }

            @Override
            public void onResponse(Call c, Response response) {
                try {
                    save(response, target);
                    main.post(() -> onDownloaded());
                } catch (IOException e) {
                    target.delete();
                    main.post(() -> onDownloadFailed());
                } finally {
                    response.close();
                }
            }
        });
    }

    private void save(Response response, File target) throws IOException {
        ResponseBody body = response.body();
        if (!response.isSuccessful() || body == null) {
            throw new IOException("HTTP " + response.code());
        }
        File dir = target.getParentFile();
        if (dir != null && !dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        long total = body.contentLength();
        long done = 0;
        int lastProgress = -1;
        byte[] buf = new byte[8192];
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(target)) {
            int n;
            while ((n = in.read(buf)) != -1) {
                if (cancelled) {
                    throw new IOException("cancelled");
                }
                out.write(buf, 0, n);
                done += n;
                if (total > 0) {
                    final int progress = (int) (done * 100 / total);
                    if (progress != lastProgress) {
                        lastProgress = progress;
                        main.post(() -> onProgress(progress));
                    }
                }
            }
        }
    }

    private void onProgress(int progress) {
        if (cancelled) {
            return;
        }
        showDownloading(progress);
        notifyProgress(progress, false);
    }

    private void onDownloaded() {
        if (cancelled) {
            return;
        }
        downloaded = true;
        showDownloading(100);
        notifyProgress(100, true);
        dismiss(downloadingDialog);
        downloadingDialog = null;
        if (silentDownload) {
            // the APK is here: now ask, and install on commit
            silentDownload = false;
            showVersionDialog();
        } else {
            install();
        }
    }

    private void onDownloadFailed() {
        if (cancelled) {
            return;
        }
        cancelNotification();
        showFailed();
    }

    private void install() {
        cancelNotification();
        File apk = apkFile();
        Uri uri;
        try {
            // The URI comes from the app's own provider under the ".fileprovider" authority, with
            // a plain file Uri as the fallback; the library ships its own provider for the
            // downloaded APK.
            uri = FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", apk);
        } catch (IllegalArgumentException e) {
            uri = Uri.fromFile(apk);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            showFailed();
        }
    }

    // ---- notification ----

    private void notifyProgress(int progress, boolean finished) {
        if (!showNotification || silentDownload) {
            return;
        }
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "download",
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationBuilder nb = notificationBuilder;
        NotificationCompat.Builder b = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setSmallIcon(nb.icon)
                .setTicker(nb.ticker)
                .setContentTitle(nb.contentTitle)
                .setContentText(nb.contentText + " " + progress + "%")
                .setOnlyAlertOnce(true)
                .setOngoing(!finished)
                .setProgress(100, progress, false);
        if (nb.ringtone && progress == 0) {
            b.setDefaults(NotificationCompat.DEFAULT_SOUND);
        }
        nm.notify(NOTIFICATION_ID, b.build());
    }

    private void cancelNotification() {
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
    }

    private static synchronized OkHttpClient client() {
        if (sClient == null) {
            sClient = new OkHttpClient();
        }
        return sClient;
    }
}
