package com.dalratia.client.android.component.network.entities.liebian;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.dalratia.client.android.component.network.constants.Constants;
import com.dalratia.client.android.component.network.entities.UserInfoBean;

/**
 * A user in a fission ranking: the user fields of UserInfoBean plus the rank and how many opened the share.
 */
public class FassionUserData extends UserInfoBean implements MultiItemEntity {

    private int index;
    private int openNum;

    public int getIndex() {
        return index;
    }

    public int getOpenNum() {
        return openNum;
    }

    @Override
    public int getItemType() {
        return Constants.ShopOrderItemType.ITEM_TYPE_SHOP_ORDER;
    }
}
