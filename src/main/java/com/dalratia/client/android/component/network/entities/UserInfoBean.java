/*
 * Holds a user's profile and derives display data from it. formatContactData turns the contact
 * channels into UserContactBean rows, each gated by a non-empty value and by the matching
 * userConfig switch. userConnList is filtered into header, mini-program, map and remaining groups.
 * Relation codes go through the shared UserRelationManager keyed by uid, and isMine compares uid
 * with the id cached by UserCache.
 */
package com.dalratia.client.android.component.network.entities;

import android.text.TextUtils;

import com.dalratia.client.android.component.network.R;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.business.BusinessInfoBean;
import com.dalratia.client.android.component.network.entities.videocard.UserConnData;
import com.dalratia.client.android.component.network.manager.UserRelationManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class UserInfoBean implements Serializable {

    /**
     * starSum, fanSum and clickSum are plain counters; clickSum also feeds getPraiseSum and
     * deleteOnePraise.
     */
    private long starSum;
    private long fanSum;
    private long clickSum;
    private Long birthday;
    private String uid;
    private String avatar;
    private String nickname;
    private Integer gender;
    private Long id;
    private String password;
    private String phone;
    private String account;
    private AddressBean address;
    private AddressBean conAddress;
    private String conName;
    /**
     * Boxed, so an absent count stays null; getOpusSum and getOpusSumSingle each handle that case.
     */
    private Long opusSum;
    private BusinessInfoBean businessInfo;
    /**
     * Business ids listed for this user; a non-empty list makes isMiShop true and is searched by
     * checkBusinessIdListContainBusinessId.
     */
    private List<String> statBusinessIdList;
    private String memo;

    private String mobile;
    private String mobileTimeRange;
    private String fixedPhone;
    private String fixedTimeRange;
    private String wxNumber;
    private String wxPubNo;
    private String webSite;
    private String signature;
    private String headPicUrl;
    /**
     * When null, every isShow check below returns true, so all channels that have a value are
     * shown.
     */
    private UserConfigBean userConfig;

    private String unionId;
    private String appId;
    private String wxId;
    /**
     * Fallback relation code, returned only when the shared manager answers -1 for this uid.
     */
    private int relationCode;
    private boolean hasUserConn;
    private List<UserConnData> userConnList;
    private List<UserConnData> userHeaderConnList;

    /**
     * 以下属性统计信息
     */
    private long totalView;


    /**
     * Final and reused: formatContactData clears and refills this same list, so anyone holding the
     * result of getContactData sees the new rows.
     */
    private final List<UserContactBean> contactData = new ArrayList<>();


    public String getUnionId() {
        return unionId;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getWxId() {
        return wxId;
    }

    public void setWxId(String wxId) {
        this.wxId = wxId;
    }

    /**
     * Asks the shared manager first; its -1 answer makes the locally stored field the result.
     */
    public int getRelationCode() {
        int code = UserRelationManager.getInstance().getRelationCode(uid);
        if (code == -1) {
            return relationCode;
        }
        return code;
    }

    /**
     * Stores the code in the field and passes it to the shared manager under this uid, which is
     * where getRelationCode asks first.
     */
    public void setRelationCode(int relationCode) {
        this.relationCode = relationCode;
        UserRelationManager.getInstance().setRelationData(uid, relationCode);
    }

    public long getStarSum() {
        return starSum;
    }

    public void setStarSum(long starSum) {
        this.starSum = starSum;
    }

    public long getFanSum() {
        return fanSum;
    }

    public void setFanSum(long fanSum) {
        this.fanSum = fanSum;
    }

    public long getClickSum() {
        return clickSum;
    }

    public void setClickSum(long clickSum) {
        this.clickSum = clickSum;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    /**
     * Returns the id as text; string concatenation turns a null id into the text null.
     */
    public String getId() {
        return id + "";
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Builds the works label with two spaces before the count, e.g. opusSum 5 gives 作品  5; a null
     * count gives the label with one trailing space.
     */
    public String getOpusSum() {
        if (opusSum != null)
            return "作品  " + opusSum;
        else
            return "作品 ";
    }

    /**
     * Unboxes the count with 0 for null, for callers that need a number.
     */
    public long getOpusSumSingle() {
        return opusSum != null ? opusSum : 0;
    }

    /**
     * Same label pattern as getOpusSum, e.g. clickSum 3 gives 赞过  3; clickSum is primitive, so it
     * always has a value.
     */
    public String getPraiseSum() {
        return "赞过  " + clickSum;
    }

    public void setOpusSum(Long opusSum) {
        this.opusSum = opusSum;
    }

    public void deleteOneOpus() {
        this.opusSum = this.opusSum - 1;
    }

    public void deleteOnePraise() {
        this.clickSum = this.clickSum - 1;
    }

    /**
     * A null birthday reads as 0.
     */
    public Long getBirthday() {
        if (birthday != null && !birthday.equals("null")) {
            return birthday;
        } else {
            return 0l;
        }
    }

    public void setBirthday(Long birthday) {
        this.birthday = birthday;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public AddressBean getAddress() {
        return address;
    }

    public void setAddress(AddressBean address) {
        this.address = address;
    }

    public BusinessInfoBean getBusinessInfo() {
        return businessInfo;
    }


    /**
     * A user counts as a business whenever businessInfo is present, whatever its content.
     */
    public boolean isBusiness() {
        return businessInfo != null;
    }

    /**
     * True for either a business profile or a non-empty statBusinessIdList.
     */
    public boolean isBusinessOrIsMiShop() {
        return isBusiness() || isMiShop();
    }

    /**
     * Adds the isMine check, so only the signed-in user's own business or shop profile passes.
     */
    public boolean isMineBusinessOrIsMiShop() {
        return isMine() && isBusinessOrIsMiShop();
    }

    public String getMemo() {
        return memo;
    }

    public String getHeadPicUrl() {
        return headPicUrl;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getMobileTimeRange() {
        return mobileTimeRange;
    }

    public String getFixedPhone() {
        return fixedPhone;
    }


    public String getFixedTimeRange() {
        return fixedTimeRange;
    }


    public String getWxNumber() {
        return wxNumber;
    }


    public String getWxPubNo() {
        return wxPubNo;
    }


    public String getWebSite() {
        return webSite;
    }


    /**
     * Each have check treats null and empty text alike through TextUtils.isEmpty.
     */
    public boolean haveFixedPhone() {
        return !TextUtils.isEmpty(fixedPhone);
    }

    public boolean haveMobile() {
        return !TextUtils.isEmpty(mobile);
    }

    public boolean haveWxNumber() {
        return !TextUtils.isEmpty(wxNumber);
    }

    public boolean haveWxPubNo() {
        return !TextUtils.isEmpty(wxPubNo);
    }

    public boolean haveWebSite() {
        return !TextUtils.isEmpty(webSite);
    }

    /**
     * 处理联系方式信息
     */
    public void formatContactData() {
        // Includes the website row whenever the data and the config allow it.
        formatContactData(true);
    }

    /**
     * 处理联系方式信息
     *
     * @param isShowWebSite 是否显示网址
     */
    public void formatContactData(boolean isShowWebSite) {
        // Clearing first keeps repeated calls from duplicating rows.
        if (contactData.size() > 0) {
            contactData.clear();
        }
        // Rows go in a fixed order: mobile, fixed phone, WeChat, public account, then website.
        // Each row needs both a non-empty value and its config switch, e.g. a mobile number with
        // showMobile false yields no mobile row. Only the two phone rows carry a time range.
        if (haveMobile() && isShowMobile()) {
            contactData.add(new UserContactBean(R.mipmap.icon_user_call, "手机号码", mobile, "#000000", "mobile", mobileTimeRange));
        }
        if (haveFixedPhone() && isShowFixedPhone()) {
            contactData.add(new UserContactBean(R.mipmap.icon_user_mobile_call, "固定电话", fixedPhone, "#47DB6F", "fixed_phone", fixedTimeRange));
        }
        if (haveWxNumber() && isShowWxNo()) {
            contactData.add(new UserContactBean(R.mipmap.icon_user_wx, "我的微信", wxNumber, "#07AF12", "wx_no"));
        }
        if (haveWxPubNo() && isShowWxPubNo()) {
            contactData.add(new UserContactBean(R.mipmap.icon_user_business_gzh, "公众号", wxPubNo, "#07AF12", "wx_pub_no"));
        }
        // Returning here drops only the website row, which comes last, so the rows before it are
        // kept.
        if (!isShowWebSite) {
            return;
        }
        if (haveWebSite() && isShowWebsite()) {
            contactData.add(new UserContactBean(R.mipmap.icon_user_website, "官方网址", webSite, "#2D6BF8", "website"));
        }
    }

    public List<UserContactBean> getContactData() {
        return contactData;
    }

    /**
     * 获取Header需要展示的内容：小程序、企业微信、地图
     */
    public List<UserConnData> getHeaderConnData() {
        // Null, rather than an empty list, means the user has no connections at all; a returned
        // list can still be empty when no entry matches.
        if (userConnList == null || userConnList.isEmpty()) {
            return null;
        }
        List<UserConnData> list = new ArrayList<>();
        for (UserConnData data : userConnList) {
            // Header entries are mini-program, enterprise WeChat and map items;
            // getUserConnDataListNoAddress keeps exactly the rest.
            if (data.isWxPrg() || data.isQyWx() || data.isMap()) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 获取微信小程序数据
     */
    public List<UserConnData> getWxConnData() {
        if (userConnList == null || userConnList.isEmpty()) {
            return null;
        }
        List<UserConnData> list = new ArrayList<>();
        for (UserConnData data : userConnList) {
            if (data.isWxPrg()) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 获取 地址地图数据
     */
    public List<UserConnData> getAddressConnData() {
        if (userConnList == null || userConnList.isEmpty()) {
            return null;
        }
        List<UserConnData> list = new ArrayList<>();
        for (UserConnData data : userConnList) {
            if (data.isMap()) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 获取第一个地址信息，如果地址不存在就为null
     */
    public AddressBean getFirstContactAddress() {
        List<UserConnData> connData = getAddressConnData();
        if (connData == null || connData.isEmpty()) {
            return null;
        }
        // Takes the detail of the first map entry in list order.
        return connData.get(0).getDetail();
    }

    public List<UserConnData> getUserConnDataListNoAddress() {
        if (userConnList == null || userConnList.isEmpty()) {
            return null;
        }
        List<UserConnData> list = new ArrayList<>();
        for (UserConnData data : userConnList) {
            // The complement of the getHeaderConnData filter, so the two together split
            // userConnList.
            if (!data.isMap() && !data.isWxPrg() && !data.isQyWx()) {
                list.add(data);
            }
        }
        return list;
    }

    /**
     * 通过类型获取联系方式
     */
    public UserConnData getUserConnDataByType(int type) {
        if (userConnList == null || userConnList.isEmpty()) {
            return null;
        }
        for (UserConnData data : userConnList) {
            // Returns the first entry with the given type; later entries of the same type are
            // ignored.
            if (data.getType() == type) {
                return data;
            }
        }
        return null;
    }

    /**
     * 是否显示固定电话
     */
    public boolean isShowFixedPhone() {
        // Defaults to true without a config, unlike an unset flag inside one, which reads false.
        return userConfig != null ? userConfig.isShowFixedPhone() : true;
    }

    /**
     * 是否显示手机号
     */
    public boolean isShowMobile() {
        return userConfig != null ? userConfig.isShowMobile() : true;
    }

    /**
     * 是否显示微信
     */
    public boolean isShowWxNo() {
        return userConfig != null ? userConfig.isShowWxNo() : true;
    }

    /**
     * 是否显示公众号
     */
    public boolean isShowWxPubNo() {
        return userConfig != null ? userConfig.isShowWxPubNo() : true;
    }

    /**
     * 是否展示网址
     */
    public boolean isShowWebsite() {
        return userConfig != null ? userConfig.isShowWebsite() : true;
    }


    public String getUserAddressDetail() {
        return address == null ? null : address.getAddressDetail();
    }


    public String getConName() {
        return conName;
    }

    public String getShopName() {
        // Falls back to nickname when conName is null or empty.
        return TextUtils.isEmpty(conName) ? nickname : conName;
    }

    public AddressBean getConAddress() {
        return conAddress;
    }

    public String getConAddressDetail() {
        // Picks conAddress's address when both conAddress and that address are non-null; otherwise
        // it uses getAddressAddress, e.g. a conAddress with a null address gives the plain address
        // or empty text.
        return conAddress != null ? conAddress.getAddress() == null ? getAddressAddress() : conAddress.getAddress() : getAddressAddress();
    }

    public String getAddressAddress() {
        // Returns empty text, not null, when the address or its text is missing.
        if (address == null) {
            return "";
        }
        return TextUtils.isEmpty(address.getAddress()) ? "" : address.getAddress();
    }

    public String getConAddressPoiName() {
        return conAddress != null ? conAddress.getPoiName() : null;
    }


    public List<String> getStatBusinessIdList() {
        return statBusinessIdList;
    }

    /**
     * 判断 statBusinessIdList 中是否包含当前商家的 businessId
     *
     * @return true 表示包含, false 表示不包含
     */
    public boolean checkBusinessIdListContainBusinessId() {
        // Any missing piece, meaning no id list, an empty list or no businessInfo, counts as no
        // match.
        if (statBusinessIdList == null || statBusinessIdList.size() == 0 || businessInfo == null)
            return false;

        for (String businessId : statBusinessIdList) {
            // Compares as text, so a business id of 42 matches the list entry 42.
            if (businessId.equals(String.valueOf(businessInfo.getBusinessId()))) {
                return true;
            }
        }

        return false;
    }

    public boolean isMine() {
        // A user without a uid is not treated as the signed-in user.
        if (uid == null)
            return false;
        // String.equals returns false when the cached id is null, so isMine is then false.
        String userId = UserCache.getUserId();
        return uid.equals(userId);
    }

    public boolean isMiShop() {
        // Any non-empty id list marks the user as a shop, whether or not businessInfo is present.
        return statBusinessIdList != null && statBusinessIdList.size() > 0;
    }

    public long getTotalView() {
        return totalView;
    }

    public void setTotalView(long totalView) {
        this.totalView = totalView;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    public void setConName(String conName) {
        this.conName = conName;
    }

    public List<UserConnData> getUserConnList() {
        return userConnList;
    }

    public void setUserConnList(List<UserConnData> userConnList) {
        this.userConnList = userConnList;
    }

    public boolean isHasUserConn() {
        return hasUserConn;
    }
}
