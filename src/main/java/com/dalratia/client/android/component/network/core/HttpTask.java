/*
 * Builds one request from a RequestHolder by copying its settings into the holder's IHttpService.
 * When start is called, the service's excute runs on a pool thread. cancel removes the queued task
 * through ThreadPoolManager and then cancels the service.
 */
package com.dalratia.client.android.component.network.core;

import com.dalratia.client.android.component.network.core.interfaces.IHttpService;
import com.dalratia.client.android.component.network.utils.GsonHelper;
import com.dalratia.client.android.component.network.utils.Log;
import com.dalratia.client.android.component.network.utils.ThreadPoolManager;

import java.util.Map;
import java.util.concurrent.FutureTask;

public class HttpTask<T> implements Runnable{
    private IHttpService httpService;
    private FutureTask futureTask;

    public HttpTask(RequestHolder<T> holder) throws Exception {

        httpService = holder.getHttpService();
        httpService.setHttpListener(holder.getHttpListener());
        httpService.setHttpMethod(holder.getHttpMethod());
        httpService.setUrl(holder.getUrl());
        httpService.setHostPrefix(holder.getHostPrefix());
        httpService.setHost(holder.getHost());
        // The listener receives the service's live header map, so any headers it adds stay in that
        // map next to the defaults.
        holder.getHttpListener().addHttpHeader(httpService.getHttpHeadMap());
        T requestInfo = holder.getRequestInfo();
        // A Map becomes body parameters; anything else is serialized to JSON bytes in the platform
        // default charset. A null request sets neither.
        if (requestInfo != null) {
            if (requestInfo instanceof Map) {
                httpService.setBodyParams((Map) requestInfo);
            } else {
                httpService.setRequestData(GsonHelper.getGson().toJson(requestInfo).getBytes());
            }
        }
    }

    @Override
    public void run() {
        httpService.excute();
    }

    public void start() {
        futureTask = new FutureTask(this, null);
        try {
            ThreadPoolManager.getInstance().execte(futureTask);
        } catch (InterruptedException e) {
            Log.e(e);
        }
    }

    public void cancel(){
        if (futureTask != null) {
            ThreadPoolManager.getInstance().removeTask(futureTask, true);
        }
        httpService.cancel();
    }
}
