/*
 * One member row of a team's order ranking as parsed from the server, with isMine flagging the
 * current user's row. The rank can also be set locally through setOrderIndex rather than only
 * parsed. It reports the same view type as FassionUserData.
 */
package com.dalratia.client.android.component.network.entities.shop.statistics;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalratia.client.android.component.network.constants.Constants;

import java.io.Serializable;

/**
 * A member in a team's order ranking: rank, orders and their change against the period before (%).
 */
public class UserBusinessOrderBean implements Serializable, MultiItemEntity {

    private String uid;
    private String name;
    private String avatar;
    private int orderIndex;
    private int record;
    /**
     * Whole-number percentage against the period before; for example 25 means 25%.
     */
    private int recordChangeRate;
    private boolean mine;

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    public void setOrderIndex(int orderIndex) {
        this.orderIndex = orderIndex;
    }

    public int getRecord() {
        return record;
    }

    public int getRecordChangeRate() {
        return recordChangeRate;
    }

    public boolean isMine() {
        return mine;
    }

    @Override
    public int getItemType() {
        return Constants.ShopOrderItemType.ITEM_TYPE_SHOP_ORDER;
    }
}
