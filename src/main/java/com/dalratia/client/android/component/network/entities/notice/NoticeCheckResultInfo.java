package com.dalratia.client.android.component.network.entities.notice;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

/**
 * Answer whose data is a count of unread notices or orders.
 */
public class NoticeCheckResultInfo extends AbsResultInfo {

    private long data;

    public long getData() {
        return data;
    }
}
