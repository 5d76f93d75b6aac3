// Stands in for OkGo 3.x com.lzy.okgo.callback.AbsCallback (not served): onStart, onSuccess,
// onError and onFinish run on the main thread; convertResponse on the okhttp worker thread.
package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.base.Request;

public abstract class AbsCallback<T> {

    /** Main thread, before the call is sent. */
    public void onStart(Request<T, ? extends Request> request) {
    }

    /** Worker thread: turns the raw response into T. */
    public abstract T convertResponse(okhttp3.Response response) throws Throwable;

    /** Main thread, with the converted body. */
    public abstract void onSuccess(Response<T> response);

    /** Main thread, when the call failed, the server answered 404 / 5xx, or conversion threw. */
    public void onError(Response<T> response) {
        Throwable e = response.getException();
        if (e != null) {
            e.printStackTrace();
        }
    }

    /** Main thread, after onSuccess or onError. */
    public void onFinish() {
    }
}
