/*
 * Plain mutable holder of two ints, a list position and a page number, each 0 until its setter
 * runs.
 */
package com.dalratia.client.android.ui.business.order;

/**
 * @Description: 商家订单列表: 播放页返回时要滚到的位置
 */
public class EventBusinessOrderData {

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
