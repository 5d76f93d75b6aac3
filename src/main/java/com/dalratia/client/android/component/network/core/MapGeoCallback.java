/*
 * Turns an OkGo response body into a parsed MapGeoReDataVo. An empty body throws, and status "1"
 * returns the whole parsed object. Any other status is passed to the overridable onFailed, which
 * by default logs the object, and null is returned instead.
 */
package com.dalratia.client.android.component.network.core;

import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.network.entities.MapGeoReDataVo;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import okhttp3.Response;

public abstract class MapGeoCallback<T> extends AbsCallback<MapGeoReDataVo> {
    @Override
    public MapGeoReDataVo convertResponse(Response response) throws Throwable {
        String result = response.body().string();

        if (TextUtils.isEmpty(result)) {
            throw new NullPointerException("response 为空");
        }

        MapGeoReDataVo dataVO = GsonHelper.getGson().fromJson(result, MapGeoReDataVo.class);
        if (dataVO.getStatus().equals("1")) {
            return dataVO;
        } else {
            onFailed(dataVO);
            return null;
        }
    }

    public void onFailed(MapGeoReDataVo dataVO) {
        Logger.e("错误问题：" + dataVO.toString());
    }
}
