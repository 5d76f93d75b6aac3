/*
 * Holds a member list from a response and turns it into ShopMangerBaseModel items after clearing
 * each member's admin flag.
 */
package com.dalratia.client.android.component.network.entities.shop;

import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.ArrayList;
import java.util.List;

public class ShopMemberListResult extends AbsResultInfo {

    private List<ShopOwnerBean> data;


    public List<ShopOwnerBean> getData() {
        return data;
    }

    public void setData(List<ShopOwnerBean> data) {
        this.data = data;
    }

    /**
     * New list per call, empty for null or empty data. formatData runs first, so each returned
     * member reports isShopAdmin false.
     */
    public List<ShopMangerBaseModel> getModelList() {
        List<ShopMangerBaseModel> modelList = new ArrayList<>();
        if (data != null && data.size() > 0) {
            formatData(data);
            modelList.addAll(data);
        }
        return modelList;
    }

    /**
     * Changes the beans inside data itself, so getData afterwards also shows the flag cleared.
     */
    private void formatData(List<ShopOwnerBean> shopOwnerBeans) {
        for (ShopOwnerBean shopOwnerBean : shopOwnerBeans) {
            shopOwnerBean.setShopAdmin(false);
        }
    }
}
