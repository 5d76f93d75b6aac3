/*
 * Adds a read-only VideoListInfoVO data payload to the shared result base.
 */
package com.dalratia.client.android.component.network.entities;

public class VideoDetailResultInfo extends AbsResultInfo {


    private VideoListInfoVO data;


    public VideoListInfoVO getData() {
        return data;
    }
}
