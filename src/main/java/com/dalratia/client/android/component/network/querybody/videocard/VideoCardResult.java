/*
 * Result wrapper that extends AbsResultInfo and adds one VideoCardData payload, which stays null
 * until setData is called.
 */
package com.dalratia.client.android.component.network.querybody.videocard;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardData;

public class VideoCardResult extends AbsResultInfo {
    private VideoCardData data;

    public VideoCardData getData() {
        return data;
    }

    public void setData(VideoCardData data) {
        this.data = data;
    }
}
