/*
 * Callbacks through which BusinessAddMangerPresenter hands the add-manager activity each member
 * page with its paging flags, and the outcome of sending admin changes.
 */
package com.dalratia.client.android.ui.business.manager;

import com.dalratia.client.android.component.common.base.BaseView;
import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;

import java.util.List;

public interface BusinessAddManagerView extends BaseView {
    void onShopMemberListLoaded(List<ShopMangerBaseModel> shopModeList, boolean isRefresh, boolean hasMore);
    void onChangeSuccess();
    void onChangeError(String errorMsg);
}
