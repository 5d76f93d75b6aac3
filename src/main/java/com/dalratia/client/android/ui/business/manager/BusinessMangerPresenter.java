/*
 * Drives the shop management screen: it loads the shop list for a chosen shop, pushes its managers
 * to the view, then pages through its members. Admins also page through registered members after
 * the regular ones. Paging state lives in the shared ShopDataHelper singleton, so loadData has to
 * run before loadMoreMemberData for the same shop. It also sends two shop settings through
 * ShopApi.
 */
package com.dalratia.client.android.ui.business.manager;

import com.dalratia.client.android.component.common.base.MvpBasePresenter;
import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.network.apis.ShopApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.manager.ShopDataHelper;

import java.util.List;

public class BusinessMangerPresenter extends MvpBasePresenter<BusinessManagerView> {

    BusinessMangerPresenter() {
        ShopDataHelper.getInstance().setTag(getClass().getSimpleName());
    }

    public void loadData(long currentShopId) {
         // The selected shop becomes the helper's current shop before the view is told. Its
         // members load even when the view has gone.
         ShopDataHelper.getInstance().requestShopList(currentShopId, (shopListDataVAList, shopModeList, selectShop) -> {
            ShopDataHelper.getInstance().setCurShop(selectShop);
            if (getRealView() != null) {
                getRealView().onShopListLoaded(shopListDataVAList, selectShop);
                getRealView().onShopManagerListLoaded(shopModeList);
            }
            loadMember(selectShop);
        });
    }


    private void loadMember(ShopBean bean){
        if (bean == null){
            return;
        }
        // Clears the helper's paging state, so a newly chosen shop starts again from its first
        // page.
        ShopDataHelper.getInstance().resetDataState();
        loadMember(false, bean);
    }


    public void loadMoreMemberData(ShopBean shopBean) {
        if (shopBean == null){
            return;
        }
        // Gives up when neither regular nor registered members have another page. Otherwise
        // regular members are paged first, and registered members follow once those run out.
        boolean isMore = ShopDataHelper.getInstance().checkHasOrderOrRegMore();
        if (!isMore){
            return;
        }
        if (ShopDataHelper.getInstance().checkHasMore()){
            loadMember(true, shopBean);
        }else {
            loadMemberRegister(true);
        }
    }

    public void loadMember(boolean isRefresh, ShopBean shopBean) {
        if (shopBean == null) {
            return;
        }
        ShopDataHelper.getInstance().requestMember(isRefresh, (shopModeList, bRefresh, bHasMore) -> {
            // Non-admins get the helper's own has-more flag unchanged.
            if (!shopBean.isAdmin()) {
                onMemberDataLoadSuccess(shopModeList, bRefresh, bHasMore);
                return;
            }
            // Admins are always told more may follow, because the registered list comes after the
            // regular one.
            onMemberDataLoadSuccess(shopModeList, bRefresh, true);
            // admins also see registered members once the regular member list is exhausted
            if (!bHasMore) {
                loadMemberRegister(false);
            }
        });
    }

    /**
     * Called with false for the first registered page right after the regular list runs out, and
     * with true from load-more.
     */
    private void loadMemberRegister(boolean isRefresh) {
        ShopDataHelper.getInstance().requestMemberRegister(isRefresh, (shopModeList, bRefresh, bHasMore) -> {
           onMemberDataLoadSuccess(shopModeList, bRefresh, bHasMore);
        });
    }

    private void onMemberDataLoadSuccess(List<ShopMangerBaseModel> shopModeList, boolean isRefresh, boolean hasMore) {
        if (getRealView() != null) {
            getRealView().onShopMemberListLoaded(shopModeList, isRefresh, hasMore);
        }
    }

    public void setIsAllCanSee(ShopBean bean, boolean canSee) {
        if (bean == null){
            return;
        }
        ShopApi.setMemberAllCanSee(bean.getBusinessId(), canSee, new CommonCallback<StringDataVo>() {
            @Override
            public void onDataSuccess(StringDataVo data) {
                // The local flag changes only after the server accepts the setting. On failure the
                // bean keeps its old value.
                bean.setAllCanSee(canSee);
            }
        });
    }

    public void setShopDefault(ShopBean bean) {
        if (bean == null){
            return;
        }
        // Only the server is told here; the local default flag was already changed by ShopAdapter
        // on tap.
        ShopApi.setShopDefault(bean.getBusinessId(), new CommonCallback<StringDataVo>() {
        });
    }

}
