package com.dalratia.client.android.component.upload;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The videos being published: each one's files, its upload credentials, its state and the
 * UploadManager sending it.
 */
public class PublishCacheData implements Serializable {

    private List<Data> data = new ArrayList<>();

    public List<Data> getData() {
        return data;
    }

    public void setData(List<Data> data) {
        this.data = data;
    }

    public static class Data implements Serializable {
        /**
         * 1 done earlier, 2 upload failed, 3 uploading, 4 uploaded (values as the callers set and
         * read them).
         */
        private int status;
        private String videoPath;
        private String imagePath;
        private String videoId;
        private String videoUploadAuth;
        private String videoUploadAddress;
        /**
         * Not carried across processes or broadcasts: each receiver attaches its own.
         */
        private transient UploadManager uploadManager;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getVideoPath() {
            return videoPath;
        }

        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }

        public String getImagePath() {
            return imagePath;
        }

        public void setImagePath(String imagePath) {
            this.imagePath = imagePath;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getVideoUploadAuth() {
            return videoUploadAuth;
        }

        public void setVideoUploadAuth(String videoUploadAuth) {
            this.videoUploadAuth = videoUploadAuth;
        }

        public String getVideoUploadAddress() {
            return videoUploadAddress;
        }

        public void setVideoUploadAddress(String videoUploadAddress) {
            this.videoUploadAddress = videoUploadAddress;
        }

        public UploadManager getUploadManager() {
            return uploadManager;
        }

        public void setUploadManager(UploadManager uploadManager) {
            this.uploadManager = uploadManager;
        }

        /**
         * The last segment of the video path, as the publish request sends it.
         */
        public String getVideoFileName() {
            return videoPath == null ? null : new File(videoPath).getName();
        }

        /**
         * The publish screen uses the file name as the title too.
         */
        public String getVideoTitle() {
            return getVideoFileName();
        }

        /**
         * The file length in bytes, as a string like the publish request's fileSize.
         */
        public String getVideoFileSize() {
            return videoPath == null ? "0" : String.valueOf(new File(videoPath).length());
        }
    }
}
