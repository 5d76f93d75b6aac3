/*
 * Manages shops identified by a businessId: listing them, paging their invites and members,
 * inviting by phone or in bulk from contacts, removing people, and changing shop settings. Each
 * method is a static one-shot OkGo call gated on isNetConnect(callback), carrying
 * getBasicHeaders() and sending its MNBaseResult<String> response to the caller's CommonCallback.
 * Simple reads and settings go out as tagged GETs with query parameters. Structured input is
 * serialized by GsonHelper into a JSON POST body, and removals are DELETEs with their parameters
 * written into the URL. The only fields are URL constants, so calls are independent of each other.
 */
package com.dalratia.client.android.component.network.apis;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.ContactInfoBean;
import com.dalratia.client.android.component.network.entities.InviteUserInfo;
import com.dalratia.client.android.component.network.querybody.ChangeAdminRequest;
import com.dalratia.client.android.component.network.querybody.InviteRequest;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.util.List;
import java.util.Map;

/**
 * 小店相关接口
 */
public class ShopApi extends BaseApi {

    /**
     * Fixed endpoint URLs; the query strings for the DELETE and the bulk POST methods are appended
     * to these at call time.
     */
    private static final String URL_SHOP_LIST = "https://api.feedhub.example/feeds/shop/list";
    private static final String URL_INVITES = "https://api.feedhub.example/feeds/shop/invites";
    private static final String URL_MEMBERS = "https://api.feedhub.example/feeds/shop/members";
    private static final String URL_MOBILE_INVITE = "https://api.feedhub.example/feeds/shop/mobileInvite";
    private static final String URL_REMOVE_INVITE = "https://api.feedhub.example/feeds/shop/removeInvite";
    private static final String URL_REMOVE_MEMBER = "https://api.feedhub.example/feeds/shop/removeMember";
    private static final String URL_SET_DEFAULT = "https://api.feedhub.example/feeds/shop/setDefault";
    private static final String URL_CHANGE_ADMIN = "https://api.feedhub.example/feeds/shop/changeAdmins";
    private static final String URL_SET_ALL_CAN_SEE = "https://api.feedhub.example/feeds/shop/setAllCanSee";
    private static final String URL_MOBILE_STATUS = "https://api.feedhub.example/feeds/shop/mobileStatus";
    private static final String URL_MOBILE_INVITE_MANY = "https://api.feedhub.example/feeds/shop/mobileInviteMany";


    /**
     * @param callback 回调
     *                 获得小店列表
     */
    public static void requestShopList(CommonCallback callback) {
        if (isNetConnect(callback)) {
            // In OkGo a request tag lets pending requests be cancelled together. In this class
            // only the GET methods set getTag(), so cancelling by that tag does not reach the POST
            // and DELETE calls.
            OkGo.<MNBaseResult<String>>get(URL_SHOP_LIST)
                    .tag(getTag())
                    .headers(getBasicHeaders())
                    .execute(callback);
        }
    }


    /**
     * @param businessId   小店id
     * @param pageNum      页数
     * @param pageSize     每页个数
     * @param callback     回调
     *                     获得邀请列表
     */
    public static void requestShopInvite(long businessId, int pageNum, int pageSize, CommonCallback callback) {
        if (isNetConnect(callback)) {
            // Paging parameters go in the query; businessId 42, pageNum 1 and pageSize 20 add
            // businessId=42, pageNum=1 and pageSize=20.
            OkGo.<MNBaseResult<String>>get(URL_INVITES)
                    .tag(getTag())
                    .headers(getBasicHeaders())
                    .params("businessId", businessId)
                    .params("pageNum", pageNum)
                    .params("pageSize", pageSize)
                    .execute(callback);
        }
    }


    /**
     * @param businessId   小店id
     * @param pageNum      页数
     * @param pageSize     每页个数
     * @param callback     回调
     *                     获得成员列表
     */
    public static void requestShopMember(long businessId, int pageNum, int pageSize, CommonCallback callback) {
        if (isNetConnect(callback)) {
            // Same paging parameters as requestShopInvite, sent to the members path.
            OkGo.<MNBaseResult<String>>get(URL_MEMBERS)
                    .tag(getTag())
                    .headers(getBasicHeaders())
                    .params("businessId", businessId)
                    .params("pageNum", pageNum)
                    .params("pageSize", pageSize)
                    .execute(callback);
        }
    }


    /**
     * 向某手机号发送邀请
     *
     * @param businessId  小店id
     * @param inviterUid  邀请者uid
     * @param mobileNum   电话号码
     * @param inviteeName 被邀请者名字
     * @param callback    回调
     */
    public static void sendPhoneInvite(long businessId, String inviterUid, String mobileNum, String inviteeName, CommonCallback callback) {
        // The request body is filled in before the connectivity check, so it is built even when
        // nothing is sent.
        InviteRequest body = new InviteRequest();
        body.setBusinessId(businessId);
        body.setInviterUid(inviterUid);
        body.setInviteeName(inviteeName);
        body.setMobileNum(mobileNum);
        if (isNetConnect(callback)) {
            // The InviteRequest travels as a JSON POST body, not as query parameters.
            OkGo.<MNBaseResult<String>>post(URL_MOBILE_INVITE)
                    .headers(getBasicHeaders())
                    .upJson(GsonHelper.getGson().toJson(body))
                    .execute(callback);
        }
    }


