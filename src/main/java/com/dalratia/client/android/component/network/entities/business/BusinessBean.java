/*
 * One business category row, made of its id, icon, name and BusinessOrderVideoItem list, exposed
 * through the BusinessModel interface. getVideoList copies the items into a BusinessBaseModel list
 * once and reuses that list. getData first stamps the category name and id onto every item, so
 * each video carries its category.
 */
package com.dalratia.client.android.component.network.entities.business;

import android.text.TextUtils;

import com.dalratia.client.android.component.common.dataModel.business.BusinessBaseModel;
import com.dalratia.client.android.component.common.dataModel.business.BusinessModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessBean implements Serializable, BusinessModel {

    private int categoryId;
    private String icon;
    private String categoryName;
    private List<BusinessOrderVideoItem> videoItems;
    private List<BusinessBaseModel> model = new ArrayList<>();


    @Override
    public int getCategoryId() {
        return categoryId;
    }

    @Override
    public String getIconUrl() {
        // A null or empty icon falls back to a fixed default image address.
        return TextUtils.isEmpty(icon) ? "https://static.vendor.example/category/default.png" : icon;
    }

    @Override
    public String getBusinessName() {
        return categoryName;
    }

    @Override
    public List<BusinessBaseModel> getVideoList() {
        // Fills model only while it is empty, so repeated calls return the same list without
        // duplicate items; with no items the list stays empty.
        if (videoItems != null && videoItems.size() > 0 && model.size() == 0) {
            model.addAll(videoItems);
        }
        return model;
    }

    public List<BusinessOrderVideoItem> getData() {
        retCategoryName();
        return videoItems;
    }

    /**
     * videoItems has to be non-null here; the loop copies this category's name and id into each
     * item.
     */
    public void retCategoryName() {
        for (BusinessOrderVideoItem item : videoItems) {
            item.setCategoryName(categoryName);
            item.setCategoryId(categoryId);
        }
    }

    /**
     * Fixed row type 14, outside the 0 to 6 range of the ITEM_TYPE constants in VideoListInfoVO.
     */
    @Override
    public int getItemType() {
        return 14;
    }
}
