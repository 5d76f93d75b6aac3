/*
 * Represents one shop user as a list item of type 27, sharing the ShopMangerBaseModel interface
 * with invites. Ownership checks go through UserCache by uid. The relation code is read from and
 * written to the UserRelationManager singleton, so any cached value for this uid overrides the
 * stored field.
 */
package com.dalratia.client.android.component.network.entities.shop;

import android.text.TextUtils;

import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.manager.UserRelationManager;

import java.io.Serializable;

public class ShopOwnerBean implements Serializable, ShopMangerBaseModel {

    private String uid;
    private String conName;
    private String avatar;
    private int relationCode;
    /**
     * Set to true by ShopBean's admin list builders and to false by
     * ShopMemberListResult.getModelList.
     */
    private boolean isShopAdmin;
    private long totalView;

    @Override
    public int getItemType() {
        return 27;
    }

    @Override
    public String getId() {
        return uid;
    }

    public String getUid() {
        return uid;
    }

    @Override
    public String getUserLogo() {
        return avatar;
    }

    @Override
    public String getUserName() {
        return conName;
    }

    @Override
    public boolean isWxInvite() {
        return false;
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


    public String getConName() {
        return conName;
    }

    public void setConName(String conName) {
        this.conName = conName;
    }

    public int getRelationCode() {
        int preCode = UserRelationManager.getInstance().getRelationCode(uid);
        // -1: no cached relation, fall back to the stored code
        return preCode == -1 ? relationCode : preCode;
    }

    public boolean isShopAdminOfMine() {
        return isShopAdmin() && isMine();
    }

    public boolean isMine() {
        return UserCache.checkIsOwner(uid);
    }

    public boolean isMemberOfMine() {
        // True only when UserCache accepts the uid and that uid is non-empty.
        return isMine() && isRegister();
    }

    public boolean isShopAdmin() {
        return isShopAdmin;
    }

    public boolean isRegister() {
        // A null or empty uid counts as not registered; isMemberOfMine relies on this.
        return !TextUtils.isEmpty(uid);
    }

    public void setRelationCode(int relationCode) {
        this.relationCode = relationCode;
        // Also writes to the shared cache, so any bean with the same uid reads this code from
        // getRelationCode.
        UserRelationManager.getInstance().setRelationData(uid, relationCode);
    }

    public void setShopAdmin(boolean shopAdmin) {
        isShopAdmin = shopAdmin;
    }

    public long getTotalView() {
        return totalView;
    }

    public void setTotalView(long totalView) {
        this.totalView = totalView;
    }

    @Override
    public String getInviteeId() {
        // Always null here; ShopInviteBean is the type that returns a real invitee id.
        return null;
    }
}
