/*
 * Member entry contract for shop management; nearly all getters and flags, but it declares
 * setRelationCode, so the relation code is the one writable value in the contract.
 */
package com.dalratia.client.android.component.common.dataModel.business.shop;

import com.dalratia.client.android.component.common.dataModel.base.BaseModel;

public interface ShopMangerBaseModel extends BaseModel {
    String getId();

    String getUid();

    void setRelationCode(int relationCode);

    int getRelationCode();

    boolean isMine();

    boolean isMemberOfMine();

    boolean isShopAdmin();

    boolean isShopAdminOfMine();

    boolean isRegister();

    boolean isWxInvite();

    String getUserLogo();

    String getUserName();

    String getInviteeId();
}
