/*
 * Sends statistics uploads and statistics queries to one remote stats service over HTTP through
 * the OkGo client. The POST methods serialize a request object to JSON with the shared GsonHelper
 * Gson instance, and the GET methods pass ids, day counts and time types as query parameters.
 * Every method first asks BaseApi.isNetConnect whether to proceed and returns without sending when
 * it says no. The server's reply goes to the caller's CommonCallback, which OkGo runs when the
 * request finishes. No state is kept between calls, so the methods can be called in any order.
 */
package com.dalratia.client.android.component.network.apis;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.querybody.stat.AddCardRequest;
import com.dalratia.client.android.component.network.querybody.stat.AddConnRequest;
import com.dalratia.client.android.component.network.querybody.stat.AddPageRequest;
import com.dalratia.client.android.component.network.querybody.stat.AddShareRequest;
import com.dalratia.client.android.component.network.querybody.stat.AddVideoPlayEndRequest;
import com.dalratia.client.android.component.network.utils.GsonHelper;

/**
 * Static-only helper with one method per endpoint. Apart from addVideoPlayEnd, each request gets
 * BaseApi.getTag() as its tag, so cancelling by that tag through OkGo also cancels these requests,
 * and each gets BaseApi.getBasicHeaders() as its headers.
 */
public class StatApi extends BaseApi {

    /**
     * 上报名片统计
     * @param request
     * @param callback
     */
    public static void addCard(AddCardRequest request, CommonCallback callback) {
        // The connectivity check comes before any serialization or request building, so when it
        // fails nothing is sent and the request object is never turned into JSON.
        if (!isNetConnect(callback)) return;
        // The whole AddCardRequest becomes the JSON body through upJson, and this endpoint takes
        // no query string.
        OkGo.post("https://api.stats-backend.example/feeds/stat/addCard")
                .tag(BaseApi.getTag())
                .upJson(GsonHelper.getGson().toJson(request))
                .headers(BaseApi.getBasicHeaders())
                .execute(callback);
    }

    /**
     * 绑定上下级
     * @param request
     * @param statBusinessIds
     * @param callback
     */
    public static void addConn(AddConnRequest request, String statBusinessIds, CommonCallback callback) {
        // The empty string is the default so that the URL below gets no query string when there
        // are no business ids.
        String statBusinessIdsStr = "";
        // TextUtils.isEmpty is true for both null and "", so either value leaves the URL without a
        // statBusinessIds parameter.
        if (!TextUtils.isEmpty(statBusinessIds)) {
            // The value is appended exactly as given, without encoding; for example
            // statBusinessIds "12" gives a URL ending in addConn?statBusinessIds=12.
            statBusinessIdsStr = "?statBusinessIds=" + statBusinessIds;
        }
        // This guard comes after the query string is built, but nothing before it has side
        // effects, so returning here still sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The optional query string goes on the URL by string concatenation, while the request
        // itself travels as the JSON body, so both reach the server in one POST.
        OkGo.post("https://api.stats-backend.example/feeds/stat/addConn" + statBusinessIdsStr)
                .tag(BaseApi.getTag())
                .upJson(GsonHelper.getGson().toJson(request))
                .headers(BaseApi.getBasicHeaders())
                .execute(callback);
    }

    /**
     * 上报页面pv
     * @param request
     * @param statBusinessIds
     * @param callback
     */
    public static void addPage(AddPageRequest request, String statBusinessIds, CommonCallback callback) {

        // The query string is built the same way as in addConn: null or empty ids leave it out,
        // and any other value is appended unencoded.
        String statBusinessIdsStr = "";
        if (!TextUtils.isEmpty(statBusinessIds)) {
            statBusinessIdsStr = "?statBusinessIds=" + statBusinessIds;
        }
        // When the network check fails, the method returns before the POST is built, so the page
        // view is not reported.
        if (!isNetConnect(callback)) {
            return;
        }
        // Only the path differs from addConn; the tag, headers and JSON body of AddPageRequest are
        // set up the same way.
        OkGo.post("https://api.stats-backend.example/feeds/stat/addPage" + statBusinessIdsStr)
                .tag(BaseApi.getTag())
                .upJson(GsonHelper.getGson().toJson(request))
                .headers(BaseApi.getBasicHeaders())
                .execute(callback);
    }

