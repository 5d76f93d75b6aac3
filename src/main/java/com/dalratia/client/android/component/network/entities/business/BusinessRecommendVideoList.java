/*
 * Wraps a response whose data is a list of recommended order video items, offered raw or copied
 * into a list of BusinessBaseModel.
 */
package com.dalratia.client.android.component.network.entities.business;

import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;
import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessRecommendVideoList extends AbsResultInfo implements Serializable {


    private List<BusinessOrderRecVideoItem> data;

    public List<BusinessOrderRecVideoItem> getData() {
        return data;
    }

    /**
     * Builds a fresh list on every call, so a null or empty data gives an empty, modifiable list
     * rather than null.
     */
    public List<BusinessBaseModel> getModelData() {
        ArrayList<BusinessBaseModel> models = new ArrayList<>();
        if (data != null && data.size() > 0) {
            models.addAll(data);
        }
        return models;
    }


}
