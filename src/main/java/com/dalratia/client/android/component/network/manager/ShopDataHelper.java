package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.common.dataModel.business.shop.ShopMangerBaseModel;
import com.dalratia.client.android.component.network.apis.NoticeApi;
import com.dalratia.client.android.component.network.apis.ShopApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.StringDataVo;
import com.dalratia.client.android.component.network.entities.notice.NoticeShopResult;
import com.dalratia.client.android.component.network.entities.shop.ShopBean;
import com.dalratia.client.android.component.network.entities.shop.ShopListResult;
import com.dalratia.client.android.component.network.entities.shop.ShopMemberInviteResult;
import com.dalratia.client.android.component.network.entities.shop.ShopMemberListResult;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

/**
 * Process-wide holder of the shop list, the current shop, member and invite paging state, and
 * unread notice counts keyed by business id.
 */
public class ShopDataHelper {
    private static ShopDataHelper instance;
    private int pageNum = 0;
    private int regPageNum = 0;
    private int pageSize = 20;
    private List<ShopBean> shopList;
    private ShopBean curShop;
    private boolean hasMore = true, regHasMore = true, haveMemberData = false;
    private HashMap<Long, Integer> newNoticeData;

    private ShopDataHelper() {
    }

    /**
     * Creates the single instance lazily. The second null check inside the lock stops two racing
     * callers from each creating one.
     */
    public static ShopDataHelper getInstance() {
        if (instance == null) {
            synchronized (ShopDataHelper.class) {
                if (instance == null) {
                    instance = new ShopDataHelper();
                }
            }
        }
        return instance;
    }

    public void setTag(String oldTag) {
        ShopApi.setTag(oldTag);
    }

    public void cancelAllRequest() {
        ShopApi.cancelRequestByTag();
    }

    /**
     * Loads the user's shops. A businessId above zero makes that shop the default, while zero or
     * below keeps whichever shop is already flagged default. The listener is called on success and
     * on error.
     */
    public void requestShopList(final long businessId, OnShopListDataLoadListener dataLoadListener) {
        ShopApi.requestShopList(new CommonCallback<ShopListResult>() {
            @Override
            public void onDataSuccess(ShopListResult data) {
                super.onDataSuccess(data);
                onShopListLoadSuccess(businessId, dataLoadListener, data.getData());
            }

            @Override
            public void onDataError(int errorCode, String message) {
                super.onDataError(errorCode, message);
                // An error is reported as an empty load: shopList becomes null, and the listener
                // gets a null list, an empty admin list and a null shop.
                onShopListLoadSuccess(businessId, dataLoadListener, null);
            }
        });
    }

    public void requestShopList(OnShopListDataLoadListener dataLoadListener) {
        requestShopList(0, dataLoadListener);
    }

    /**
     * Replaces the cached list, then rewrites the default flags on the returned beans so that only
     * the requested shop is marked default.
     */
    private void onShopListLoadSuccess(long businessId, OnShopListDataLoadListener dataLoadListener, List<ShopBean> shopBeans) {
        shopList = shopBeans;
        ShopBean shopBean = getShopWithBusinessId(businessId, shopBeans);
        if (shopBean == null) {
            shopBean = getDefaultShop(shopBeans);
        } else if (!shopBean.isDefault()) {
            // Clear the old default first, because getDefaultShop returns the first flagged shop
            // and must return the requested one afterwards.
            ShopBean defShop = getDefaultShop(shopBeans);
            if (defShop != null) {
                defShop.setDefault(false);
            }
            shopBean.setDefault(true);
        }
        // Stays an empty list rather than null when no shop is found.
        List<ShopMangerBaseModel> adminList = new ArrayList<>();
        if (shopBean != null) {
            adminList = shopBean.getAdminModelList();
        }
        if (dataLoadListener != null) {
            dataLoadListener.onShopListDataLoaded(getShopList(), adminList, shopBean);
        }
    }

    /**
     * Pages through the members of curShop, with 1-based pages. A fresh load restarts at page 1
     * and clears haveMemberData. Without a current shop, the listener gets an empty first page
     * with hasMore false.
     */
    public void requestMember(boolean isLoadMore, OnShopMemberDataLoadListener listener) {
        if (curShop == null) {
            onShopMemberLoaded(new ArrayList<>(), true, false, listener);
            return;
        }
        if (isLoadMore) {
            // Advances before the request and is not rolled back if the request fails.
            ++pageNum;
        } else {
            pageNum = 1;
            haveMemberData = false;
        }
        ShopApi.requestShopMember(curShop.getBusinessId(), pageNum, pageSize, new CommonCallback<ShopMemberListResult>() {
            @Override
            public void onDataSuccess(ShopMemberListResult data) {
                super.onDataSuccess(data);
                // A full page (size at least pageSize, 20) means another page may exist. A short,
                // empty or null page ends paging.
                hasMore = data.getData() != null && data.getData().size() >= pageSize;
                // Records that the first member page had rows, which makes checkIsRealFirst false
                // for the invite list.
                if (isFirst() && data.getData() != null && data.getData().size() > 0) {
                    haveMemberData = true;
                }
                onShopMemberLoaded(data.getModelList(), isFirst(), checkHasMore(), listener);
            }

            @Override
            public void onDataError(int errorCode, String message) {
                super.onDataError(errorCode, message);
                hasMore = false;
                onShopMemberLoaded(new ArrayList<>(), isFirst(), checkHasMore(), listener);
            }
        });
    }

