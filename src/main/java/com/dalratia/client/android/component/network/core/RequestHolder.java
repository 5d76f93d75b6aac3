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

    public void setHttpService(IHttpService httpService) {
        this.httpService = httpService;
    }

    public IHttpListener getHttpListener() {
        return httpListener;
    }

    public void setHttpListener(IHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    public int getHttpMethod() {
        return httpMethod;
    }

    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getHostPrefix() {
        return hostPrefix;
    }

    public void setHostPrefix(String hostPrefix) {
        this.hostPrefix = hostPrefix;
    }

    public String getHost() {
        return host;
    }

    public void setHost(String host) {
        this.host = host;
    }

    public T getRequestInfo() {
        return requestInfo;
    }

    public void setRequestInfo(T requestInfo) {
        this.requestInfo = requestInfo;
    }
}
