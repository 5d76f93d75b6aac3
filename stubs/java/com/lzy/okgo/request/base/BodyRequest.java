// Stands in for OkGo 3.x com.lzy.okgo.request.base.BodyRequest (not served): requests with a
// body, a JSON one (upJson) or else the params as a form.
package com.lzy.okgo.request.base;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.RequestBody;

public abstract class BodyRequest<T, R extends BodyRequest> extends Request<T, R> {

    private static final MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json;charset=utf-8");

    private String json;

    public BodyRequest(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public R upJson(String json) {
        this.json = json;
        return (R) this;
    }

    protected abstract String method();

    @Override
    protected okhttp3.Request generateRequest() {
        RequestBody body;
        HttpUrl httpUrl;
        if (json != null) {
            // the body is taken by the JSON, so params (if any) go into the query
            body = RequestBody.create(MEDIA_TYPE_JSON, json);
            httpUrl = urlWithParams();
        } else {
            FormBody.Builder form = new FormBody.Builder();
            for (Map.Entry<String, List<String>> e : params.entrySet()) {
                for (String v : e.getValue()) {
                    form.add(e.getKey(), v);
                }
            }
            body = form.build();
            httpUrl = HttpUrl.get(url);
        }
        return newBuilder(httpUrl).method(method(), body).build();
    }
}
