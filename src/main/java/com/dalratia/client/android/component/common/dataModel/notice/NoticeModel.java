package com.dalratia.client.android.component.common.dataModel.notice;

import com.dalratia.client.android.component.common.dataModel.base.BaseModel;

/**
 * One notice category on the notice page: name, icon, description, unread count, its type, and
 * whether it is the customer order category.
 */
public interface NoticeModel extends BaseModel {

    int getType();

    String getName();

    String getIcon();

    String getDescription();

    long getNotReadNum();

    boolean isOrderType();
}
