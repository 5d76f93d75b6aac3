/*
 * Answer holding unread order counts keyed by business id; get on an absent id returns null, not
 * 0, so unboxing to int needs a check.
 */
package com.dalratia.client.android.component.network.entities.notice;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.HashMap;

/**
 * Unread order count per business id.
 */
public class NoticeShopResult extends AbsResultInfo {

    private HashMap<Long, Integer> data;

    public HashMap<Long, Integer> getData() {
        return data;
    }
}
