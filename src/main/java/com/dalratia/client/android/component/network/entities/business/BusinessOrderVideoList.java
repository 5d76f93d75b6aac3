/*
 * Wraps one server answer whose payload is a page of a category's business videos, nested as data
 * inside data. getVideoList hands those items on as the base model type, so list code can use them
 * without knowing BusinessOrderVideoItem.
 */
package com.dalratia.client.android.component.network.entities.business;

import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;
import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One category's businesses, a page of their videos.
 */
public class BusinessOrderVideoList extends AbsResultInfo implements Serializable {

    private OrderData data;

    public OrderData getData() {
        return data;
    }

    public static class OrderData implements Serializable {

        private List<BusinessOrderVideoItem> data;

        public List<BusinessOrderVideoItem> getData() {
            return data;
        }

        /**
         * Always a new list, empty when data is null or empty.
         */
        public List<BusinessBaseModel> getVideoList() {
            // Copying into a fresh list widens the element type and lets callers add or remove
            // items without touching the parsed data list.
            List<BusinessBaseModel> models = new ArrayList<>();
            if (data != null && data.size() > 0) {
                models.addAll(data);
            }
            return models;
        }
    }
}