    /**
     * Pages through the invite list of curShop with its own counter. Without a current shop, the
     * listener gets an empty page with hasMore true.
     */
    public void requestMemberRegister(boolean isLoadMore, OnShopMemberDataLoadListener listener) {
        if (curShop == null) {
            onShopMemberLoaded(new ArrayList<>(), true, true, listener);
            return;
        }
        if (isLoadMore) {
            ++regPageNum;
        } else {
            regPageNum = 1;
        }
        ShopApi.requestShopInvite(curShop.getBusinessId(), regPageNum, pageSize, new CommonCallback<ShopMemberInviteResult>() {
            @Override
            public void onDataSuccess(ShopMemberInviteResult data) {
                super.onDataSuccess(data);
                regHasMore = data.getData() != null && data.getData().size() >= pageSize;
                // isFirst here is true only when both lists are on page 1 and the first member
                // page was empty. Example: member page 1 returned 0 rows, so invite page 1 is
                // reported as first.
                onShopMemberLoaded(data.getModelList(), checkIsRealFirst(), checkRegHasMore(), listener);
            }

            @Override
            public void onDataError(int errorCode, String message) {
                super.onDataError(errorCode, message);
                regHasMore = false;
                onShopMemberLoaded(new ArrayList<>(), checkIsRealFirst(), checkRegHasMore(), listener);
            }
        });
    }

    private void onShopMemberLoaded(List<ShopMangerBaseModel> list, boolean isFirst, boolean hasMore, OnShopMemberDataLoadListener listener) {
        // The listener is called without a null check, unlike the shop list and notice listeners.
        listener.onShopMemberDataLoaded(list, isFirst, hasMore);
    }

    /**
     * Replaces newNoticeData with the unread count per business id. On error the previous map is
     * kept and the listener is not called.
     */
    public void getShopNotReadNum(OnShopNoticeLoadListener listener) {
        NoticeApi.getMiShopNoticeNotReadNum(new CommonCallback<NoticeShopResult>() {
            @Override
            public void onDataSuccess(NoticeShopResult data) {
                super.onDataSuccess(data);
                newNoticeData = data.getData();
                if (listener != null) {
                    listener.onShopNoticeDataLoaded(checkHaveNewNotice());
                }
            }
        });
    }

    public void setShopNoticeRead(long businessId) {
        // Zero means no business, so no request is sent. The local count is set to 0 only after
        // the server confirms.
        if (businessId == 0) {
            return;
        }
        NoticeApi.setMiShopNoticeRead(businessId, new CommonCallback<StringDataVo>() {
            @Override
            public void onDataSuccess(StringDataVo data) {
                super.onDataSuccess(data);
                if (newNoticeData != null) {
                    newNoticeData.put(businessId, 0);
                }
            }
        });
    }

