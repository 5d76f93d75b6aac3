/*
 * Holds the invite list from a response and offers it as ShopMangerBaseModel items for the shared
 * shop manager lists.
 */
package com.dalratia.client.android.component.network.entities.shop;

import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.ArrayList;
import java.util.List;

public class ShopMemberInviteResult extends AbsResultInfo {

    private List<ShopInviteBean> data;


    public List<ShopInviteBean> getData() {
        return data;
    }

    public void setData(List<ShopInviteBean> data) {
        this.data = data;
    }

    /**
     * Returns a new list on each call, empty when data is null or empty; the invite beans in it
     * are the same objects, not copies.
     */
    public List<ShopMangerBaseModel> getModelList() {
        List<ShopMangerBaseModel> modelList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            modelList.addAll(data);
        }
        return modelList;
    }
}
