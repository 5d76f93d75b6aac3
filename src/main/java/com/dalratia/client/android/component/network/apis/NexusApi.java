package com.dalratia.client.android.component.network.apis;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.constants.ApiConstants;
import com.dalratia.client.android.component.network.core.CommonCallback;

/**
 * 关注关系: follow / unfollow a user (the follower is the token's user), and the paged fans and
 * followed lists of a user. The lists carry the shared tag, so a screen can cancel them.
 */
public class NexusApi extends BaseApi {

    /**
     * 关注
     */
    public static void putSubscribe(String uid, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.put(ApiConstants.Nexus.SUBSCRIBE + "?uid=" + uid).headers(getBasicHeaders()).execute(callback);
    }

    /**
     * 取消关注
     */
    public static void deleteSubscribe(String uid, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.delete(ApiConstants.Nexus.SUBSCRIBE + "?uid=" + uid).headers(getBasicHeaders()).execute(callback);
    }

    /**
     * 粉丝列表
     */
    public static void fansList(String uid, int pageNum, int pageSize, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Nexus.FANS_LIST)
                .tag(getTag())
                .headers(getBasicHeaders())
                .params("uid", uid)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(callback);
    }

    /**
     * 关注列表
     */
    public static void starsList(String uid, int pageNum, int pageSize, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Nexus.STARS_LIST)
                .tag(getTag())
                .headers(getBasicHeaders())
                .params("uid", uid)
                .params("pageNum", pageNum)
                .params("pageSize", pageSize)
                .execute(callback);
    }
}
