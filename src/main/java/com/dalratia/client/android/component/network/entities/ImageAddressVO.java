package com.dalratia.client.android.component.network.entities;

/**
 * Upload address of an image: where and with which auth to upload, and the image id and URL it will have.
 */
public class ImageAddressVO extends AbsResultInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private String imageId;
        private String imageURL;
        private String uploadAddress;
        private String uploadAuth;

        public String getImageId() {
            return imageId;
        }

        public String getImageURL() {
            return imageURL;
        }

        public String getUploadAddress() {
            return uploadAddress;
        }

        public String getUploadAuth() {
            return uploadAuth;
        }
    }
}
