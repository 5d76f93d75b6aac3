/*
 * Wraps one list of VideoListInfoVO items, or items of any subtype, behind a getter and setter so
 * the list travels as a single object.
 */
package com.dalratia.client.android.ui.home;

import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

import java.util.List;

/**
 * @Description: 个人作品
 */
public class EventMinePersonalOpusData {
    private List<? extends VideoListInfoVO> datas;

    public List<? extends VideoListInfoVO> getDatas() {
        return datas;
    }

    public void setDatas(List<? extends VideoListInfoVO> datas) {
        this.datas = datas;
    }
}
