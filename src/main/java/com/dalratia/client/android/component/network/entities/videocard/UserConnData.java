package com.dalratia.client.android.component.network.entities.videocard;

import android.text.TextUtils;
import com.dalratia.client.android.component.common.data.conts.UserAddConnType;
import com.dalratia.client.android.component.network.entities.AddressBean;

import java.io.Serializable;

/**
 * One contact method of a user (UserAddConnType: 0 mobile, 1 fixed phone, 2 address, 3 QR code,
 * 4 WeChat mini-program code, 5 enterprise WeChat): its title and content, picture, icon, text colour,
 * the hours it is answered (timeRange), order, whether it is shown, and for an address its place.
 * itemSelect / itemSelectIndex hold a pick in a list and are left out of JSON.
 */
public class UserConnData implements Serializable {

    private Integer id;
    private String uid;
    private int type;
    private String title;
    private String content;
    private String picUrl;
    private String icon;
    private String fontColor;
    private String timeRange;
    private Integer sort;
    private boolean show;
    private AddressBean detail;
    private transient boolean itemSelect;
    private transient int itemSelectIndex;

    public Integer getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public int getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getIcon() {
        return icon;
    }

    public String getFontColor() {
        return fontColor;
    }

    public String getTimeRange() {
        return timeRange;
    }

    public Integer getSort() {
        return sort;
    }

    public boolean isShow() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public AddressBean getDetail() {
        return detail;
    }

    public boolean isMobile() {
        return type == UserAddConnType.MOBILE;
    }

    public boolean isMap() {
        return type == UserAddConnType.ADDRESS;
    }

    public boolean isQr() {
        return type == UserAddConnType.QR;
    }

    public boolean isWxPrg() {
        return type == UserAddConnType.WX_PRG;
    }

    public boolean isQyWx() {
        return type == UserAddConnType.QY_WX;
    }

    public boolean isHaveTimeRange() {
        return !TextUtils.isEmpty(timeRange);
    }

    /**
     * The title, or the name of the kind when there is none.
     */
    public String getFormatTitle() {
        if (!TextUtils.isEmpty(title)) {
            return title;
        }
        switch (type) {
            case UserAddConnType.MOBILE:
                return "手机";
            case UserAddConnType.FIXED_PHONE:
                return "固定电话";
            case UserAddConnType.ADDRESS:
                return "地址";
            case UserAddConnType.QR:
                return "二维码";
            case UserAddConnType.WX_PRG:
                return "微信小程序";
            case UserAddConnType.QY_WX:
                return "企业微信";
            default:
                return "";
        }
    }

    /**
     * The line under the title: the place for an address, else the content.
     */
    public String getShowContent() {
        if (isMap()) {
            return getAddressTitle();
        }
        return content == null ? "" : content;
    }

    /**
     * The place name of an address (its address when it has no name), else the title.
     */
    public String getAddressTitle() {
        if (detail != null) {
            return !TextUtils.isEmpty(detail.getPoiName()) ? detail.getPoiName() : detail.getAddress();
        }
        return getFormatTitle();
    }

    /**
     * What the header shows for a mini-program or enterprise WeChat: the title, else the kind.
     */
    public String getWxTitle() {
        return getFormatTitle();
    }

    public boolean isItemSelect() {
        return itemSelect;
    }

    public void setItemSelect(boolean itemSelect) {
        this.itemSelect = itemSelect;
    }

    public int getItemSelectIndex() {
        return itemSelectIndex;
    }

    public void setItemSelectIndex(int itemSelectIndex) {
        this.itemSelectIndex = itemSelectIndex;
    }
}
