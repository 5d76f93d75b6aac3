/*
 * Pairs a list of VideoListInfoVO items, or items of a subtype, with an int position, both set
 * through setters; toString prints both values.
 */
package com.dalratia.client.android.ui.home;

import com.dalratia.client.android.component.network.entities.VideoListInfoVO;

import java.util.List;

public class EventNearData {

    private List<? extends VideoListInfoVO> datas;
    /**
     * Defaults to 0 when setPosition is never called.
     */
    private int position;

    public List<? extends VideoListInfoVO> getDatas() {
        return datas;
    }

    public void setDatas(List<? extends VideoListInfoVO> datas) {
        this.datas = datas;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        return "EventNearData{" +
                "datas=" + datas +
                ", position=" + position +
                '}';
    }
}
