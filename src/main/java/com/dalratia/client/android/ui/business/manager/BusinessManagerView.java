/*
 * Callbacks for the shop management screen: the shop list with the chosen shop, that shop's
 * managers, and member pages with refresh and has-more flags.
 */
package com.dalratia.client.android.ui.business.manager;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;

import java.util.List;

public interface BusinessManagerView extends BaseView {
    void onShopListLoaded(List<ShopBean> shopListDataVAList, ShopBean currentShop);
    void onShopManagerListLoaded(List<ShopMangerBaseModel> shopModeList);
    void onShopMemberListLoaded(List<ShopMangerBaseModel> shopModeList, boolean isRefresh, boolean hasMore);
}
