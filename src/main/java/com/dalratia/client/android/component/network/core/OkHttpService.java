package com.dalratia.client.android.component.network.core;

import com.dalratia.client.android.component.network.utils.GsonHelper;

import java.util.Set;

import okhttp3.Headers;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * OkHttp的请求实现
 */

public class OkHttpService extends AbsHttpService {

    @Override
    public void excute() {
        Headers.Builder headerBuilder = new Headers.Builder();
        Request.Builder reqBuilder = new Request.Builder();

        Set<String> keySet = mHeaderParams.keySet();
        for (String key : keySet) {
            String value = mHeaderParams.get(key);
            headerBuilder.add(key, value);

        }

        // Headers go on the builder first, so both the POST and the GET request below carry them.
        reqBuilder.headers(headerBuilder.build());

        Request request = null;
        // httpMethod 1 means POST and 0 means GET. Any other value leaves request null, and
        // nothing is sent. A POST carries the request data, or else the body params as JSON,
        // under the Content-Type header set above.
        if (httpMethod == 1) {
            byte[] body = requestData != null ? requestData
                    : bodyParams != null ? GsonHelper.getGson().toJson(bodyParams).getBytes() : new byte[0];
            request = reqBuilder.url(url).post(RequestBody.create(null, body)).build();
        } else if (httpMethod == 0) {
            request = reqBuilder.url(url).get().build();
        }
        if (request == null) {
            return;
        }
        // enqueue runs the call asynchronously, so httpListener is called on an OkHttp worker
        // thread.
        OkHttpConfiguration.getInstance().getOkHttpClient().newCall(request).enqueue(httpListener);
    }

}
