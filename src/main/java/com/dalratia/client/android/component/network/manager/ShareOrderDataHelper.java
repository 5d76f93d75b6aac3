/*
 * Keeps one FassionVideoRank on a shared instance, so code that sets it with setVideoRank and code
 * that later calls getVideoRank see the same object. It is null until it is first set.
 */
package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.network.entities.liebian.FassionVideoRank;

public class ShareOrderDataHelper {
    private static ShareOrderDataHelper instance;
    private FassionVideoRank videoRank;

    private ShareOrderDataHelper() {

    }

    public static ShareOrderDataHelper getInstance() {
        if (instance == null) {
            synchronized (ShareOrderDataHelper.class) {
                if (instance == null) {
                    instance = new ShareOrderDataHelper();
                }
            }
        }
        return instance;
    }

    public FassionVideoRank getVideoRank() {
        return videoRank;
    }

    public void setVideoRank(FassionVideoRank videoRank) {
        this.videoRank = videoRank;
    }
}
