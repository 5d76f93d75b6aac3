package com.dalratia.client.android.component.network.entities;

/**
 * Upload address of a video: where and with which auth to upload, and the video id it will have.
 */
public class VideoAddressVO extends AbsResultInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String videoId;
        private String uploadAddress;
        private String uploadAuth;

        public String getVideoId() {
            return videoId;
        }

        public String getUploadAddress() {
            return uploadAddress;
        }

        public String getUploadAuth() {
            return uploadAuth;
        }
    }
}
