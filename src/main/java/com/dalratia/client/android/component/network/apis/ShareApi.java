/*
 * Fetches images from share endpoints and delivers each one as a Bitmap through an
 * MLBitmapCallBack. Two of the methods first build a trace value by MD5-hashing their ids and
 * type, log it, and send it along with the other parameters. The remaining methods send only ids
 * and avatarUrl. Every request is gated on isNetConnect(callback) and carries getBasicHeaders().
 * No state is shared between calls.
 */
package com.dalratia.client.android.component.network.apis;

import android.graphics.Bitmap;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.MlAppUitl;
import com.dalratia.client.android.component.network.core.MLBitmapCallBack;

public class ShareApi extends BaseApi {
    /**
     * Each of the six URL constants is the target of exactly one request method.
     */
    private static final String URL_SHARE_MLFIQ = "https://api.feedhub.example/feeds/wechat/share/qr";
    private static final String URL_SHARE_MLFIUQ = "https://api.feedhub.example/feeds/wechat/share/uqr";
    private static final String URL_SHARE_MLFIAQ = "https://api.feedhub.example/feeds/wechat/aqr";
    private static final String URL_SHARE_MLFIAUQ = "https://api.feedhub.example/feeds/wechat/auqr";

    private static final String URL_SHARE_MLFIM_QR = "https://api.feedhub.example/feeds/wechat/share/miShopInvite";

    private static final String URL_SHARE_AMLFIM_QR = "https://api.feedhub.example/feeds/wechat/share/miShopInviteAvatar";

    public static void requestShareData(String videoId, String shareUId, String avatarUrl, int type, MLBitmapCallBack callback) {
        // The hash input is a plain string concatenation; videoId "v1", shareUId "u2" and type 3
        // hash the string "v1u23", and the same value goes out as the trace parameter.
        String trace = MlAppUitl.getMd5Str(videoId + shareUId + type);
        // Logging happens before the connectivity check, so the trace is logged even when no
        // request is sent.
        Logger.d("share_trace_request",trace);
        if (isNetConnect(callback)) {
            OkGo.<Bitmap>get(URL_SHARE_MLFIQ)
                    .headers(getBasicHeaders())
                    .params("videoId", videoId)
                    .params("createUid", shareUId)
                    .params("trace",trace)
                    .params("type",type)
                    .params("avatarUrl", avatarUrl)
                    .execute(callback);
        }
    }

    public static void requestShareUserData(String userId, String shareUId, String avatarUrl, int type, MLBitmapCallBack callback) {
        // Same trace rule as requestShareData but with userId first; "u9", "u2" and type 1 hash
        // the string "u9u21".
        String trace = MlAppUitl.getMd5Str(userId + shareUId + type);
        Logger.d("share_trace_request",trace);
        if (isNetConnect(callback)) {

            OkGo.<Bitmap>get(URL_SHARE_MLFIUQ)
                    .headers(getBasicHeaders())
                    .params("uid", userId)
                    .params("createUid", shareUId)
                    .params("trace",trace)
                    .params("type",type)
                    .params("avatarUrl", avatarUrl)
                    .execute(callback);
        }
    }

    /*** mishop invite */
    public static void requestShareInviteUser(long businessId, String inviterUid, String avatarUrl, MLBitmapCallBack callback) {
        if (isNetConnect(callback)) {

            // Unlike the two traced methods, no trace or type is sent here, and businessId is a
            // primitive long, so it needs no null check.
            OkGo.<Bitmap>get(URL_SHARE_MLFIM_QR)
                    .headers(getBasicHeaders())
                    .params("businessId", businessId)
                    .params("inviterUid", inviterUid)
                    .params("avatarUrl", avatarUrl)
                    .execute(callback);
        }
    }

    /**
     * statShareId is a boxed Integer unboxed with intValue(), so it must be non-null; the next two
     * methods share this precondition.
     */
    public static void requestSmallShareData(Integer statShareId, String avatarUrl, MLBitmapCallBack callback) {
        if (isNetConnect(callback)) {
            OkGo.<Bitmap>get(URL_SHARE_MLFIAQ)
                    .headers(getBasicHeaders())
                    .params("statShareId", statShareId.intValue())
                    .params("avatarUrl", avatarUrl)
                    .execute(callback);
        }
    }

    public static void requestSmallShareUserData(Integer statShareId, String avatarUrl, MLBitmapCallBack callback) {
        if (isNetConnect(callback)) {
            // Same parameters as requestSmallShareData, sent to the user endpoint.
            OkGo.<Bitmap>get(URL_SHARE_MLFIAUQ)
                    .headers(getBasicHeaders())
                    .params("statShareId", statShareId.intValue())
                    .params("avatarUrl", avatarUrl)
                    .execute(callback);
        }
    }

    public static void requestSmallShareInviteUser(Integer statShareId, String avatarUrl, MLBitmapCallBack callback) {
        if (isNetConnect(callback)) {
            // Same parameters again, sent to the invite endpoint.
            OkGo.<Bitmap>get(URL_SHARE_AMLFIM_QR)
                    .headers(getBasicHeaders())
                    .params("statShareId", statShareId.intValue())
                    .params("avatarUrl", avatarUrl)
                    .execute(callback);
        }
    }

}
