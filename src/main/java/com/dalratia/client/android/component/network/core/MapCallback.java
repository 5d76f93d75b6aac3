/*
 * Turns an OkGo response body into the POI list of a map search. The text is read, and an empty
 * body throws. The JSON is parsed with the shared Gson into SearchMapDataVO, and status "1" yields
 * getPois(). Any other status goes to onFailed, which logs the parsed object by default and may be
 * overridden, and null is then returned.
 */
package com.dalratia.client.android.component.network.core;

import android.text.TextUtils;

import com.lzy.okgo.callback.AbsCallback;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.network.entities.SearchMapDataVO;
import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.util.List;

import okhttp3.Response;

public abstract class MapCallback<T> extends AbsCallback<List<SearchMapDataVO.PoisBean>> {
    @Override
    public List<SearchMapDataVO.PoisBean> convertResponse(Response response) throws Throwable {
        String result = response.body().string();
        if (TextUtils.isEmpty(result)) {
            throw new NullPointerException("response 为空");
        }

        SearchMapDataVO dataVO = GsonHelper.getGson().fromJson(result, SearchMapDataVO.class);
        if (dataVO.getStatus().equals("1")) {
            return dataVO.getPois();
        } else {
            onFailed(dataVO);
            return null;
        }
    }

    public void onFailed(SearchMapDataVO dataVO) {
        Logger.e("错误问题：" + dataVO.toString());
    }
}
