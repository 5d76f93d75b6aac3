/*
 * Network result wrapping one order notice bean, read only through getData.
 */
package com.dalratia.client.android.component.network.entities.order;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class OrderNoticeDetailResultInfo extends AbsResultInfo {

    private OrderNoticeBean data;

    public OrderNoticeBean getData() {
        return data;
    }

}
