/*
 * Represents a shop invitation as a ShopMangerBaseModel list item of type 28, so invites can sit
 * in the same lists as ShopOwnerBean members. The user checks return fixed false, null or zero,
 * and setRelationCode does nothing, because this bean has no uid field. Display name and logo come
 * from the invitee fields.
 */
package com.dalratia.client.android.component.network.entities.shop;

import android.text.TextUtils;

import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;

import java.io.Serializable;

public class ShopInviteBean implements Serializable, ShopMangerBaseModel {

    private String id;
    private int businessId;
    private String inviterUid;
    private String inviteeId;
    private String inviteeName;
    private String avatar;
    private int type;
    private int status;


    @Override
    public int getItemType() {
        return 28;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public int getRelationCode() {
        return 0;
    }

    /**
     * Does nothing, so getRelationCode stays 0 after any call.
     */
    @Override
    public void setRelationCode(int relationCode) {

    }

    @Override
    public String getUid() {
        return null;
    }

    @Override
    public boolean isMemberOfMine() {
        return false;
    }

    @Override
    public boolean isMine() {
        return false;
    }

    @Override
    public boolean isRegister() {
        return false;
    }

    @Override
    public boolean isShopAdmin() {
        return false;
    }

    @Override
    public boolean isShopAdminOfMine() {
        return false;
    }

    public int getBusinessId() {
        return businessId;
    }

    public String getInviterUid() {
        return inviterUid;
    }

    @Override
    public String getInviteeId() {
        return inviteeId;
    }

    public String getInviteeName() {
        return inviteeName;
    }

    public int getType() {
        return type;
    }

    public int getStatus() {
        return status;
    }

    public String getAvatar() {
        return avatar;
    }

    @Override
    public String getUserLogo() {
        return avatar;
    }

    @Override
    public String getUserName() {
        // Falls back to inviteeId when the name is null or empty: name "" with id "x1" gives "x1".
        return TextUtils.isEmpty(inviteeName) ? inviteeId : inviteeName;
    }

    @Override
    public boolean isWxInvite() {
        // Only type 1 counts as a Wx invite; any other type returns false.
        return type == 1;
    }
}
