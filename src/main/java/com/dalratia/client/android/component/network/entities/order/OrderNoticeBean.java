/*
 * Holds one customer order as listed among the order notices, with snake_case fields read back
 * through getters of the same names. Only status can be written, so an order can be marked read
 * locally, and getUserSex turns the numeric mr_ms into a salutation string. Every instance reports
 * the order view type.
 */
package com.dalratia.client.android.component.network.entities.order;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalratia.client.android.component.network.constants.Constants;

import java.io.Serializable;

/**
 * A customer order: who left it (name, sex, position, phone, WeChat, where), the note, the video it
 * came from, and whether it is processed (status 0 unread).
 */
public class OrderNoticeBean implements Serializable, MultiItemEntity {

    private String id;
    private String uid;
    private String avatar;
    private String nickname;
    private String name;
    /**
     * An int defaults to 0, so an order parsed without this field gets the salutation for 0.
     */
    private int mr_ms;
    private String pos;
    private String mobile;
    private String wechat_no;
    private String remark;
    private String description;
    private String video_id;
    private String cover_url;
    /**
     * Latitude and longitude default to 0.0 when absent, which cannot be told apart from a real
     * point at 0,0.
     */
    private double latitude;
    private double longitude;
    private long create_time;
    private int status;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getName() {
        return name;
    }

    public String getPos() {
        return pos;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWechat_no() {
        return wechat_no;
    }

    public String getRemark() {
        return remark;
    }

    public String getDescription() {
        return description;
    }

    public String getVideo_id() {
        return video_id;
    }

    public String getCover_url() {
        return cover_url;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isNoRead() {
        return status == 0;
    }

    /**
     * mr_ms 0 先生, 1 女士, anything else nothing.
     */
    public String getUserSex() {
        if (mr_ms == 0) {
            return "先生";
        }
        if (mr_ms == 1) {
            return "女士";
        }
        // Any other value, for example 2, yields an empty string, never null, so the result can be
        // appended directly.
        return "";
    }

    @Override
    public int getItemType() {
        return Constants.NoticeViewItemType.ITEM_TYPE_NOTICE_ORDER;
    }
}
