/*
 * Pages through business order videos for one category and address, accumulating the pages in one
 * list. requestOrderVideo moves the page counter and calls BusinessApi. On success it updates
 * hasMore, tags the new items and appends them, or replaces the list on page one, before
 * forwarding the result; errors and finish are forwarded too. The category, its name and the
 * address must be set beforehand, and clearData resets paging for a fresh start.
 */
package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.network.apis.BusinessApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.business.BusinessOrderVideoItem;
import com.dalratia.client.android.component.network.entities.business.BusinessOrderVideoList;

import java.util.ArrayList;
import java.util.List;

public class BusinessOrderDataHelper {
    private static BusinessOrderDataHelper instance;
    private AddressBean addressBean;
    private List<BusinessOrderVideoItem> orderData = new ArrayList<>();
    /**
     * One-based; a value of 1 means the list is replaced rather than appended to.
     */
    private int pageNum = 1;
    private int pageSize = 20;
    private boolean hasMore = true;
    private int categoryId;
    private String categoryName;

    private BusinessOrderDataHelper() {
    }


    public static BusinessOrderDataHelper getInstance() {
        if (instance == null) {
            synchronized (BusinessOrderDataHelper.class) {
                if (instance == null) {
                    instance = new BusinessOrderDataHelper();
                }
            }
        }
        return instance;
    }


    public void requestOrderVideo(boolean isLoadMore, CommonCallback<BusinessOrderVideoList> commonCallback) {
        // A category id of 0 counts as unset. The caller then gets onDataError(404, "") followed
        // by onFinish, and the page counter is left unchanged.
        if (categoryId == 0 || addressBean == null) {
            commonCallback.onDataError(404, "");
            commonCallback.onFinish();
            return;
        }
        // The counter moves before the request is sent, so getPageNum reports the page being
        // fetched.
        if (isLoadMore) {
            pageNum += 1;
        } else {
            pageNum = 1;
        }

        BusinessApi.requestBusinessOrder(categoryId, addressBean.getCity(), addressBean.getProvince(), UserCache.getUserId(), pageNum, pageSize, new CommonCallback<BusinessOrderVideoList>() {
            @Override
            public void onDataSuccess(BusinessOrderVideoList result) {
                super.onDataSuccess(result);
                // A full page is taken to mean more remain. With pageSize 20, a page of 20 items
                // leaves hasMore true and a page of 13 sets it false.
                hasMore = result.getData() != null && result.getData().getData() != null && result.getData().getData().size() >= pageSize;
                if (result.getData() != null && result.getData().getData() != null) {
                    // isFirst() reads pageNum when the response arrives, so a page-one response
                    // clears earlier items before these are added.
                    setOrderData(result.getData().getData(), isFirst());
                }
                commonCallback.onDataSuccess(result);
            }

            @Override
            public void onDataError(int error, String errorMessage) {
                super.onDataError(error, errorMessage);
                // After a failure, checkHasMore stays false until clearData or a later successful
                // response sets it again.
                hasMore = false;
                commonCallback.onDataError(error, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                commonCallback.onFinish();
            }
        });

    }

    public List<BusinessOrderVideoItem> getOrderData() {
        return orderData;
    }

    /**
     * Marks every item as an order video and stamps it with the categoryName current at that
     * moment, then adds the items.
     */
    public void setOrderData(List<BusinessOrderVideoItem> data, boolean isFirst) {
        if (isFirst) {
            orderData.clear();
        }
        for (BusinessOrderVideoItem item : data) {
            item.setOrderVideo(true);
            item.setCategoryName(categoryName);
        }
        orderData.addAll(data);
    }

    public int getPageNum() {
        return pageNum;
    }

    public boolean checkHasMore() {
        return hasMore;
    }

    public boolean isFirst() {
        return pageNum == 1;
    }

    /**
     * Restores the paging state a new instance starts with, keeping the address, category and
     * name.
     */
    public void clearData() {
        pageNum = 1;
        hasMore = true;
        orderData.clear();
    }

    public AddressBean getAddressBean() {
        return addressBean;
    }

    public void setAddressBean(AddressBean addressBean) {
        this.addressBean = addressBean;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }


    public void setTag(String tag) {
        BusinessApi.setTag(tag);
    }

    public void cancelAllRequest() {
        BusinessApi.cancelRequestByTag();
    }
}
