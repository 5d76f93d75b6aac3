/*
 * Holds one video entry for list screens and is Serializable, so a whole entry can be passed on as
 * one object. Most members are plain accessors; the rest derive values: display size and aspect
 * ratio from width and height, playability and failure from status, ownership by comparing uid
 * with UserCache, and business details from the optional businessInfo. The follow relation goes
 * through the UserRelationManager singleton keyed by uid: setRelationCode writes both the field
 * and that manager, and getRelationCode prefers the manager's value. Two AddressBean views are
 * built on first request and then reused. getItemType feeds a multi-type list adapter and defaults
 * to ITEM_TYPE_VIDEO.
 */
package com.dalratia.client.android.component.network.entities;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.entities.business.BusinessInfoBean;
import com.dalratia.client.android.component.network.entities.videocard.VideoCardData;
import com.dalratia.client.android.component.network.manager.UserRelationManager;

import java.io.Serializable;

public class VideoListInfoVO implements Serializable, MultiItemEntity {

    protected String videoId;

    protected String activityName;

    protected int activityId;
    /**
     * Alternate identifier; when it is non-empty, getPlayerVideoId returns it in place of videoId.
     */
    private String origin;

    public boolean isCanForward() {
        return canForward;
    }

    public void setCanForward(boolean canForward) {
        this.canForward = canForward;
    }

    private boolean canForward;

    public String getOrigin() {
        return origin;
    }

    public void setOrigin(String origin) {
        this.origin = origin;
    }

    /**
     * Optional card data; haveConnCard is true only when both this object and its inner video card
     * are non-null.
     */
    private VideoCardData videoCardvo;
    /**
     * 视频地址
     */
    protected String playUrl;
    /**
     * 封面地址
     */
    protected String coverUrl;
    /**
     * 用户头像
     */
    protected String avatar;

    protected String nickName;
    /**
     * 点赞数量
     */
    protected long like;

    /**
     * 用户是否点过赞
     */
    protected boolean isUserLike;
    /**
     * 地理位置上传
     */
    protected String poiName;
    protected long source;
    /**
     * 地址信息
     */
    protected String address;
    /**
     * 城市
     */
    protected String city;
    protected double longitude;
    protected double latitude;
    /**
     * poiId
     */
    protected String poiId;

    /**
     * 文字描述
     */
    protected String description;
    /**
     * 绑定地址
     */
    protected String userAddressId;

    /**
     * 转发次数
     */
    private long forward;
    /**
     * 视频宽高
     */
    protected int width;
    protected int height;
    protected String uid; //用户id
    protected String title; //视频标题

    protected boolean isLandOwner;

    /**
     * 视频关联的商家信息
     */
    protected BusinessInfoBean businessInfo;

    /**
     * 视频关联关系
     */
    protected int relationCode;
    /**
     * 视频播放量
     */
    protected long view;

    /**
     * 视频是否被删除
     */
    protected long isDelete;
    /**
     * 视频状态信息
     */
    private int status;

    /**
     * 列表条目类型
     */
    protected int itemType = ITEM_TYPE_VIDEO;

    /**
     * Lets one class serve several kinds of list row; subclasses that override getItemType with a
     * fixed number ignore the value set here.
     */
    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Values for status. isCanPlay accepts only SUCCESS and isFailed only FAILED or ARTIFICIAL, so
     * states such as UPLOADING, UPLOAD_FAILED or COVER_FAILED count as neither playable nor
     * failed.
     */
    public static final class VideoStatus {
        public static final int NONE = 0;
        public static final int UPLOADING = 1;
        public static final int UPLOAD_SUCCESS = 2;
        public static final int UPLOAD_FAILED = 3;
        public static final int COVER_SUCCESS = 4;
        public static final int COVER_FAILED = 5;
        public static final int SUCCESS = 6;
        public static final int FAILED = 7;
        public static final int DOWN = 8;
        public static final int DELETE = 9;
        public static final int DISCARD = 10;
        /**
         * 审核不通过
         */
        public static final int ARTIFICIAL = 11;
    }

