/*
 * Describes one row of a user's contact list: an icon resource, a label, the shown value, a colour
 * string, an optional time range and a type key. UserInfoBean.formatContactData creates these
 * rows. The type key drives the checks below, which tell callers what a row is, and each check
 * returns false for a null type.
 */
package com.dalratia.client.android.component.network.entities;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

public class UserContactBean implements Serializable, MultiItemEntity {

    private int resId;
    private String name;
    private String dataValue;
    private String textColor;
    private String timeRange;
    /**
     * One of the keys mobile, fixed_phone, wx_no, wx_pub_no, website or open_map tested below;
     * formatContactData sets the first five.
     */
    private String contactType;

    /**
     * Leaves timeRange null, as formatContactData does for the WeChat, public account and website
     * rows.
     */
    public UserContactBean(int resId, String name, String dataValue, String textColor, String contactType) {
        this(resId, name, dataValue, textColor, contactType, null);
    }

    public UserContactBean(int resId, String name, String dataValue, String textColor, String contactType, String timeRange) {
        this.resId = resId;
        this.name = name;
        this.textColor = textColor;
        this.dataValue = dataValue;
        this.timeRange = timeRange;
        this.contactType = contactType;
    }

    public int getResId() {
        return resId;
    }

    public void setResId(int resId) {
        this.resId = resId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDataValue() {
        return dataValue;
    }

    public void setDataValue(String dataValue) {
        this.dataValue = dataValue;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public String getTextColor() {
        return textColor;
    }

    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setContactType(String contactType) {
        this.contactType = contactType;
    }

    public String getContactType() {
        return contactType;
    }

    /**
     * True for mobile and fixed_phone, the two types that formatContactData builds with a time
     * range.
     */
    public boolean isHaveTimeRange() {
        if (contactType == null) {
            return false;
        }
        return contactType.equals("mobile") || contactType.equals("fixed_phone");
    }

    public boolean isMobile() {
        if (contactType == null) {
            return false;
        }
        return contactType.equals("mobile");
    }

    public boolean isOpenWebsite() {
        if (contactType == null) {
            return false;
        }
        return contactType.equals("website");
    }

    public boolean isWx() {
        if (contactType == null) {
            return false;
        }
        return contactType.equals("wx_no");
    }

    public boolean isWxGZH() {
        if (contactType == null) {
            return false;
        }
        return contactType.equals("wx_pub_no");
    }

    public boolean isOpenMap() {
        if (contactType == null) {
            return false;
        }
        return contactType.equals("open_map");
    }

    /**
     * Every instance reports the same item type, 26, so a multi-item adapter treats all contact
     * rows alike.
     */
    @Override
    public int getItemType() {
        return 26;
    }
}
