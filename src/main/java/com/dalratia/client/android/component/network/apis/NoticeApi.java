/*
 * Wraps the notice endpoints of one remote service as static request methods, each a single OkGo
 * call built on the BaseApi helpers. Every method first passes its callback to isNetConnect and
 * sends nothing when that returns false. Otherwise it attaches getBasicHeaders() and hands the
 * response, typed as MNBaseResult<String>, to that same callback. Listing, read marks, counts,
 * settings and the shop-notice calls go out as GET with query parameters, while deletion is an
 * HTTP DELETE with a JSON body. The class keeps no state besides its URL constants, so the methods
 * can be called in any order.
 */
package com.dalratia.client.android.component.network.apis;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.util.List;

public class NoticeApi extends BaseApi {

    /**
     * Fixed endpoint URLs, each used by exactly one method below; the last two sit under a
     * separate mishop path.
     */
    private static final String URL_SHOW_NOTICE = "https://api.feedhub.example/feeds/notice/showAll";
    private static final String URL_SET_READ_ALL = "https://api.feedhub.example/feeds/notice/readAll";
    private static final String URL_SET_READ_ONE = "https://api.feedhub.example/feeds/notice/readOne";
    private static final String URL_NOT_READ_NUM = "https://api.feedhub.example/feeds/notice/notReadNum";
    private static final String URL_NOTICE_TYPE = "https://api.feedhub.example/feeds/notice/config";
    private static final String URL_DELETE_NOTICE = "https://api.feedhub.example/feeds/notice/delete";

    private static final String URL_MI_SHOP_NOT_READ_NUM = "https://api.feedhub.example/feeds/notice/mishop/notReadNum";
    private static final String URL_MI_SHOP_NOTICE_READ = "https://api.feedhub.example/feeds/notice/mishop/read";


    /**
     * @param pageNum  页数
     * @param pageSize 页面个数通知
     * @param type     通知分类
     * @param callback 回调
     * 查看全部通知
     */
    public static void requestShowAllNotice(int pageNum, int pageSize, int type, CommonCallback callback) {
        if (isNetConnect(callback)) {
            // The paging and filter values travel as query parameters; for example pageNum 2,
            // pageSize 20 and type 1 add pageNum=2, pageSize=20 and type=1.
            OkGo.<MNBaseResult<String>>get(URL_SHOW_NOTICE)
                    .headers(getBasicHeaders())
                    .params("pageNum", pageNum)
                    .params("pageSize", pageSize)
                    .params("type", type)
                    .execute(callback);
        }
    }

    /**
     * @param type     通知分类
     * @param callback 回调
     * 将所有通知设置为已读
     */
    public static void requestSetReadAllNotice(int type, CommonCallback callback) {
        if (isNetConnect(callback)) {
            // Only the category is sent, with no notice ids, unlike requestSetReadOneNotice, which
            // sends a single noticeId.
            OkGo.<MNBaseResult<String>>get(URL_SET_READ_ALL)
                    .headers(getBasicHeaders())
                    .params("type", type)
                    .execute(callback);
        }
    }

    /**
     * @param noticeId 通知id
     * @param callback 回调
     * 标记通知为已读
     */
    public static void requestSetReadOneNotice(int noticeId, CommonCallback callback) {
        if (isNetConnect(callback)) {
            OkGo.<MNBaseResult<String>>get(URL_SET_READ_ONE)
                    .headers(getBasicHeaders())
                    .params("noticeId", noticeId)
                    .execute(callback);
        }
    }

    /**
     * 获得未读通知个数
     *
     * @param callback 回调
     */
    public static void requestNotReadNotice(CommonCallback callback) {
        if (isNetConnect(callback)) {
            // No parameters besides the basic headers.
            OkGo.<MNBaseResult<String>>get(URL_NOT_READ_NUM)
                    .headers(getBasicHeaders())
                    .execute(callback);
        }
    }

    /**
     * 获得通知设置
     *
     * @param callback 回调
     */
    public static void requestNoticeType(CommonCallback callback) {
        if (isNetConnect(callback)) {
            // Like requestNotReadNotice, this sends only the headers.
            OkGo.<MNBaseResult<String>>get(URL_NOTICE_TYPE)
                    .headers(getBasicHeaders())
                    .execute(callback);
        }
    }

    /**
     * 删除通知
     *
     * @param list     通知id
     * @param callback 回调
     */
    public static void deleteNotice(List<Integer> list, CommonCallback callback) {
        if (isNetConnect(callback)) {
            // Gson turns the id list into a JSON array body, so [3, 7] becomes "[3,7]"; no size
            // check comes first, so an empty list still sends "[]".
            OkGo.<MNBaseResult<String>>delete(URL_DELETE_NOTICE)
                    .headers(getBasicHeaders())
                    .upJson(GsonHelper.getGson().toJson(list))
                    .execute(callback);
        }
    }

    /**
     * 获得小店未读通知
     * @param callback 回调
     */
    public static void getMiShopNoticeNotReadNum(CommonCallback callback){
        if (isNetConnect(callback)){
            OkGo.<MNBaseResult<String>>get(URL_MI_SHOP_NOT_READ_NUM)
                    .headers(getBasicHeaders())
                    .execute(callback);
        }

    }

    /**
     * 标记已读
     * @param businessId 小店id
     * @param callback 回调
     */
    public static void setMiShopNoticeRead(Long businessId,CommonCallback callback){
        if (isNetConnect(callback)){
            // businessId is a boxed Long unboxed with longValue(), so it must be non-null or a
            // NullPointerException is thrown before the request is built.
            OkGo.<MNBaseResult<String>>get(URL_MI_SHOP_NOTICE_READ)
                    .headers(getBasicHeaders())
                    .params("businessId", businessId.longValue())
                    .execute(callback);
        }
    }
}
