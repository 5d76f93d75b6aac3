package com.dalratia.client.android.component.network.entities;

import java.util.List;

/**
 * A page of videos (a user's works, likes or a nearby list).
 */
public class OpusListVO extends AbsResultInfo {

    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        private List<VideoListInfoVO> videoList;

        public List<VideoListInfoVO> getVideoList() {
            return videoList;
        }
    }
}
