/*
 * Sends three GET requests to the business endpoints. Each one first calls isNetConnect and
 * returns early when the device is offline. Each carries the shared tag, so
 * BaseApi.cancelRequestByTag can cancel it. Each also sends the token and version headers from
 * getBasicHeaders.
 */
package com.dalratia.client.android.component.network.apis;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.constants.ApiConstants;
import com.dalratia.client.android.component.network.core.CommonCallback;

/**
 * 商家业务: the business categories of a city, one category's businesses, and the recommended
 * videos of a category. All carry the shared tag.
 */
public class BusinessApi extends BaseApi {

    /**
     * 获取商家列表
     */
    public static void requestBusiness(String city, String province, String uid, CommonCallback callback) {
        // This return is required because isNetConnect has already passed the error and onFinish
        // to the callback; going on would send a request whose answer reaches the same callback a
        // second time.
        if (!isNetConnect(callback)) {
            return;
        }
        // The tag is read when the request is built, so a later setTag does not retag this
        // request, and cancelRequestByTag under a different tag leaves it running.
        OkGo.get(ApiConstants.Business.FETCH_BUSINESS)
                .tag(getTag())
                .headers(getBasicHeaders())
                .params("city", city)
                .params("province", province)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 点击之后跳转的商家详情: one category's businesses, paged.
     */
    public static void requestBusinessOrder(int categoryId, String city, String province, String uid,
                                            int pageNum, int pageSize, CommonCallback callback) {
        // This has the same offline guard as requestBusiness. The int params are sent as decimal
        // text, so page 2 with size 20 goes as pageNum=2&pageSize=20.
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Business.FETCH_BUSINESS_ORDER)
                .tag(getTag())
                .headers(getBasicHeaders())
                .params("categoryId", categoryId)
                .params("city", city)
                .params("province", province)
                .params("uid", uid)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * 广告界面商家数据展示: a category's recommended videos, paged.
     */
    public static void requestBusinessRec(int categoryId, String city, String province, String uid,
                                          int pageNum, int pageSize, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Only the endpoint differs from requestBusinessOrder; the parameters and their order are
        // the same.
        OkGo.get(ApiConstants.Business.FETCH_BUSINESS_REC)
                .tag(getTag())
                .headers(getBasicHeaders())
                .params("categoryId", categoryId)
                .params("city", city)
                .params("province", province)
                .params("uid", uid)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(callback);
    }
}
