package com.dalratia.client.android.component.network.entities.shop;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.List;

/**
 * The teams (米商家) the user belongs to.
 */
public class ShopListResult extends AbsResultInfo {

    private List<ShopBean> data;

    public List<ShopBean> getData() {
        return data;
    }
}
