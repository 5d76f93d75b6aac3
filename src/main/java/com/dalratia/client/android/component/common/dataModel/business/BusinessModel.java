/*
 * Business entry with name, icon and category, holding its videos typed as BusinessBaseModel.
 */
package com.dalratia.client.android.component.common.dataModel.business;

import java.util.List;

public interface BusinessModel extends BusinessBaseModel {
    String getBusinessName();

    String getIconUrl();

    int getCategoryId();

    List<BusinessBaseModel> getVideoList();
}