    /**
     * 上报分享数据
     * @param request
     * @param statBusinessIds
     * @param callback
     */
    public static void addShare(AddShareRequest request, String statBusinessIds, CommonCallback callback) {
        // A null or empty statBusinessIds leaves the share report with no query parameter.
        String statBusinessIdsStr = "";
        if (!TextUtils.isEmpty(statBusinessIds)) {
            statBusinessIdsStr = "?statBusinessIds=" + statBusinessIds;
        }
        // The share report is sent only when isNetConnect allows it.
        if (!isNetConnect(callback)) {
            return;
        }
        // The AddShareRequest is serialized with the shared Gson instance, so its JSON field names
        // follow whatever settings GsonHelper gives that instance.
        OkGo.post("https://api.stats-backend.example/feeds/stat/addShare" + statBusinessIdsStr)
                .tag(BaseApi.getTag())
                .upJson(GsonHelper.getGson().toJson(request))
                .headers(BaseApi.getBasicHeaders())
                .execute(callback);
    }

    /**
     * 查询一月绑定关系
     * @param businessId 业务id
     * @param uid 用户id
     * @param callback
     */
    public static void getConnMonth(long businessId, String uid, CommonCallback callback) {
        // This guard runs before the GET is built, so a failed check leaves the callback with
        // whatever isNetConnect did with it.
        if (!isNetConnect(callback)) {
            return;
        }
        // OkGo adds params to the query string for a GET, so the long businessId is sent as its
        // decimal text, for example businessId=7&uid=abc.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getConnMonth")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 查询近N天绑定关系
     * @param businessId 业务id
     * @param days 查询的天数
     * @param uid 用户id
     * @param callback
     */
    public static void getConnNDays(long businessId, int days, String uid, CommonCallback callback) {
        // The day-window queries check the network first as well.
        if (!isNetConnect(callback)) {
            return;
        }
        // days is passed through without checks, so zero or a negative count reaches the server as
        // written, for example days=0.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getConnNDays")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .params("days", days)
                .execute(callback);
    }

    /**
     * 查询当天绑定关系
     * @param businessId 业务id
     * @param uid 用户id
     * @param callback
     */
    public static void getConnToday(long businessId, String uid, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // Same parameters as the month query; only the path chooses the time window.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getConnToday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 查询昨天绑定关系
     * @param businessId 业务id
     * @param uid 用户id
     * @param callback
     */
    public static void getConnYesterday(long businessId, String uid, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The yesterday query sends the same businessId and uid pair as the month and today
        // queries.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getConnYesterday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 查询一个月分享到转发阶段注册人数和次日登录人数
     * @param businessId 业务id
     * @param uid 用户id
     * @param callback
     */
    public static void getForwardShareMonth(long businessId, String uid, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The forward-share queries take the same businessId and uid parameters as the binding
        // queries and differ only in the path.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getForwardShareMonth")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 查询近N天分享到转发阶段注册人数和次日登录人数
     * @param businessId 业务id
     * @param days 查询的天数
     * @param uid 用户id
     * @param callback
     */
    public static void getForwardShareNDays(long businessId, int days, String uid, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // days is appended after uid; query parameter order does not change the values sent.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getForwardShareNDays")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .params("days", days)
                .execute(callback);
    }

    /**
     * 查询当天分享到转发阶段注册人数和次日登录人数
     * @param businessId 业务id
     * @param uid 用户id
     * @param callback
     */
    public static void getForwardShareToday(long businessId, String uid, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // Today's forward-share figures use the same two parameters.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getForwardShareToday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 查询昨天分享到转发阶段注册人数和次日登录人数
     * @param businessId 业务id
     * @param uid 用户id
     * @param callback
     */
    public static void getForwardShareYesterday(long businessId, String uid, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // Yesterday's forward-share figures use the same two parameters.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getForwardShareYesterday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 查询每月 注册人数和登录人数排行具体的人
     * @param businessId 业务id
     * @param uid 用户id
     * @param callback
     */
    public static void getRankMonth(long businessId, String uid, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The per-person rank query for the month is scoped by both businessId and uid.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getRankMonth")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 查询近N天 注册人数和登录人数排行具体的人
     * @param businessId 业务id
     * @param uid 用户id
     * @param days 查询的天数
     * @param callback
     */
    public static void getRankNDays(long businessId, int days, String uid, CommonCallback callback) {
        // Arguments come in the order businessId, days, uid, so callers must pass the int day
        // count before the uid string.
        if (!isNetConnect(callback)) {
            return;
        }
        // The three values become the query parameters businessId, uid and days.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getRankNDays")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .params("days", days)
                .execute(callback);
    }

    /**
     * 查询当天 注册人数和登录人数排行具体的人
     * @param businessId 业务id
     * @param uid 用户id
     * @param callback
     */
    public static void getRankToday(long businessId, String uid, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // Today's rank query sends the same two parameters.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getRankToday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 查询昨天 注册人数和登录人数排行具体的人
     * @param businessId 业务id
     * @param uid 用户id
     * @param callback
     */
    public static void getRankYesterday(long businessId, String uid, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // Yesterday's rank query sends the same two parameters.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getRankYesterday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 查询所有绑卡人的 PV、UV和转发到注册人数
     * @param businessId 业务id
     * @param uid 用户id
     * @param callback
     */
    public static void getAllMonth(long businessId, String uid, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // This hits the getAllMonth path; getAllNDays below adds a day count to the same two
        // parameters.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getAllMonth")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .execute(callback);
    }

    /**
     * 查询所有绑卡人的 PV、UV和转发到注册人数
     * @param businessId 业务id
     * @param uid 用户id
     * @param days 查询的天数
     * @param callback
     */
    public static void getAllNDays(long businessId, int days, String uid, CommonCallback callback) {
        // Arguments come in the order businessId, days, uid, as in the other N-day queries that
        // take a uid.
        if (!isNetConnect(callback)) {
            return;
        }
        // days is sent unchanged, so the caller chooses the window length, for example 7 for a
        // week.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getAllNDays")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("uid", uid)
                .params("days", days)
                .execute(callback);
    }

    /**
     * 查询每月播放排行榜
     * @param businessId 业务id
     * @param callback
     */
    public static void getPlayRankMonth(long businessId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The board queries from here on send businessId with no uid, so the result depends only
        // on the business and the time window.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getPlayRankMonth")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 查询近N天播放排行榜
     * @param businessId 业务id
     * @param days 查询的天数
     * @param callback
     */
    public static void getPlayRankNDays(long businessId, int days, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The N-day board adds only days to businessId.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getPlayRankNDays")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("days", days)
                .execute(callback);
    }

    /**
     * 查询今天的播放排行榜
     * @param businessId 业务id
     * @param callback
     */
    public static void getPlayRankToday(long businessId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // Today's play board sends businessId alone.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getPlayRankToday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 查询每月的分享排行榜
     * @param businessId 业务id
     * @param callback
     */
    public static void getShareRankMonth(long businessId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The share boards use the same month, N-day and today split as the play boards.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getShareRankMonth")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 查询近N天的分享排行榜
     * @param businessId 业务id
     * @param days 查询的天数
     * @param callback
     */
    public static void getShareRankNDays(long businessId, int days, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // businessId and days are the only parameters.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getShareRankNDays")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("days", days)
                .execute(callback);
    }

    /**
     * 查询今天的分享排行榜
     * @param businessId 业务id
     * @param callback
     */
    public static void getShareRankToday(long businessId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // Today's share board sends businessId alone.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getShareRankToday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 查询每月的成交传播分享排行
     * @param businessId 业务id
     * @param callback
     */
    public static void getSaleRankMonth(long businessId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The sale boards follow the same three-way split by time window.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getSaleRankMonth")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 查询近N天的成交传播分享排行
     * @param businessId 业务id
     * @param days 查询的天数
     * @param callback
     */
    public static void getSaleRankNDays(long businessId, int days, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // businessId and days are the only parameters.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getSaleRankNDays")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("days", days)
                .execute(callback);
    }

    /**
     * 查询今天的成交传播分享排行
     * @param businessId 业务id
     * @param callback
     */
    public static void getSaleRankToday(long businessId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // Today's sale board sends businessId alone.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getSaleRankToday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 查询每月的传播效果排行榜
     * @param businessId 业务id
     * @param callback
     */
    public static void getEffectRankMonth(long businessId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The effect boards follow the same three-way split by time window.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getEffectRankMonth")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 查询近N天的传播效果排行榜
     * @param businessId 业务id
     * @param days 查询的天数
     * @param callback
     */
    public static void getEffectRankNDays(long businessId, int days, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // businessId and days are the only parameters.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getEffectRankNDays")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("days", days)
                .execute(callback);
    }

    /**
     * 查询今天的传播效果排行榜
     * @param businessId 业务id
     * @param callback
     */
    public static void getEffectRankToday(long businessId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // Today's effect board sends businessId alone.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getEffectRankToday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 查询每月的传播转发排行榜
     * @param businessId 业务id
     * @param callback
     */
    public static void getForwardRankMonth(long businessId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The forward boards follow the same three-way split by time window.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getForwardRankMonth")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 查询近N天的传播转发排行榜
     * @param businessId 业务id
     * @param days 查询的天数
     * @param callback
     */
    public static void getForwardRankNDays(long businessId, int days, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // businessId and days are the only parameters.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getForwardRankNDays")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .params("days", days)
                .execute(callback);
    }

    /**
     * 查询今天的传播转发排行
     * @param businessId 业务id
     * @param callback
     */
    public static void getForwardRankToday(long businessId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // Today's forward board sends businessId alone.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getForwardRankToday")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("businessId", businessId)
                .execute(callback);
    }

    /**
     * 统计裂变数据
     */
    public static void getFassionTotal(String miUid, String uid, int timeType, CommonCallback callback) {
       // The fission queries take no businessId; the string ids and an int timeType scope them,
       // with the window chosen by timeType and not by separate methods.
       if (!isNetConnect(callback)) {
            return;
        }
        // The method is named getFassionTotal but calls the getFissionTotal path; timeType is sent
        // as its decimal text.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getFissionTotal")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
               .params("miUid", miUid)
                .params("uid", uid)
                .params("timeType", timeType)
               .execute(callback);
    }

    /**
     * 查询裂变用户
     */
    public static void getFassionUser(String miUid, String uid, int timeType, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // miUid is sent twice, as both miUid and currentUid, so the two parameters always carry
        // the same value here.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getFissionUser")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("miUid", miUid)
                .params("currentUid", miUid)
                .params("uid", uid)
                .params("timeType", timeType)
                .execute(callback);
    }

    /**
     * 获取自己的分享链路信息
     */
    public static void getNextFission(String UserId, String tranceId, CommonCallback callback) {
        // When the network check fails, the method returns and sends nothing.
        if (!isNetConnect(callback)) {
            return;
        }
        // The tranceId argument goes out under the parameter name trace, and UserId under uid.
        OkGo.get("https://api.stats-backend.example/feeds/stat/getNextFission")
                .tag(BaseApi.getTag()).headers(BaseApi.getBasicHeaders())
                .params("uid", UserId)
                .params("trace", tranceId)
                .execute(callback);
    }

    /**
     * Reports that a video finished playing by posting the request object as JSON; unlike the
     * other methods it checks the request for null first.
     */
    public static void addVideoPlayEnd(AddVideoPlayEndRequest addVideoPlayEndRequest,  CommonCallback callback) {
        // A null request returns right away, before the network check, so the callback is never
        // given to isNetConnect or OkGo in that case.
        if (addVideoPlayEndRequest == null) {
            return;
        }
        // The network check runs only once a non-null request has been given.
        if (!isNetConnect(callback)) {
            return;
        }
        // This POST sets no tag, so cancelling requests by BaseApi.getTag() does not reach it, and
        // the request runs until OkGo finishes it.
        OkGo.post("https://api.stats-backend.example/feeds/stat/addVideoPlayEnd")
                .headers(BaseApi.getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(addVideoPlayEndRequest))
                .execute(callback);
    }
}
