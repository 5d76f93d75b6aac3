/*
 * Read-only contract for one user entry in a ShareOrderModel list, including an isEmptyData flag.
 */
package com.dalratia.client.android.component.common.dataModel.business;

import com.dalratia.client.android.component.common.dataModel.base.BaseModel;

public interface ShareOrderUserModel extends BaseModel {
    boolean isMine();

    String getUid();

    String getAvatar();

    String getUserName();

    boolean isEmptyData();

    String getTime();
}
