// Stands in for OkGo 3.x com.lzy.okgo.request.GetRequest (not served): a GET request, params in
// the query.
package com.lzy.okgo.request;

import com.lzy.okgo.request.base.Request;

public class GetRequest<T> extends Request<T, GetRequest<T>> {

    public GetRequest(String url) {
        super(url);
    }

    @Override
    protected okhttp3.Request generateRequest() {
        return newBuilder(urlWithParams()).get().build();
    }
}
