/*
 * Static wrappers that send video-feed requests to the backend through OkGo, each attaching the
 * headers from getBasicHeaders. Request objects are turned into JSON with the shared Gson from
 * GsonHelper and posted as the body, while ids and counts go out as query parameters on GET and
 * DELETE calls. The asynchronous methods first call isNetConnect with the caller's callback and
 * send nothing when it returns false; otherwise the reply arrives through that CommonCallback. The
 * two methods that return a Response run synchronously on the calling thread and skip the
 * connectivity check.
 */
package com.dalratia.client.android.component.network.apis;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.querybody.ImageAddressRequest;
import com.dalratia.client.android.component.network.querybody.OpusRequest;
import com.dalratia.client.android.component.network.querybody.PortalRequest;
import com.dalratia.client.android.component.network.querybody.VideoAddressRequest;
import com.dalratia.client.android.component.network.querybody.VideoForwardRequest;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.io.IOException;

import okhttp3.Response;

public class VideoApi extends BaseApi {
    private static final String TAG = "regan#VideoApi";

    /**
     * Posts the serialized ImageAddressRequest and hands the reply to callback; the isNetConnect
     * check comes first, so no request is built or queued when it returns false.
     */
    public static void getUploadImageAddress(ImageAddressRequest body, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        GsonHelper.getGson().toJson(body);
        OkGo.post("https://api.app.example/feeds/video/uploadImageAddress")
                .headers(getBasicHeaders())
                .upJson(GsonHelper.getGson().toJson(body))
                .execute(callback);
    }

    public static void getUploadVideoAddress(VideoAddressRequest body, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        String json = GsonHelper.getGson().toJson(body);
        OkGo.post("https://api.app.example/feeds/video/uploadVideoAddress").upJson(json).headers(getBasicHeaders()).execute(callback);
    }

    /**
     * Blocks until the server answers and returns the raw OkHttp Response, which the caller owns
     * and must close. There is no connectivity check, so a missing network surfaces as the
     * IOException. On Android this must not run on the main thread.
     */
    public static Response refreshVideoAddress(String videoId) throws IOException {
        return OkGo.get("https://api.app.example/feeds/video/refreshUploadVideoAddress").params("videoId", videoId)
                .headers(getBasicHeaders()).execute();
    }

    public static void portal(PortalRequest body, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        String json = GsonHelper.getGson().toJson(body);
        OkGo.post("https://api.app.example/feeds/video/portal").headers(getBasicHeaders()).upJson(json).execute(callback);
    }

    /**
     * Sends the same PortalRequest shape as portal but to a different path, so changes to that
     * request type affect both endpoints.
     */
    public static void landlord(PortalRequest body, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        String json = GsonHelper.getGson().toJson(body);
        OkGo.post("https://api.app.example/feeds/video/addressVideoList").headers(getBasicHeaders()).upJson(json).execute(callback);
    }

    /**
     * Synchronous twin of portal, with the same path, headers and body. It returns the Response
     * directly and throws IOException instead of reporting through a callback.
     */
    public static Response portalSync(PortalRequest body) throws IOException {
        String json = GsonHelper.getGson().toJson(body);
        return OkGo.post("https://api.app.example/feeds/video/portal").headers(getBasicHeaders()).upJson(json).execute();
    }

    public static void playVideoAuth(String videoId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get("https://api.app.example/feeds/video/playVideoAuth").headers(getBasicHeaders()).params("videoId", videoId).execute(callback);
    }

    public static void playVideoSts(String videoId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get("https://api.app.example/feeds/video/sts").headers(getBasicHeaders()).params("videoId", videoId).execute(callback);
    }

    public static void getVideoInfo(String videoId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get("https://api.app.example/feeds/video/playVideoInfo").headers(getBasicHeaders()).params("videoId", videoId).execute(callback);
    }

    public static void deleteVideo(String videoIds, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // videoIds is appended to the query string exactly as passed, so several ids must already
        // be joined in whatever form the server reads.
        OkGo.delete("https://api.app.example/feeds/video/deleteVideo?videoIds=" + videoIds).headers(getBasicHeaders()).execute(callback);
    }

    public static void getOpusList(OpusRequest body, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        String json = GsonHelper.getGson().toJson(body);
        OkGo.post("https://api.app.example/feeds/video/opusList").headers(getBasicHeaders()).upJson(json).execute(callback);
    }

    public static void likeOpusList(OpusRequest body, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        String json = GsonHelper.getGson().toJson(body);
        OkGo.post("https://api.app.example/feeds/video/likeOpusList").headers(getBasicHeaders()).upJson(json).execute(callback);
    }

    public static void videoCoverList(String uid,int num, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // Both values go out as query parameters on a GET rather than in a JSON body.
        OkGo.get("https://api.app.example/feeds/video/covers/")
                .headers(getBasicHeaders())
                .params("uid", uid)
                .params("num", num)
                .execute(callback);
    }

    public static void getVideoDetail(String uid,String videoFeedId, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        // The videoFeedId argument is sent under the parameter name videoId, the same name the
        // playback calls above use.
        OkGo.get("https://api.app.example/feeds/video/detail")
                .headers(getBasicHeaders())
                .params("uid", uid)
                .params("videoId",videoFeedId)
                .execute(callback);
    }

    public static void requestForward(VideoForwardRequest body, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        String json = GsonHelper.getGson().toJson(body);
        OkGo.post("https://api.app.example/feeds/video/forward").headers(getBasicHeaders()).upJson(json).execute(callback);
    }
}
