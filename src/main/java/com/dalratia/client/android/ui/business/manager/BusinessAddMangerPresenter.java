/*
 * Fetches member pages through the shared ShopDataHelper singleton and sends promote and demote
 * uid lists through ShopApi, passing results back to the add-manager view. The activity's refresh
 * calls loadData, its load-more calls loadMoreMemberData, and its commit calls commitData. Every
 * result is dropped when the view is no longer attached.
 */
package com.dalratia.client.android.ui.business.manager;

import android.content.Context;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.network.apis.ShopApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;

import java.util.ArrayList;
import java.util.List;

public class BusinessAddMangerPresenter extends MvpBasePresenter<BusinessAddManagerView> {

    BusinessAddMangerPresenter() {
        // The helper is a singleton shared with BusinessMangerPresenter, which sets its own tag
        // the same way.
        ShopDataHelper.getInstance().setTag(getClass().getSimpleName());
    }

    public void loadData() {
        // Requests the first page; false is passed through to requestMember here, while load-more
        // passes true.
        loadMember(false);
    }

    public void loadMoreMemberData() {
        // Returns without a request when the helper has no further page.
        boolean hasMore = ShopDataHelper.getInstance().checkHasMore();
        if (!hasMore) {
            return;
        }
        loadMember(true);
    }

    private void loadMember(boolean isRefresh) {
        ShopDataHelper.getInstance().requestMember(isRefresh, (shopModeList, bRefresh, bHasMore) -> {
            // The callback's own has-more flag is ignored, and the helper is asked again, so the
            // view gets the helper's state after this page.
            onMemberDataLoadSuccess(shopModeList, bRefresh, ShopDataHelper.getInstance().checkHasMore());
        });
    }

    private void onMemberDataLoadSuccess(List<ShopMangerBaseModel> shopModeList, boolean isRefresh, boolean hasMore) {
        if (getRealView() != null) {
            getRealView().onShopMemberListLoaded(shopModeList, isRefresh, hasMore);
        }
    }

    /**
     * Sends both uid lists for the business in one request. Success and error each reach the view
     * only if it is still attached.
     */
    public void commitData(Context context, long businessId, List<String> promoteList, List<String> demoteList) {
        ShopApi.sendAdminChange(businessId, promoteList, demoteList, new CommonCallback<StringDataVo>(true, context) {
            @Override
            public void onDataSuccess(StringDataVo data) {
                super.onDataSuccess(data);
                if (getRealView() != null) {
                    getRealView().onChangeSuccess();
                }
            }

            @Override
            public void onDataError(int code, String message) {
                super.onDataError(code, message);
                if (getRealView() != null) {
                    getRealView().onChangeError(message);
                }
            }
        });
    }

    /**
     * Maps models to their uids in order, and returns an empty list for a null or empty input.
     */
    private List<String> getDataList(List<ShopMangerBaseModel> modelList) {
        List<String> userIds = new ArrayList<>();
        if (modelList == null || modelList.size() == 0) {
            return userIds;
        }
        for (ShopMangerBaseModel mangerBaseModel : modelList) {
            userIds.add(mangerBaseModel.getUid());
        }
        return userIds;
    }

}
