/*
 * Carries a list of UserBusinessOrderBean as response data. getData returns the very list object
 * given to setData, so changes made through either reference show up in both, and it is null until
 * set.
 */
package com.dalratia.client.android.component.network.entities.shop.statistics;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.List;

public class ShopOrderDataResult extends AbsResultInfo {

    private List<UserBusinessOrderBean> data;

    public List<UserBusinessOrderBean> getData() {
        return data;
    }

    public void setData(List<UserBusinessOrderBean> data) {
        this.data = data;
    }
}
