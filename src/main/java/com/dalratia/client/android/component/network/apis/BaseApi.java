package com.dalratia.client.android.component.network.apis;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.model.HttpHeaders;
import com.lzy.okgo.model.Response;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.network.R;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.constants.HttpConstant;
import com.dalratia.client.android.component.network.core.CommonCallback;

import java.net.ConnectException;

/**
 * Shared by every *Api class: the connectivity check done before each request, the headers the
 * app's own endpoints read (token, api version), and the one tag the requests carry so that a
 * screen can cancel what it started. The tag is static, so all Api classes share it: the last
 * setTag wins.
 */
public class BaseApi {

    private static String tag = BaseApi.class.getSimpleName();

    public static String getTag() {
        return tag;
    }

    public static void setTag(String newTag) {
        tag = newTag;
    }

    /**
     * Cancels the queued and running requests that carry the current tag.
     */
    public static void cancelRequestByTag() {
        OkGo.getInstance().cancelTag(tag);
    }

    public static HttpHeaders getBasicHeaders() {
        HttpHeaders headers = new HttpHeaders();
        headers.put(HttpConstant.HEAD_VERSION, HttpConstant.HEAD_VERSION_VALUE);
        String token = UserCache.getToken();
        if (!TextUtils.isEmpty(token)) {
            headers.put(HttpConstant.TOKEN, token);
        }
        return headers;
    }

    /**
     * False when the device has no connected network. The callback then gets the error at once
     * (a CommonCallback as onDataError(-1, "网络不可用…"), others through onError) and onFinish,
     * and the caller sends nothing.
     */
    protected static boolean isNetConnect(AbsCallback callback) {
        Context context = BaseContext.getContext();
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            return true;
        }
        if (callback instanceof CommonCallback) {
            ((CommonCallback) callback).onDataError(-1, context.getString(R.string.net_error_check));
            callback.onFinish();
        } else {
            callback.onError(Response.error(null, null, new ConnectException(context.getString(R.string.net_error_check))));
            callback.onFinish();
        }
        return false;
    }
}