    /**
     * Row types returned by getItemType; new instances start with ITEM_TYPE_VIDEO.
     */
    public static final int ITEM_TYPE_LANDLORD = 0;
    public static final int ITEM_TYPE_VIDEO = 1;
    public static final int ITEM_TYPE_IMAGE = 2;
    public static final int ITEM_TYPE_WEB = 3;
    public static final int ITEM_TYPE_APK = 4;
    public static final int ITEM_TYPE_AD = 5;
    public static final int ITEM_TYPE_PUBLISH_DATA = 6;

    /**
     * Read by the multi-item list adapter to choose a row layout; returns whatever setItemType
     * last stored.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public long getForward() {
        return forward;
    }

    public VideoCardData getVideoCardvo() {
        return videoCardvo;
    }

    /**
     * Boxed so that an absent value stays null; isMiShop treats both null and 0 as no shop.
     */
    private Long statBusinessId;

    public Long getStatBusinessId() {
        return statBusinessId;
    }

    public void setStatBusinessId(Long statBusinessId) {
        this.statBusinessId = statBusinessId;
    }

    private String videoCachePath;

    public String getVideoCachePath() {
        return videoCachePath;
    }

    public void setVideoCachePath(String videoCachePath) {
        this.videoCachePath = videoCachePath;
    }

    public boolean isLandOwner() {
        return isLandOwner;
    }

