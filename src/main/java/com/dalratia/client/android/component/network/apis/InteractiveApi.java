package com.dalratia.client.android.component.network.apis;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.constants.ApiConstants;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.querybody.LikeViewRequest;
import com.dalratia.client.android.component.network.utils.GsonHelper;

/**
 * 互动: like / view a video, count an anonymous view, take a like back.
 */
public class InteractiveApi extends BaseApi {

    /**
     * 添加喜欢和浏览
     */
    public static void addLike(LikeViewRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.post(ApiConstants.Interactive.LIKE_ADD).headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request)).execute(callback);
    }

    /**
     * 添加浏览视频 (no login needed)
     */
    public static void addAnonymousPlay(LikeViewRequest request, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.post(ApiConstants.Interactive.LIKE_ANONYMOUS).headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(request)).execute(callback);
    }

    /**
     * 取消喜欢: LIKE_REMOVE ends in '/', the video id is the last segment.
     */
    public static void removeLike(String videoId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.delete(ApiConstants.Interactive.LIKE_REMOVE + videoId).headers(getBasicHeaders()).execute(callback);
    }
}
