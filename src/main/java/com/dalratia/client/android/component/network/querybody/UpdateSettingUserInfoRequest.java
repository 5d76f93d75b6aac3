package com.dalratia.client.android.component.network.querybody;

/**
 * Body of the customer form submitted as an order: who (name, sex, position, phone, WeChat), the note,
 * the business and video it came from, and where (latitude / longitude as text, when a place was picked).
 */
public class UpdateSettingUserInfoRequest {

    private Integer businessId;
    private String videoId;
    private String putVideoId;
    private String name;
    private int mrMs;
    private String pos;
    private String mobile;
    private String wechatNo;
    private String remark;
    private String latitude;
    private String longitude;

    public void setBusinessId(Integer businessId) {
        this.businessId = businessId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public void setPutVideoId(String putVideoId) {
        this.putVideoId = putVideoId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMrMs(int mrMs) {
        this.mrMs = mrMs;
    }

    public void setPos(String pos) {
        this.pos = pos;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setWechatNo(String wechatNo) {
        this.wechatNo = wechatNo;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }
}
