/*
 * Plain mutable holder of two ints, a list position and a page number, each 0 until its setter
 * runs.
 */
package com.dalratia.client.android.ui.business.rec;

/**
 * @Description: 商家推荐列表: 播放页返回时要滚到的位置
 */
public class EventBusinessRecData {

    private int position;
    private int fromPage;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFromPage(int fromPage) {
        this.fromPage = fromPage;
    }
}
