/*
 * Describes one contact method of a user: the owner uid, a numeric type, title, content, picture
 * and icon, a time range, a sort position and whether it is shown, each filled through a setter
 * with no getter.
 */
package com.dalratia.client.android.component.network.querybody.videocard;

/**
 * Body of 添加一个用户个人或者商家联系方式: one contact method of the user (id set when editing).
 */
public class AddUserConnRequest {

    private Integer id;
    private String uid;
    /**
     * A primitive, so an unset type reads as 0.
     */
    private int type;
    private String title;
    private String content;
    private String picUrl;
    private String icon;
    private String timeRange;
    /**
     * Boxed, so an unset sort position stays null, unlike type and show.
     */
    private Integer sort;
    /**
     * A primitive boolean, so a method whose setShow was never called reads as false.
     */
    private boolean show;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setTimeRange(String timeRange) {
        this.timeRange = timeRange;
    }

    public void setSort(Integer sort) {
        this.sort = sort;
    }

    public void setShow(boolean show) {
        this.show = show;
    }
}
