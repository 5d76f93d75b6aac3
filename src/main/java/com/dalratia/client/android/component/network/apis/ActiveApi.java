package com.dalratia.client.android.component.network.apis;

import android.text.TextUtils;

import com.lzy.okgo.OkGo;
import com.dalratia.client.android.component.network.constants.ApiConstants;
import com.dalratia.client.android.component.network.core.CommonCallback;

import java.util.List;

/**
 * 活动: the activities held at the given places.
 */
public class ActiveApi extends BaseApi {

    /**
     * 获取最近活动 for the POI ids, sent comma-separated.
     */
    public static void requestActiveLocation(List<String> poiIds, CommonCallback callback) {
        if (!isNetConnect(callback)) {
            return;
        }
        OkGo.get(ApiConstants.Active.FETCH_ACTIVE_LIST)
                .headers(getBasicHeaders())
                .params("poiIds", TextUtils.join(",", poiIds))
                .execute(callback);
    }
}
