/*
 * Holds the parts of one request, set by HttpTask through the setters before the task runs, and
 * supplies the header map that the listener may extend. HttpTask fills either requestData or
 * bodyParams, depending on whether its request object is a Map.
 */
package com.dalratia.client.android.component.network.core;

import androidx.collection.ArrayMap;

import com.dalratia.client.android.component.network.constants.HttpConstant;
import com.dalratia.client.android.component.network.core.interfaces.IHttpListener;
import com.dalratia.client.android.component.network.core.interfaces.IHttpService;

import java.util.Collections;
import java.util.Map;

public abstract class AbsHttpService implements IHttpService {
    private static final String TAG = "AbsHttpService";
    protected byte[] requestData;
    protected Map<String, String> bodyParams;
    /**
     * Synchronized wrapper: single get and put calls are locked, but iterating over the map still
     * needs a lock on the map itself.
     */
    protected Map<String, String> mHeaderParams = Collections.synchronizedMap(new ArrayMap<String, String>());

    protected IHttpListener httpListener;
    protected String url;
    protected int httpMethod;
    protected String hostPrefix;
    protected String host;

    @Override
    public void setHttpMethod(int httpMethod) {
        this.httpMethod = httpMethod;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public void setHost(String host) {
        this.host = host;
    }

    @Override
    public void setHostPrefix(String hostPrefix) {
        this.hostPrefix = hostPrefix;
    }

    @Override
    public void setHttpListener(IHttpListener httpListener) {
        this.httpListener = httpListener;
    }

    @Override
    public void setRequestData(byte[] bytes) {
        this.requestData = bytes;
    }


    /**
     * A null map is replaced by an empty ArrayMap, so bodyParams is never null after this call.
     */
    @Override
    public void setBodyParams(Map<String, String> params) {
        this.bodyParams = params;
        if (this.bodyParams == null) {
            this.bodyParams = new ArrayMap<>();
        }
        wrapperBodyParams(this.bodyParams);
    }


    private void wrapperBodyParams(Map<String, String> params) {

    }

    @Override
    public void excute() {

    }

    @Override
    public void cancel() {

    }

    @Override
    public boolean isCancel() {
        return false;
    }


    /**
     * Each call puts both entries again, overwriting any earlier value under those keys. It
     * returns the live map, so entries a listener adds through addHttpHeader stay in it.
     */
    @Override
    public Map<String, String> getHttpHeadMap() {
        mHeaderParams.put("Content-Type", HttpConstant.CLOUDAPI_CONTENT_TYPE_JSON);
        mHeaderParams.put(HttpConstant.HEAD_VERSION, HttpConstant.HEAD_VERSION_VALUE);
        return mHeaderParams;
    }
}
