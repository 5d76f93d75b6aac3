package com.dalratia.client.android.component.network.entities;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalratia.client.android.component.network.constants.Constants;
import com.example.component_suspensionindexbar.IndexBar.bean.BaseIndexPinyinBean;

import java.io.Serializable;

/**
 * A phone contact of the device, with its invite status in the team (mobileStatus 0 none,
 * 1 invited, 2 joined) and whether it is picked for a multi invite.
 */
public class ContactBean extends BaseIndexPinyinBean implements Serializable, MultiItemEntity {

    private String name;
    private String phone;
    private Integer mobileStatus;
    private boolean selectInvite;

    public ContactBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }

    public String getName() {
        return name;
    }

    public String getPhone() {
        return phone;
    }

    public void setMobileStatus(Integer mobileStatus) {
        this.mobileStatus = mobileStatus;
    }

    public boolean isSelectInvite() {
        return selectInvite;
    }

    public void setSelectInvite(boolean selectInvite) {
        this.selectInvite = selectInvite;
    }

    public boolean isInvited() {
        return mobileStatus != null && mobileStatus == 1;
    }

    public boolean isJoin() {
        return mobileStatus != null && mobileStatus == 2;
    }

    /** The index bar files a contact under the first letter of its name. */
    @Override
    public String getTarget() {
        return name;
    }

    @Override
    public int getItemType() {
        return Constants.ShopUserInviteItemType.ITEM_TYPE_SHOP_CONTACT_INVITE;
    }
}
