/*
 * Holds a user's visibility switches for contact channels, and UserInfoBean reads them when it
 * builds its contact rows. Mobile, WeChat, public account, website and fixed phone each have one
 * boolean. A flag left unset is false and hides that channel. A user with no config at all shows
 * every channel.
 */
package com.dalratia.client.android.component.network.entities;

import java.io.Serializable;

public class UserConfigBean implements Serializable {

    /**
     * id : string
     * uid : string
     * showMobile : true
     * showWxNo : true
     * showWxPubNo : true
     * showWebsite : true
     * showFixedPhone : true
     */

    private String id;
    private String uid;
    /**
     * Read through UserInfoBean.isShowMobile, which gates the mobile row in formatContactData.
     */
    private boolean showMobile;
    private boolean showWxNo;
    private boolean showWxPubNo;
    private boolean showWebsite;
    private boolean showFixedPhone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public boolean isShowMobile() {
        return showMobile;
    }

    public void setShowMobile(boolean showMobile) {
        this.showMobile = showMobile;
    }

    public boolean isShowWxNo() {
        return showWxNo;
    }

    public void setShowWxNo(boolean showWxNo) {
        this.showWxNo = showWxNo;
    }

    public boolean isShowWxPubNo() {
        return showWxPubNo;
    }

    public void setShowWxPubNo(boolean showWxPubNo) {
        this.showWxPubNo = showWxPubNo;
    }

    public boolean isShowWebsite() {
        return showWebsite;
    }

    public void setShowWebsite(boolean showWebsite) {
        this.showWebsite = showWebsite;
    }

    public boolean isShowFixedPhone() {
        return showFixedPhone;
    }

    public void setShowFixedPhone(boolean showFixedPhone) {
        this.showFixedPhone = showFixedPhone;
    }
}