    public void setLandOwner(boolean landOwner) {
        isLandOwner = landOwner;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The manager lookup is keyed by the raw uid field, which may be null, not by getUid.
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
     * Updates the field and the shared manager entry for uid in one step, so a later
     * getRelationCode that asks the manager for that uid can return the new code.
     */
    public void setRelationCode(int relationCode) {
        this.relationCode = relationCode;
        UserRelationManager.getInstance().setRelationData(uid, relationCode);
    }

    public long getView() {
        return view;
    }

    public void setView(long view) {
        this.view = view;
    }

    public long getIsDelete() {
        return isDelete;
    }

    public void setIsDelete(long isDelete) {
        this.isDelete = isDelete;
    }

    /**
     * Alias for userAddressId, the same field that getUserAddressId and setUserAddressId use.
     */
    public String getAddressId() {
        return userAddressId;
    }

    public void setAddressId(String addressId) {
        this.userAddressId = addressId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public long getSource() {
        return source;
    }

    public void setSource(long source) {
        this.source = source;
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }

    /**
     * Turns a missing uid into an empty string; methods in this class that read the field directly
     * still see null.
     */
    public String getUid() {
        return uid == null ? "" : uid;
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

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getLike() {
        return like;
    }

    public void setLike(long like) {
        this.like = like;
    }

    public boolean isUserLike() {
        return isUserLike;
    }

    public void setUserLike(boolean userLike) {
        isUserLike = userLike;
    }

    public String getUserAddressId() {
        return userAddressId;
    }

    public void setUserAddressId(String userAddressId) {
        this.userAddressId = userAddressId;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Scales the stored height to a card of the given width while keeping the aspect ratio,
     * truncating toward zero: width 720, height 1280 and cardWidth 360 give scale 1.777… and 640.
     * With width 0 the double division yields Infinity or NaN, which the int cast turns into
     * Integer.MAX_VALUE or 0.
     */
    public int getRealHeight(double cardWidth) {
        double scale = (double) height / width;
        return (int) (cardWidth * scale);
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    /**
     * Turns a null activityName into an empty string.
     */
    public String getActivityName() {
        return activityName == null ? "" : activityName;
    }

    /**
     * Untyped holder; callers have to cast it back to whatever type they stored.
     */
    private Object publishCacheData;

    public Object getPublishCacheData() {
        return publishCacheData;
    }

    public void setPublishCacheData(Object publishCacheData) {
        this.publishCacheData = publishCacheData;
    }

    /**
     * Strictly wider than tall, so a square video does not count as horizontal.
     */
    public boolean isHorizontal() {
        return width > height;
    }

    public int getActivityId() {
        return activityId;
    }

    /**
     * True for any non-zero activityId, negative values included.
     */
    public boolean isActiveVideo() {
        return activityId == 0 ? false : true;
    }

    public BusinessInfoBean getBusinessInfo() {
        return businessInfo;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Label for the follow button: 1 gives "followed", 2 gives "mutual follow" and any other code
     * gives "follow". It switches on the relationCode field, not on getRelationCode, so a value
     * held only in UserRelationManager does not change the label.
     */
    public CharSequence getLickTxt() {
        switch (relationCode) {
            case 1:
                return "已关注";
            case 2:
                return "相互关注";
            default:
                return "关注";
        }
    }

    /**
     * Any entry with a businessInfo counts as a business video, whatever businessInfo's own
     * businessVideo flag says.
     */
    public boolean isBusinessVideo() {
        return businessInfo != null ? true : false;
    }

    /**
     * True when the poster is the linked business's own user; equals is called on uid, so uid has
     * to be non-null whenever businessInfo is set.
     */
    public boolean isBusinessOwnerVideo() {
        return isBusinessVideo() && uid.equals(businessInfo.getUid());
    }

    /**
     * Compares with the logged-in user id from UserCache; a null uid gives false.
     */
    public boolean isUserOwnerVideo() {
        return uid != null ? uid.equals(UserCache.getUserId()) : false;
    }

    public boolean isMiShop() {
        return statBusinessId != null && statBusinessId != 0;
    }

    /**
     * Empty string when no business is linked.
     */
    public String getBusinessName() {
        return isBusinessVideo() ? businessInfo.getShortName() : "";
    }

    public boolean haveConnCard() {
        return videoCardvo != null && videoCardvo.getVideoCard() != null ? true : false;
    }

    private AddressBean addressBean;

    /**
     * Copied from this entry's own location fields on the first call and then cached, so setters
     * such as setPoiName or setCity called afterwards do not reach the returned object.
     */
    public AddressBean getAddressBean() {
        if (addressBean == null) {
            addressBean = new AddressBean();
            addressBean.setPoiName(getPoiName());
            addressBean.setPoiId(getPoiId());
            addressBean.setAddress(getAddress());
            addressBean.setCity(getCity());
            addressBean.setLatitude(getLatitude());
            addressBean.setLongitude(getLongitude());
        }
        return addressBean;
    }

    private AddressBean businessAddressBean;

    /**
     * Returns null while no business is linked; otherwise copies businessInfo's location once,
     * with its addressDetail as the address, and reuses that bean on later calls.
     */
    public AddressBean getBusinessAddressBean() {
        if (businessAddressBean == null && isBusinessVideo()) {
            businessAddressBean = new AddressBean();
            businessAddressBean.setPoiName(businessInfo.getPoiName());
            businessAddressBean.setPoiId(businessInfo.getPoiId());
            businessAddressBean.setAddress(businessInfo.getAddressDetail());
            businessAddressBean.setCity(businessInfo.getCity());
            businessAddressBean.setLatitude(businessInfo.getLatitude());
            businessAddressBean.setLongitude(businessInfo.getLongitude());
        }
        return businessAddressBean;
    }

    /**
     * Key for the player: origin when it is non-empty, otherwise videoId.
     */
    public String getPlayerVideoId() {
        return !TextUtils.isEmpty(origin) ? getOrigin() : videoId;
    }

    /**
     * Width over height as a float, for example 1080 by 1920 gives 0.5625; a height of zero or
     * less returns 0 instead of dividing.
     */
    public float getRatioData() {
        return height > 0 ? (width * 1.f) / (height * 1.f) : 0;
    }

    public boolean isCanPlay(){
        if(status == VideoStatus.SUCCESS ){
            return true;
        }
        return false;
    }

    public boolean isFailed(){
        if(status == VideoStatus.FAILED || status == VideoStatus.ARTIFICIAL ){
            return true;
        }
        return false;
    }

    /**
     * Lists only some fields; status, relation, business and activity data are left out.
     */
    @Override
    public String toString() {
        return "VideoListInfoVO{" +
                "videoId='" + videoId + '\'' +
                ", coverUrl='" + coverUrl + '\'' +
                ", source=" + source +
                ", playUrl='" + playUrl + '\'' +
                ", uid='" + uid + '\'' +
                ", avatar='" + avatar + '\'' +
                ", poiName='" + poiName + '\'' +
                ", address='" + address + '\'' +
                ", nickName='" + nickName + '\'' +
                ", like=" + like +
                ", isUserLike=" + isUserLike +
                ", title='" + title + '\'' +
                ", description='" + description + '\'' +
                ", userAddressId='" + userAddressId + '\'' +
                ", width='" + width + '\'' +
                ", height='" + height + '\'' +
                '}';
    }

}
