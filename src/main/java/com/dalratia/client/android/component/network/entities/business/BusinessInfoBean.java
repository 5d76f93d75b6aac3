/*
 * Describes the business linked to a video: owner uid, display name and avatar, location, contact
 * channels, opening hours, view count, website and QR codes. Whether a contact channel is shown
 * combines two checks: whether the value is non-empty and whether the optional userConfig allows
 * it, and every channel is allowed when userConfig is null. formatContactData turns the visible
 * channels into the list that getContactData returns, so it has to run after the fields are filled
 * and again whenever they change. The follow relation goes through the UserRelationManager
 * singleton keyed by uid, and VideoListInfoVO copies this bean's location into its business
 * AddressBean.
 */
package com.dalratia.client.android.component.network.entities.business;

import android.text.TextUtils;

import com.dalratia.client.android.component.network.R;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.UserConfigBean;
import com.dalratia.client.android.component.network.entities.UserContactBean;
import com.dalratia.client.android.component.network.manager.UserRelationManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BusinessInfoBean implements Serializable {

    /**
     * 关联人的信息
     */
    private String uid;
    private String milinId;
    private String avatar; //用户头像
    private String shortName;   //用户昵称
    private String poiId;
    private String poiName;
    private String addressDetail; //地址信息
    private double longitude;   //经度
    private double latitude;    //纬度
    private String city;        //城市
    private String mobile;
    private String telephone;
    private String wechatNo;
    private boolean contactUser;
    /**
     * Rebuilt in place by formatContactData; it stays empty until that method runs.
     */
    private List<UserContactBean> contactData = new ArrayList<>();
    private String fixedTimeRange; //固定电话时间范围
    private String mobileTimeRange; //手机电话时间范围

    /**
     * 营业时间
     */
    private String openTimeRange;

    private long totalView; //访问量
    private String webSite;  //商家官网
    private boolean businessVideo;  //是否是商家视频

    /**
     * Server value; getRelationCode returns it only when the manager has nothing cached for uid.
     */
    private int relationCode;//关联关系

    private String wechatPubNo;
    /**
     * 店铺id
     */
    private Long businessId;

    public boolean isContactUser() {
        return contactUser;
    }

    public void setContactUser(boolean contactUser) {
        this.contactUser = contactUser;
    }

    /**
     * Optional per-user display switches; when it is null, every isShow check returns true.
     */
    private UserConfigBean userConfig;


    /**
     * May be null; haveBusinessQr and getFormatBusinessQrs check for that before using it.
     */
    private List<BusinessQRBean> businessQRs;


    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getMilinId() {
        return milinId;
    }

    public void setMilinId(String milinId) {
        this.milinId = milinId;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getShortName() {
        return shortName;
    }

    public void setShortName(String shortName) {
        this.shortName = shortName;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    /**
     * Turns a null poiName into an empty string, so the business AddressBean in VideoListInfoVO
     * never gets a null poiName from here.
     */
    public String getPoiName() {
        return poiName == null ? "" : poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getTelephone() {
        return telephone;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    public String getOpenTimeRange() {
        return openTimeRange;
    }

    public long getTotalView() {
        return totalView;
    }

    public boolean isBusinessVideo() {
        return businessVideo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getAddressDetail() {
        return addressDetail == null ? "" : addressDetail;
    }

    /**
     * True if either phone number is non-empty, without looking at the userConfig switches.
     */
    public boolean haveContactInfo() {
        return !TextUtils.isEmpty(mobile) || !TextUtils.isEmpty(telephone);
    }

    public boolean haveMobile() {
        return !TextUtils.isEmpty(mobile);
    }

    public boolean haveFixedPhone() {
        return !TextUtils.isEmpty(telephone);
    }

    public boolean haveWxContact() {
        return !TextUtils.isEmpty(wechatNo);
    }

    /**
     * Prefers mobile; when that is empty it returns telephone as it is, which may itself be null
     * or empty.
     */
    public String getPhoneContact() {
        return !TextUtils.isEmpty(mobile) ? mobile : telephone;
    }

    /**
     * True when any channel has a value (phone, official account, website or WeChat id), without
     * consulting userConfig.
     */
    public boolean isHaveBusinessInfoMessage() {
        return haveContactInfo() || haveWxPubNo() || haveBusinessWebsite() || haveWxContact() ? true : false;
    }

    public boolean haveWxPubNo() {
        return !TextUtils.isEmpty(wechatPubNo);
    }

    public boolean haveBusinessWebsite() {
        return !TextUtils.isEmpty(webSite);
    }

    /**
     * Prefers the relation cached under uid in UserRelationManager over the server-sent field.
     */
    public int getRelationCode() {
        int relationCodes = UserRelationManager.getInstance().getRelationCode(uid);
        // -1: no cached relation, fall back to the server value
        if (relationCodes == -1) {
            return relationCode;
        } else {
            return relationCodes;
        }
    }

    /**
     * Writes the field and the shared manager entry for uid, so getRelationCode here or in
     * VideoListInfoVO can pick up the new code when it asks the manager for that uid.
     */
    public void setRelationCode(int relationCode) {
        this.relationCode = relationCode;
        UserRelationManager.getInstance().setRelationData(uid, relationCode);
    }

    /**
     * A null uid gives false; otherwise it compares with the logged-in user id from UserCache.
     */
    public boolean isUserOwnerVideo() {
        return uid != null ? uid.equals(UserCache.getUserId()) : false;
    }

    public boolean haveBusinessQr() {
        return businessQRs != null && businessQRs.size() > 0;
    }

    /**
     * Caps the list at size entries. With 5 codes and size 3 it returns a subList view of the
     * first three, backed by the original list; with 2 codes it returns the list itself, and null
     * stays null. A negative size makes subList throw.
     */
    public List<BusinessQRBean> getFormatBusinessQrs(int size) {
        if (businessQRs != null && businessQRs.size() > size) {
            return businessQRs.subList(0, size);
        }
        return businessQRs;
    }

    public List<BusinessQRBean> getBusinessQRs() {
        return businessQRs;
    }

    public void setBusinessQRs(List<BusinessQRBean> businessQRs) {
        this.businessQRs = businessQRs;
    }

    /**
     * Leaves out the time ranges, official account, relation, businessId, userConfig, QR codes and
     * contact list.
     */
    @Override
    public String toString() {
        return "BusinessInfoBean{" +
                "uid='" + uid + '\'' +
                ", milinId='" + milinId + '\'' +
                ", avatar='" + avatar + '\'' +
                ", shortName='" + shortName + '\'' +
                ", poiId='" + poiId + '\'' +
                ", poiName='" + poiName + '\'' +
                ", addressDetail='" + addressDetail + '\'' +
                ", longitude=" + longitude +
                ", latitude=" + latitude +
                ", city='" + city + '\'' +
                ", mobile='" + mobile + '\'' +
                ", telephone='" + telephone + '\'' +
                ", wechatNo='" + wechatNo + '\'' +
                ", openTimeRange='" + openTimeRange + '\'' +
                ", totalView=" + totalView +
                ", webSite='" + webSite + '\'' +
                ", businessVideo=" + businessVideo +
                '}';
    }

    /**
     * Clears and rebuilds contactData in a fixed order: mobile, landline, WeChat id, then official
     * account. Each entry is added only when it has a value and userConfig allows it. The two
     * phone entries also pass their time ranges, while the WeChat entries use the shorter
     * constructor without one.
     */
    public void formatContactData() {
        if (contactData.size() > 0) {
            contactData.clear();
        }
        if (shouldShowMobileData()) {
            UserContactBean userContactBean = new UserContactBean(R.mipmap.icon_user_call, "手机号码", mobile, "#000000", "mobile", mobileTimeRange);
            contactData.add(userContactBean);
        }

        if (shouldShowFixedPhoneData()) {
            UserContactBean userContactBean = new UserContactBean(R.mipmap.icon_user_mobile_call, "固定电话", telephone, "#47DB6F", "fixed_phone", fixedTimeRange);
            contactData.add(userContactBean);
        }

        if (haveWxContact() && isShowWxNo()) {
            UserContactBean userContactBean = new UserContactBean(R.mipmap.icon_user_wx, "微信号", wechatNo, "#07AF12", "wx_no");
            contactData.add(userContactBean);
        }

        if (haveWxPubNo() && isShowWxPubNo()) {
            /**
             * 显示公众号
             */
            UserContactBean userContactBean = new UserContactBean(R.mipmap.icon_user_business_gzh, "公众号", wechatPubNo, "#07AF12", "wx_pub_no");
            contactData.add(userContactBean);
        }
    }

    public List<UserContactBean> getContactData() {
        return contactData;
    }

    /**
     * Each isShow switch defaults to true without a userConfig, so every channel that has a value
     * is shown.
     */
    public boolean isShowFixedPhone() {
        return userConfig != null ? userConfig.isShowFixedPhone() : true;
    }

    public boolean isShowMobile() {
        return userConfig != null ? userConfig.isShowMobile() : true;

    }

    public boolean isShowWxNo() {
        return userConfig != null ? userConfig.isShowWxNo() : true;
    }

    public boolean isShowWxPubNo() {
        return userConfig != null ? userConfig.isShowWxPubNo() : true;
    }

    public boolean isShowWebsite() {
        return userConfig != null ? userConfig.isShowWebsite() : true;
    }

    public boolean shouldShowMobileData() {
        return isShowMobile() && haveMobile();
    }


    public boolean shouldShowFixedPhoneData() {
        return haveFixedPhone() && isShowFixedPhone();
    }

    public String getMobileTimeRange() {
        return mobileTimeRange;
    }

    public String getFixedTimeRange() {
        return fixedTimeRange;
    }

    public Long getBusinessId() {
        return businessId;
    }

    /**
     * Unboxes businessId, so it has to be non-null here; any non-zero id counts.
     */
    public boolean isMiShop() {
        return businessId != 0 ? true : false;
    }
}
