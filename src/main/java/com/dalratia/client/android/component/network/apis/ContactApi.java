package com.dalratia.client.android.component.network.apis;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.constants.ApiConstants;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.querybody.UpdateSettingUserInfoRequest;
import com.dalratia.client.android.component.network.utils.GsonHelper;

/**
 * 订单客户: the customer orders of the user (or of a team's businesses), their unread counts, one
 * order's detail, marking one processed, and the customer form (read and submit). The order lists
 * carry the shared tag.
 */
public class ContactApi extends BaseApi {

    /**
     * 获取订单客户信息: what the user last submitted in the form.
     */
    public static void requestGetBusinessInfo(CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Contact.FETCH_CONTACT_USERINFO).headers(getBasicHeaders()).execute(callback);
    }

    /**
     * Submits the customer form as a new order.
     */
    public static void requestContactAdd(UpdateSettingUserInfoRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.post(ApiConstants.Contact.FETCH_CONTACT_ADD).headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request)).execute(callback);
    }

    /**
     * 获取创建的订单客户列表
     */
    public static void requestNoticeOrderList(int pageNum, int pageSize, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Contact.FETCH_CONTACT_ORDER_LIST)
                .tag(getTag())
                .headers(getBasicHeaders())
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * 获取米商家的订单列表
     */
    public static void requestMiShopNoticeOrderList(int pageNum, int pageSize, String businessId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Contact.FETCH_CONTACT_MI_SHOP_ORDER_LIST)
                .tag(getTag())
                .headers(getBasicHeaders())
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 获取创建订单头部 未读订单
     */
    public static void requestNotReadOrderNotice(CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Contact.FETCH_CONTACT_ORDER_NOT_READ).headers(getBasicHeaders()).execute(callback);
    }

    /**
     * 获取米商家订单头部 未读订单, for the comma-separated business ids.
     */
    public static void requestMiShopNotReadOrderNotice(String businessIds, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Contact.FETCH_CONTACT_MI_SHOP_ORDER_NOT_READ)
                .headers(getBasicHeaders())
                .params("businessIds", businessIds)
                .execute(callback);
    }

    /**
     * One order. FETCH_CONTACT_ONE_DETAIL has no trailing '/', so the id goes as a parameter.
     */
    public static void requestNoticeDetail(String id, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Contact.FETCH_CONTACT_ONE_DETAIL)
                .headers(getBasicHeaders())
                .params("id", id)
                .execute(callback);
    }

    /**
     * Marks one order processed (read).
     */
    public static void requestSetReadOneOrderNotice(String id, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Contact.FETCH_CONTACT_ONE_ORDER_READ)
                .headers(getBasicHeaders())
                .params("id", id)
                .execute(callback);
    }
}
