package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

import java.util.List;

/**
 * Holds one video list for other screens to read; setData stores the given reference as it is.
 */
public class VideoListDataHelper {

    private static VideoListDataHelper instance;
    private List<? extends VideoListInfoVO> data;

    private VideoListDataHelper() {
    }

    public static VideoListDataHelper getInstance() {
        if (instance == null) {
            synchronized (VideoListDataHelper.class) {
                if (instance == null) {
                    instance = new VideoListDataHelper();
                }
            }
        }
        return instance;
    }

    public void setData(List<? extends VideoListInfoVO> list) {
        data = list;
    }

    public List<? extends VideoListInfoVO> getData() {
        return data;
    }

}
