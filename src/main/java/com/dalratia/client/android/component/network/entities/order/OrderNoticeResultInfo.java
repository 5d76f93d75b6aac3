/*
 * Network result wrapping a list of order notice beans. getData returns the field itself, which
 * may be null.
 */
package com.dalratia.client.android.component.network.entities.order;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.List;

public class OrderNoticeResultInfo extends AbsResultInfo {

    private List<OrderNoticeBean> data;

    public List<OrderNoticeBean> getData() {
        return data;
    }

}
