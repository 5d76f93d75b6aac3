/*
 * Holds the status text three levels deep; reading it means getData().getVideoBase().getStatus(),
 * with a null check at each level.
 */
package com.dalratia.client.android.component.network.entities;

/**
 * Upload / transcode state of one video.
 */
public class VideoInfoVO extends AbsResultInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private VideoBaseBean videoBase;

        public VideoBaseBean getVideoBase() {
            return videoBase;
        }

        public static class VideoBaseBean {

            /**
             * The status is kept as raw text; no values are checked here.
             */
            private String status;

            public String getStatus() {
                return status;
            }
        }
    }
}