    /**
     * 撤销邀请
     *
     * @param businessId 小店id
     * @param inviteId   邀请id
     * @param callback 回调
     */
    public static void deleteShopInvite(long businessId, String inviteId, CommonCallback callback) {
        if (isNetConnect(callback)) {
            // This DELETE carries no body, so both ids are concatenated into the query string;
            // businessId 42 and inviteId "a1" give .../removeInvite?businessId=42&inviteId=a1.
            OkGo.<MNBaseResult<String>>delete(URL_REMOVE_INVITE + "?businessId=" + businessId + "&inviteId=" + inviteId)
                    .headers(getBasicHeaders())
                    .execute(callback);
        }
    }


    /**
     * 删除成员
     *
     * @param businessId 小店id
     * @param uid        用户id
     * @param callback   回调
     */
    public static void deleteShopMember(long businessId, String uid, CommonCallback callback) {
        if (isNetConnect(callback)) {
            // The URL is built the same way as in deleteShopInvite, but with uid, for example
            // ?businessId=42&uid=u7.
            OkGo.<MNBaseResult<String>>delete(URL_REMOVE_MEMBER + "?businessId=" + businessId + "&uid=" + uid)
                    .headers(getBasicHeaders())
                    .execute(callback);
        }
    }


    /**
     * 设置默认小店
     *
     * @param businessId 小店id
     * @param callback   回调
     */
    public static void setShopDefault(long businessId, CommonCallback callback) {
        if (isNetConnect(callback)) {
            // A tagged GET whose only parameter is the shop id.
            OkGo.<MNBaseResult<String>>get(URL_SET_DEFAULT)
                    .tag(getTag())
                    .headers(getBasicHeaders())
                    .params("businessId", businessId)
                    .execute(callback);
        }
    }


    /**
     * 权限变更
     *
     * @param businessId  小店id
     * @param promoteList 提升权限列表
     * @param demoteList  降低权限列表
     * @param callback    回调
     */
    public static void sendAdminChange(long businessId, List<String> promoteList, List<String> demoteList, CommonCallback callback) {
        // Both lists go into one ChangeAdminRequest, so promotions and demotions reach the server
        // in a single POST.
        ChangeAdminRequest body = new ChangeAdminRequest();
        body.setBusinessId(businessId);
        body.setPromoteList(promoteList);
        body.setDemoteList(demoteList);
        if (isNetConnect(callback)) {
            OkGo.<MNBaseResult<String>>post(URL_CHANGE_ADMIN)
                    .headers(getBasicHeaders())
                    .upJson(GsonHelper.getGson().toJson(body))
                    .execute(callback);
        }
    }


    /**
     * 成员可见所有成员
     *
     * @param businessId  小店id
     * @param SettingInfo 设置的值
     * @param callback    回调
     */
    public static void setMemberAllCanSee(long businessId, boolean SettingInfo, CommonCallback callback) {
        if (isNetConnect(callback)) {
            // The boolean is sent as allCanSee=true or allCanSee=false.
            OkGo.<MNBaseResult<String>>get(URL_SET_ALL_CAN_SEE)
                    .tag(getTag())
                    .headers(getBasicHeaders())
                    .params("businessId", businessId)
                    .params("allCanSee", SettingInfo)
                    .execute(callback);
        }
    }


    /**
     * 通讯录状态
     *
     * @param businessId 小店id
     * @param contactMap 通讯录信息
     * @param callback   回调
     */
    public static void checkMobileStatus(long businessId, Map<String, ContactInfoBean> contactMap, CommonCallback callback) {
        // A null or empty map, or a businessId of 0, makes the method return without calling
        // isNetConnect or the callback, so the caller gets no response in that case.
        if (contactMap != null && !contactMap.isEmpty() && businessId != 0) {
            if (isNetConnect(callback)) {
                // businessId goes in the query string because the JSON body is the contact map
                // itself, serialized as an object keyed by the map's keys.
                OkGo.<MNBaseResult<String>>post(URL_MOBILE_STATUS + "?businessId=" + businessId)
                        .headers(getBasicHeaders())
                        .upJson(GsonHelper.getGson().toJson(contactMap))
                        .execute(callback);
            }
        }
    }


    /**
     * 通讯录批量邀请
     *
     * @param businessId 小店id
     * @param inviteMap  通讯录信息
     * @param callback   回调
     */
    public static void requestInviteMany(long businessId, Map<String, InviteUserInfo> inviteMap, CommonCallback callback) {
        // Same guard as checkMobileStatus: for a null or empty map or a zero businessId, nothing
        // is sent and no callback fires.
        if (inviteMap != null && !inviteMap.isEmpty() && businessId != 0) {
            if (isNetConnect(callback)) {
                // The invite map becomes the JSON object body, and businessId is appended to the
                // URL as in checkMobileStatus.
                OkGo.<MNBaseResult<String>>post(URL_MOBILE_INVITE_MANY + "?businessId=" + businessId)
                        .headers(getBasicHeaders())
                        .upJson(GsonHelper.getGson().toJson(inviteMap))
                        .execute(callback);
            }
        }
    }
}
