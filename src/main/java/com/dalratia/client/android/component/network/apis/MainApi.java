/*
 * Sends two untagged GET requests, each checking connectivity first and sending only the basic
 * headers; with no tag, cancelRequestByTag leaves them running.
 */
package com.dalratia.client.android.component.network.apis;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.constants.ApiConstants;
import com.dalratia.client.android.component.network.core.CommonCallback;

/**
 * App-level endpoints: the server configuration read at start, and the Android version check.
 */
public class MainApi extends BaseApi {

    /**
     * 获取服务端配置信息
     */
    public static void configuration(CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // There are no params, so the token header, added only when a token is cached, is the only
        // per-user input.
        OkGo.get(ApiConstants.CONFIGURATION).headers(getBasicHeaders()).execute(callback);
    }

    /**
     * 版本升级查询
     */
    public static void checkVersion(CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.UPDATE_VERSION).headers(getBasicHeaders()).execute(callback);
    }
}
