// Stand-in for Aliyun VOD upload (com.alibaba.sdk.android.vod.upload), which is not served. There
// is no VOD store here: start() reads each added file on a worker thread in 64 KiB parts,
// reporting progress after each part and success at the end. A missing file, or a file without an
// upload auth and address, fails with the SDK's codes.
package com.alibaba.sdk.android.vod.upload;

import android.text.TextUtils;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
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
        final boolean authorised = !TextUtils.isEmpty(uploadAuth) && !TextUtils.isEmpty(uploadAddress);
        WORKER.execute(() -> {
            for (String path : queue) {
                upload(new UploadFileInfo(path), authorised, target);
            }
        });
    }

    private static void upload(UploadFileInfo info, boolean authorised, ResumableVODUploadCallback target) {
        if (target == null) {
            return;
        }
        File file = info.getFilePath() == null ? null : new File(info.getFilePath());
        if (file == null || !file.isFile()) {
            target.onUploadFailed(info, "FileNotExist", "The file does not exist");
            return;
        }
        if (!authorised) {
            target.onUploadFailed(info, "InvalidArgument", "uploadAuth or uploadAddress is empty");
            return;
        }
        long total = file.length();
        long done = 0;
        byte[] part = new byte[64 * 1024];
        try (InputStream in = new FileInputStream(file)) {
            int n;
            while ((n = in.read(part)) > 0) {
                done += n;
                target.onUploadProgress(info, done, total);
            }
        } catch (IOException e) {
            target.onUploadFailed(info, "FileReadError", e.getMessage());
            return;
        }
        target.onUploadSucceed(info);
    }
}
