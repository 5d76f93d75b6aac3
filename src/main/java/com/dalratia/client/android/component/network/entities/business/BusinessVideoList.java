/*
 * Wraps a response whose data object holds a count and a list of BusinessBean, with two null-safe
 * ways to read that list.
 */
package com.dalratia.client.android.component.network.entities.business;

import com.dalratia.client.android.component.common.dataModel.business.BusinessModel;
import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessVideoList extends AbsResultInfo implements Serializable {


    private BusinessData data;

    public BusinessData getData() {
        return data;
    }

    public static class BusinessData implements Serializable {

        private int listNum;
        private List<BusinessBean> all;



        /**
         * Returns the stored list itself when present, so changes to it reach the bean; a null
         * list gives a new empty list that is not kept.
         */
        public List<BusinessBean> getAllData() {
            return all == null ? new ArrayList<>() : all;
        }

        /**
         * Unlike getAllData, this always returns a new copy, typed as BusinessModel.
         */
        public List<BusinessModel> getModelData() {
            ArrayList<BusinessModel> models = new ArrayList<>();
            if (all != null && all.size() > 0) {
                models.addAll(all);
            }
            return models;
        }
    }


}
