// Stand-in for Aliyun VOD upload (com.alibaba.sdk.android.vod.upload), which is not served. start()
// sends each added file on a worker thread: an HTTP PUT of its bytes to the upload address the app's
// backend handed out, with the upload auth as the Authorization header, in 64 KiB parts, reporting
// progress after each part and success once the server took the file. A missing file, a file without
// an upload auth and address, an address that is no URL and a refused upload fail with the SDK's codes.
package com.alibaba.sdk.android.vod.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VODUploadClient {
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor();

    private final List<String> files = new ArrayList<>();
    private ResumableVODUploadCallback callback;
    private String uploadAuth;
    private String uploadAddress;

    public void init(ResumableVODUploadCallback callback) {
        this.callback = callback;
    }

    public void addFile(String filePath) {
        files.add(filePath);
    }

    public void setUploadAuthAndAddress(String uploadAuth, String uploadAddress) {
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
    }

    public void start() {
        final List<String> queue = new ArrayList<>(files);
        final ResumableVODUploadCallback target = callback;
        final String auth = uploadAuth;
        final String address = uploadAddress;
        WORKER.execute(() -> {
            for (String path : queue) {
                upload(new UploadFileInfo(path), auth, address, target);
            }
        });
    }

    private static void upload(UploadFileInfo info, String auth, String address, ResumableVODUploadCallback target) {
        if (target == null) {
            return;
        }
        File file = info.getFilePath() == null ? null : new File(info.getFilePath());
        if (file == null || !file.isFile()) {
            target.onUploadFailed(info, "FileNotExist", "The file does not exist");
            return;
        }
        if (TextUtils.isEmpty(auth) || TextUtils.isEmpty(address)) {
            target.onUploadFailed(info, "MissingArgument", "uploadAuth or uploadAddress is empty");
            return;
        }
        long total = file.length();
        long done = 0;
        byte[] part = new byte[64 * 1024];
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setFixedLengthStreamingMode(total);
            connection.setRequestProperty("Authorization", auth);
            try (InputStream in = new FileInputStream(file); OutputStream out = connection.getOutputStream()) {
                int n;
                while ((n = in.read(part)) > 0) {
                    out.write(part, 0, n);
                    done += n;
                    target.onUploadProgress(info, done, total);
                }
            }
            int status = connection.getResponseCode();
            if (status / 100 != 2) {
                target.onUploadFailed(info, "PermissionDenied", "The upload was refused (HTTP " + status + ")");
                return;
            }
        } catch (MalformedURLException e) {
            target.onUploadFailed(info, "InvalidArgument", "uploadAddress is no URL: " + address);
            return;
        } catch (IOException e) {
            target.onUploadFailed(info, "UploadFailed", String.valueOf(e));
            return;
        }
        target.onUploadSucceed(info);
    }
}
