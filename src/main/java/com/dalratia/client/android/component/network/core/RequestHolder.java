package com.dalratia.client.android.component.network.core;

import com.dalratia.client.android.component.network.core.interfaces.IHttpListener;
import com.dalratia.client.android.component.network.core.interfaces.IHttpService;

/**
 * Describes one request for HttpTask: the service that sends it, the listener that receives the
 * answer, the method (0 GET, 1 POST), the url with its host parts, and the request body.
 */
public class RequestHolder<T> {

    private IHttpService httpService;
    private IHttpListener httpListener;
    private int httpMethod;
    private String url;
    private String hostPrefix;
    private String host;
    private T requestInfo;

    public IHttpService getHttpService() {
        return httpService;
    }

    public IHttpListener getHttpListener() {
        return httpListener;
    }

    public int getHttpMethod() {
        return httpMethod;
    }

    public String getUrl() {
        return url;
    }

    public String getHostPrefix() {
        return hostPrefix;
    }

    public String getHost() {
        return host;
    }

    public T getRequestInfo() {
        return requestInfo;
    }
}