    /**
     * True when some business other than the given shop has a positive unread count.
     */
    public boolean checkNeedShowNotice(final ShopBean shopBean) {
        if (shopBean == null || newNoticeData == null) {
            return false;
        }
        final Set<Long> businessIds = newNoticeData.keySet();
        for (final Long aLong : businessIds) {
            Integer data = newNoticeData.get(aLong);
            // aLong is unboxed for the comparison, so ids compare by value.
            if (data != null && data > 0 && shopBean.getBusinessId() != aLong) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the given shop's own unread count is positive.
     */
    public boolean checkCurShopHaveNotice(final ShopBean shopBean) {
        if (shopBean == null || newNoticeData == null) {
            return false;
        }
        final Set<Long> businessIds = newNoticeData.keySet();
        for (final Long aLong : businessIds) {
            final Integer data = newNoticeData.get(aLong);
            if (data != null && data > 0 && shopBean.getBusinessId() == aLong) {
                return true;
            }
        }
        return false;
    }

    public boolean checkHaveNewNotice() {
        if (newNoticeData == null) {
            return false;
        }
        final Set<Long> businessIds = newNoticeData.keySet();
        for (final Long aLong : businessIds) {
            Integer data = newNoticeData.get(aLong);
            if (data != null && data > 0) {
                return true;
            }
        }
        return false;
    }

    public boolean checkHaveNewNotice(final ShopBean shopBean) {
        if (shopBean == null || newNoticeData == null || newNoticeData.isEmpty()) {
            return false;
        }
        // The long id is boxed to Long to match the map keys.
        final Integer data = newNoticeData.get(shopBean.getBusinessId());
        return data != null && data > 0;
    }

    /**
     * Marks as read every business with unread notices that is missing from businessList. A null
     * or empty list changes nothing.
     */
    public void checkToSetLogoutShopNotice(List<ShopBean> businessList) {
        if (businessList == null || businessList.isEmpty()) {
            return;
        }
        // This also guarantees that newNoticeData is non-null for the loop below.
        if (!checkHaveNewNotice()) {
            return;
        }
        final Set<Long> businessIds = newNoticeData.keySet();
        for (final Long aLong : businessIds) {
            boolean needSet = false;
            for (final ShopBean shopBean : businessList) {
                if (shopBean.getBusinessId() == aLong) {
                    needSet = true;
                }
            }
            if (!needSet) {
                final Integer data = this.newNoticeData.get(aLong);
                if (data != null && data > 0) {
                    // The callback only overwrites an existing key, so the key set being iterated
                    // keeps its size.
                    setShopNoticeRead(aLong);
                }
            }
        }
    }

    public void setCurShop(ShopBean shopBean) {
        this.curShop = shopBean;
    }

    private ShopBean getCurShop() {
        return curShop;
    }

    public List<ShopBean> getShopList() {
        return shopList;
    }

    /**
     * The int id is widened for comparison. Returns null when the list is empty or no shop
     * matches.
     */
    public List<ShopMangerBaseModel> getAdminList(int businessId) {
        if (shopList == null || shopList.size() == 0) {
            return null;
        }
        for (ShopBean shopBean : shopList) {
            if (shopBean.getBusinessId() == businessId) {
                return shopBean.getAdminModelList();
            }
        }
        return null;
    }

    public ShopBean getDefaultShop() {
        return getDefaultShop(shopList);
    }

    /**
     * Returns the first shop flagged default, or null.
     */
    private ShopBean getDefaultShop(List<ShopBean> shopBeans) {
        if (shopBeans != null && shopBeans.size() > 0) {
            for (ShopBean shopBean : shopBeans) {
                if (shopBean.isDefault()) {
                    return shopBean;
                }
            }
        }
        return null;
    }

    private ShopBean getShopWithBusinessId(long businessId, List<ShopBean> shopBeans) {
        // Zero or below means no shop was requested, so the caller falls back to the default.
        if (businessId <= 0) {
            return null;
        }
        if (shopBeans != null && shopBeans.size() > 0) {
            for (ShopBean shopBean : shopBeans) {
                if (shopBean.getBusinessId() == businessId) {
                    return shopBean;
                }
            }
        }
        return null;
    }

    public ShopBean getShopWithUId(String shopUId) {
        if (shopList == null || shopList.size() == 0 || shopUId == null) {
            return null;
        }
        for (ShopBean shopBean : shopList) {
            if (shopUId.equals(shopBean.getUid())) {
                return shopBean;
            }
        }
        return null;
    }

    public boolean isFirst() {
        return pageNum == 1;
    }

    public boolean checkHasOrderOrRegMore() {
        return checkHasMore() || checkRegHasMore();
    }

    public boolean checkHasMore() {
        return hasMore;
    }

    /**
     * True until the invite list is requested after a reset. isRegFirst instead means page 1 was
     * the last invite page requested.
     */
    public boolean isRegFirstLoad() {
        return regPageNum == 0;
    }

    private boolean isRegFirst() {
        return regPageNum == 1;
    }

    private boolean checkRegHasMore() {
        return regHasMore;
    }

    private boolean checkIsRealFirst() {
        return isFirst() && isRegFirst() && !haveMemberData;
    }

    /**
     * True only when there are at least two shops.
     */
    public boolean checkHaveMoreShop() {
        return shopList != null && shopList.size() >= 2;
    }

    /**
     * Clears the cached list in place, so a list returned earlier by getShopList is emptied too.
     * Notice counts and haveMemberData are kept.
     */
    public void clearData() {
        if (shopList != null) {
            shopList.clear();
        }
        setCurShop(null);
        resetDataState();
    }

    /**
     * Page counters go back to 0 so the next load starts at page 1, and both lists assume more
     * data until a response says otherwise.
     */
    public void resetDataState() {
        regPageNum = 0;
        pageNum = 0;
        hasMore = true;
        regHasMore = true;
    }

    public interface OnShopListDataLoadListener {
        void onShopListDataLoaded(List<ShopBean> dataList, List<ShopMangerBaseModel> managerBases, ShopBean curShop);
    }

    public interface OnShopNoticeLoadListener {
        void onShopNoticeDataLoaded(boolean hasNewNotice);
    }

    public interface OnShopMemberDataLoadListener {
        void onShopMemberDataLoaded(List<ShopMangerBaseModel> dataList, boolean isFirst, boolean hasMore);
    }

}
