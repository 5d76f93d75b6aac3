/*
 * One row of the notice category list. List code reads its type, name, icon, description and
 * unread count, and the setters let a category be built or updated locally as well as parsed.
 * isOrderType singles out the order category, and every instance reports the same view type.
 */
package com.dalratia.client.android.component.network.entities.notice;

import com.dalratia.client.android.component.common.data.conts.NoticeItemDataType;
import com.dalratia.client.android.component.common.dataModel.notice.NoticeModel;
import com.dalratia.client.android.component.network.constants.Constants;

import java.io.Serializable;

/**
 * A notice category from the server (or the local user order category, type 10).
 */
public class NoticeTypeBean implements Serializable, NoticeModel {

    private int type;
    private String name;
    private String icon;
    private String description;
    private long notReadNum;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public long getNotReadNum() {
        return notReadNum;
    }

    public void setNotReadNum(long notReadNum) {
        this.notReadNum = notReadNum;
    }

    @Override
    public boolean isOrderType() {
        // True only for NoticeItemDataType.NOTICE_ORDER, so a category made locally must get that
        // type through setType to be treated as the order category.
        return type == NoticeItemDataType.NOTICE_ORDER;
    }

    @Override
    public int getItemType() {
        // One view type for all categories, unlike NoticeItemBaseBean, which picks a view type per
        // notice type.
        return Constants.NoticeViewItemType.ITEM_TYPE_NOTICE;
    }
}
