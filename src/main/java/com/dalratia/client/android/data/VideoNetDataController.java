/*
 * Static helpers that build paged request bodies and pass them, with the caller's callback, to
 * VideoApi; nothing is kept between calls. Every request uses a page size of 30 and reads the
 * signed-in user id from UserCache at call time, so the results depend on who is logged in when
 * the call is made.
 */
package com.dalratia.client.android.data;

import com.dalratia.client.android.component.map.MapConstants;
import com.dalratia.client.android.component.network.apis.VideoApi;
import com.dalratia.client.android.component.network.cache.UserCache;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.querybody.OpusRequest;
import com.dalratia.client.android.component.network.querybody.PortalRequest;

public class VideoNetDataController {

    public static void getPortalData(String requestId, int pageNum, CommonCallback commonCallback) {
        PortalRequest portalRequest = new PortalRequest();
        portalRequest.setRequestId(requestId);
        portalRequest.setPageNum(pageNum);
        portalRequest.setPageSize(30);
        portalRequest.setUid(UserCache.getUserId());
        //portalbean 有优先级大于用户地址
        portalRequest.setAddress(MapConstants.getCurrentAddressBean() == null ?
                UserCache.getUserAddressBean() : MapConstants.getCurrentAddressBean());
        VideoApi.portal(portalRequest, commonCallback);
    }

    /**
     * 刷新发视频数据
     */
    public static void refreshDataByOpus(String uid, int pageNum, CommonCallback commonCallback) {
        OpusRequest opusRequest = new OpusRequest();
        opusRequest.setUid(uid);
        opusRequest.setPageNum(pageNum);
        opusRequest.setPageSize(30);
        // uid names the user whose works are listed, while likeUid is always the signed-in viewer
        // from UserCache, not that user.
        opusRequest.setLikeUid(UserCache.getUserId());
        VideoApi.getOpusList(opusRequest, commonCallback);
    }

    /**
     * 刷新喜欢的视频数据
     */
    public static void refreshLikeOpusLists(String uid, int pageNum, CommonCallback commonCallback) {
        OpusRequest opusRequest = new OpusRequest();
        opusRequest.setUid(uid);
        opusRequest.setPageNum(pageNum);
        opusRequest.setPageSize(30);
        // Built exactly as in refreshDataByOpus; only the VideoApi endpoint differs.
        opusRequest.setLikeUid(UserCache.getUserId());
        VideoApi.likeOpusList(opusRequest, commonCallback);
    }
}
