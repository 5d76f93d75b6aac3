/*
 * Pages through recommended business videos for one category and address, accumulating them in
 * recData in pages of ten. requestRecommendVideo advances or resets the page counter and calls
 * BusinessApi. On success it updates recHasMore and appends the page, or replaces the list on page
 * one, before forwarding the result. On failure it steps the counter back so the same page is
 * requested again on the next load-more.
 */
package com.dalratia.client.android.component.network.manager;

import com.dalratia.client.android.component.network.apis.BusinessApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.AddressBean;
import com.dalratia.client.android.component.network.entities.business.BusinessOrderRecVideoItem;
import com.dalratia.client.android.component.network.entities.business.BusinessRecommendVideoList;

import java.util.ArrayList;
import java.util.List;

public class BusinessRecDataHelper {
    private static BusinessRecDataHelper instance;
    private AddressBean addressBean;
    private List<BusinessOrderRecVideoItem> recData = new ArrayList<>();
    private int recPageNum = 1;
    private int pageSize = 10;
    private boolean recHasMore = true;
    private int categoryId;
    private String categoryName;

    private BusinessRecDataHelper() {
    }


    public static BusinessRecDataHelper getInstance() {
        if (instance == null) {
            synchronized (BusinessRecDataHelper.class) {
                if (instance == null) {
                    instance = new BusinessRecDataHelper();
                }
            }
        }
        return instance;
    }

    public void requestRecommendVideo(boolean isLoadMore, CommonCallback<BusinessRecommendVideoList> commonCallback) {
        // Unlike the order helper, a missing category or address reports only onFinish, with no
        // error callback.
        if (categoryId == 0 || addressBean == null) {
            commonCallback.onFinish();
            return;
        }
        if (isLoadMore) {
            recPageNum += 1;
        } else {
            recPageNum = 1;
        }
        // Captured so the error path can tell whether recPageNum still refers to this request's
        // page.
        final int requestedPage = recPageNum;
        BusinessApi.requestBusinessRec(categoryId, addressBean.getCity(), addressBean.getProvince(), UserCache.getUserId(), recPageNum, pageSize, new CommonCallback<BusinessRecommendVideoList>() {
            @Override
            public void onDataSuccess(BusinessRecommendVideoList result) {
                super.onDataSuccess(result);
                // With pageSize 10, a page of 10 items keeps recHasMore true and a page of 7 sets
                // it false. An error leaves it unchanged.
                recHasMore = result.getData() != null && result.getData().size() >= pageSize;
                if (result.getData() != null) {
                    setRecData(result.getData(), isRecFirst());
                }
                commonCallback.onDataSuccess(result);
            }

            @Override
            public void onDataError(int error, String errorMessage) {
                super.onDataError(error, errorMessage);
                // Rolls back only a load-more page that no later call has moved. If page 3 fails
                // while recPageNum is still 3, it returns to 2. If a refresh has since reset it to
                // 1, it stays 1. A failed first page is never rolled back.
                if (requestedPage > 1 && recPageNum == requestedPage) {
                    recPageNum = requestedPage - 1;
                }
                commonCallback.onDataError(error, errorMessage);
            }

            @Override
            public void onFinish() {
                super.onFinish();
                commonCallback.onFinish();
            }
        });

    }

    public List<BusinessOrderRecVideoItem> getRecData() {
        return recData;
    }

    /**
     * Adds the items as given, without the tagging the order helper applies.
     */
    public void setRecData(List<BusinessOrderRecVideoItem> data, boolean isFirst) {
        if (isFirst) {
            recData.clear();
        }
        recData.addAll(data);
    }

    public int getRecPageNum() {
        return recPageNum;
    }

    public int getPageSize() {
        return pageSize;
    }

    public boolean isRecFirst() {
        return recPageNum == 1;
    }

    public boolean checkRecHasMore() {
        return recHasMore;
    }

    /**
     * Keeps the address, category and name, so the next request targets the same feed from page
     * one.
     */
    public void clearData() {
        recPageNum = 1;
        recHasMore = true;
        recData.clear();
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

    public String getCategoryName() {
        return categoryName;
    }

    public int getCategoryId() {
        return categoryId;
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
