/*
 * Static wrappers for the card endpoints of the video feed, built on OkGo with the headers from
 * getBasicHeaders. The six add methods share one pattern: they pick a URL from videoCardId,
 * serialize the request object with the shared Gson, and post it. The getters send query
 * parameters, and deleteConnCard issues a DELETE. Apart from getLinkRecognize's early exit on a
 * null link, every method calls isNetConnect first and sends nothing when it returns false, and
 * results reach the caller only through the CommonCallback. Every request except deleteConnCard
 * carries getTag() as its OkGo tag, so they can be cancelled as a group.
 */
package com.dalratia.client.android.component.network.apis;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.querybody.videocard.AddConnCardRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddCounterSignRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddFormTextRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddGoodsRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddLinkCardRequest;
import com.dalratia.client.android.component.network.querybody.videocard.AddMiniCardRequest;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.util.HashMap;
import java.util.Map;

public class VideoCardApi extends BaseApi {
    /**
     * 增加引流
     * videoCardId矫正 0其实也是新增卡片
     */
    public static void addConnCard(AddConnCardRequest body, Integer videoCardId, CommonCallback callback) {
        // A null or zero videoCardId keeps the bare path. Any other value is appended as a query
        // parameter, so 42 yields addConnCard?videoCardId=42 and targets that card. The null check
        // must come first because the != 0 comparison unboxes the Integer and would throw
        // NullPointerException on null.
        String url = "https://api.app.example/feeds/card/addConnCard";
        if (videoCardId != null && videoCardId != 0) {
            url = "https://api.app.example/feeds/card/addConnCard?videoCardId=" + videoCardId;
        }
        if (!isNetConnect(callback)) {
            return;
        }
        // The body is only the request object as JSON; the card id, when present, travels in the
        // URL and not in the body.
        OkGo.post(url)
                .tag(getTag())
                .upJson(GsonHelper.getGson().toJson(body))
                .headers(getBasicHeaders())
                .execute(callback);
    }
    /**
     * 增加会签
     */
    public static void addCounterSign(AddCounterSignRequest body, Integer videoCardId, CommonCallback callback) {
        // Same id rule as addConnCard: a non-null, non-zero videoCardId is added to the query, and
        // anything else posts to the bare path.
        String url = "https://api.app.example/feeds/card/addCounterSign";
        if (videoCardId != null && videoCardId != 0) {
            url = "https://api.app.example/feeds/card/addCounterSign?videoCardId=" + videoCardId;
        }
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.post(url)
                .tag(getTag())
                .upJson(GsonHelper.getGson().toJson(body))
                .headers(getBasicHeaders())
                .execute(callback);
    }
    /**
     * 添加表单
     */
    public static void addFormText(AddFormTextRequest body, Integer videoCardId, CommonCallback callback) {
        String url = "https://api.app.example/feeds/card/addForm";
        if (videoCardId != null && videoCardId != 0) {
            url = "https://api.app.example/feeds/card/addForm?videoCardId=" + videoCardId;
        }
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.post(url)
                .tag(getTag())
                .upJson(GsonHelper.getGson().toJson(body))
                .headers(getBasicHeaders())
                .execute(callback);
    }
    /**
     * 添加链接卡
     */
    public static void addLinkCard(AddLinkCardRequest body, Integer videoCardId, CommonCallback callback) {
        String url = "https://api.app.example/feeds/card/addLink";
        if (videoCardId != null && videoCardId != 0) {
            url = "https://api.app.example/feeds/card/addLink?videoCardId=" + videoCardId;
        }
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.post(url)
                .tag(getTag())
                .upJson(GsonHelper.getGson().toJson(body))
                .headers(getBasicHeaders())
                .execute(callback);
    }
    /**
     * 添加小程序
     */
    public static void addMiniProgCard(AddMiniCardRequest body, Integer videoCardId, CommonCallback callback) {
        String url = "https://api.app.example/feeds/card/addMiniProg";
        if (videoCardId != null && videoCardId != 0) {
            url = "https://api.app.example/feeds/card/addMiniProg?videoCardId=" + videoCardId;
        }
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.post(url)
                .tag(getTag())
                .upJson(GsonHelper.getGson().toJson(body))
                .headers(getBasicHeaders())
                .execute(callback);
    }
    /**
     * 添加外部商品
     */
    public static void addMiniGoods(AddGoodsRequest body, Integer videoCardId, CommonCallback callback) {
        // The id rule matches the other add methods; only the path and the request type differ.
        String url = "https://api.app.example/feeds/card/addExtProduct";
        if (videoCardId != null && videoCardId != 0) {
            url = "https://api.app.example/feeds/card/addExtProduct?videoCardId=" + videoCardId;
        }
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.post(url)
                .tag(getTag())
                .upJson(GsonHelper.getGson().toJson(body))
                .headers(getBasicHeaders())
                .execute(callback);
    }
    /**
     * 获取引流卡片
     */
    public static void getConnCard(String uid,String currentUid , CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // uid and currentUid are both sent as separate query parameters on the same GET.
        OkGo.get("https://api.app.example/feeds/card/getConnCard")
                .tag(getTag())
                .headers(getBasicHeaders())
                .params("uid",uid)
                .params("currentUid",currentUid)
                .execute(callback);
    }
    /**
     * 获取卡片列表
     */
    public static void getCardList(int type, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get("https://api.app.example/feeds/card/list")
                .tag(getTag())
                .headers(getBasicHeaders())
                .params("type", type)
                .execute(callback);
    }
    /**
     * 获取卡片列表
     */
    public static void getCardList(int type, String uid, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Same endpoint as the one-argument overload, with uid added as an extra query parameter;
        // the other form omits it entirely.
        OkGo.get("https://api.app.example/feeds/card/list")
                .tag(getTag())
                .headers(getBasicHeaders())
                .params("type", type)
                .params("uid", uid)
                .execute(callback);
    }
    /**
     * 删除卡片
     */
    public static void deleteConnCard(long videoCardId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The long id is concatenated into the query. Unlike the other calls, this request gets no
        // tag, so cancelling by getTag() leaves it running.
        OkGo.delete("https://api.app.example/feeds/card/remove?videoCardId=" + videoCardId)
                .headers(getBasicHeaders())
                .execute(callback);
    }
    /**
     * 链接解析
     */
    public static void getLinkRecognize(String link, CommonCallback callback) {
        // A null link returns at once without touching the callback, so the caller gets no success
        // or failure notice in that case.
        if (link == null) {
            return;
        }
        // The link is wrapped in a one-entry map so Gson serializes it as a JSON object with a
        // single link field rather than as a bare string.
        final Map<String, String> params = new HashMap<>();
        params.put("link", link);
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.post("https://api.app.example/feeds/card/linkRecognize")
                .tag(getTag())
                .upJson(GsonHelper.getGson().toJson(params))
                .headers(getBasicHeaders())
                .execute(callback);
    }
}
