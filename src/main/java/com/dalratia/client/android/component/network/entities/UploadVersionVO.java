package com.dalratia.client.android.component.network.entities;

/**
 * The newest Android version: its code, download URL, md5 and whether the update is forced.
 */
public class UploadVersionVO extends AbsResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private int versionCode;
        private String downUrl;
        private String md5Key;
        private boolean isForceUpdate;

        public int getVersionCode() {
            return versionCode;
        }

        public String getDownUrl() {
            return downUrl;
        }

        public String getMd5Key() {
            return md5Key;
        }

        public boolean getIsForceUpdate() {
            return isForceUpdate;
        }
    }
}
