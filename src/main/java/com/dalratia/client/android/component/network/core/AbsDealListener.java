/*
 * Turns OkHttp call results into HttpCallback notifications. A 200 body is decoded as UTF-8 and
 * handed to dealResponse, which subclasses override to parse it and report through dealSuccess or
 * dealFailure. Transport failures, HTTP error codes and exceptions go to dealError with a
 * localized message. All three deal methods either post to the main thread or call the listener
 * directly, depending on the callback method given to the constructor.
 */
package com.dalratia.client.android.component.network.core;

import android.os.Handler;
import android.os.Looper;

import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.network.R;
import com.dalratia.client.android.component.network.constants.HttpConstant;
import com.dalratia.client.android.component.network.core.interfaces.HttpCallback;
import com.dalratia.client.android.component.network.core.interfaces.IHttpListener;
import com.dalratia.client.android.component.network.utils.Log;

import java.io.IOException;
import java.net.SocketException;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import okhttp3.Call;
import okhttp3.Response;

public class AbsDealListener<M> implements IHttpListener {
    private static final String TAG = "AbsDealListener";
    private HttpCallback<M> dataListener;
    /**
     * Set by cancel, which runs on every path through onFailure and onResponse. isCancelled
     * therefore reads true once a reply has been handled, whether it succeeded or not.
     */
    private final AtomicBoolean mCancelled = new AtomicBoolean();
    /**
     * One handler is shared by all instances; it posts callbacks to the main thread when the
     * callback method is 0.
     */
    private static Handler handler = new Handler(Looper.getMainLooper());
    private int mCallbackMethod;

    AbsDealListener(int callbackMethod, HttpCallback<M> dataListener) {
        this.dataListener = dataListener;
        this.mCallbackMethod = callbackMethod;
    }

    @Override
    public boolean isCancelled() {
        return mCancelled.get();
    }

    @Override
    public void addHttpHeader(Map<String, String> header) {

    }

    /**
     * A transport failure has no status code, so the network-check message is reported instead of
     * the retry one.
     */
    @Override
    public void onFailure(Call call, IOException e) {
        cancel(call);
        Log.e(e);
        dealError(BaseContext.getContext().getResources().getString(R.string.net_error_check));
    }

    @Override
    public void onResponse(Call call, Response response) {
        Log.d(response.toString());
        try {
            // 401 and 400 are tested before the broader ranges, but every error branch reports the
            // same retry message. Any code outside these branches other than 200, such as 204 or
            // 304, falls through, and no callback fires.
            if (response.code() == HttpConstant.HTTP_CODE_401) {
                cancel(call);
                dealError(BaseContext.getContext().getResources().getString(R.string.net_error_tryagain));
            } else if (response.code() == HttpConstant.HTTP_CODE_400) {
                cancel(call);
                dealError(BaseContext.getContext().getResources().getString(R.string.net_error_tryagain));
            } else if (response.code() >= 500) {
                cancel(call);
                dealError(BaseContext.getContext().getResources().getString(R.string.net_error_tryagain));
            } else if (response.code() >= 400 && response.code() < 500) {
                cancel(call);
                dealError(BaseContext.getContext().getResources().getString(R.string.net_error_tryagain));
            } else if (response.code() == HttpConstant.HTTP_CODE_200) {
                // Only this branch reaches dealResponse. An exception thrown while a subclass
                // parses the text lands in the generic catch and is reported as a system error.
                dealResponse(new String(response.body().bytes(), HttpConstant.CLOUDAPI_ENCODING));
            }
        } catch (InterruptedException e) {
            Log.e(e);
            dealError(BaseContext.getContext().getResources().getString(R.string.net_error_tryagain));
        } catch (SocketException e) {
            Log.e(e);
            dealError(BaseContext.getContext().getResources().getString(R.string.net_error_tryagain));
        } catch (Exception e) {
            Log.e(e);
            dealError(BaseContext.getContext().getResources().getString(R.string.system_error));
        } finally {
            cancel(call);
            response.close();
        }
    }

    protected void dealResponse(String result) throws Exception {

    }

    /**
     * Mode 0 posts to the main thread; any other value calls the listener on the thread that
     * delivered the response.
     */
    protected void dealSuccess(M result) {
        // callback method 0 delivers on the main thread
        if (mCallbackMethod == 0) {
            if (handler != null) {
                handler.post(() -> {
                    if (dataListener != null) {
                        dataListener.onResponse(result);
                    }
                });
            }
        } else {
            if (dataListener != null) {
                dataListener.onResponse(result);
            }
        }
    }

    /**
     * Used by subclasses when the server answered but rejected the request, unlike dealError,
     * which reports transport and HTTP-level problems.
     */
    protected void dealFailure(String result) {
        Log.e(result);
        if (mCallbackMethod == 0) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataListener != null) {
                            dataListener.onFailed(result);
                        }
                    }
                });
            }
        } else {
            if (dataListener != null) {
                dataListener.onFailed(result);
            }
        }
    }

    protected void dealError(String result) {
        Log.e(result);
        if (mCallbackMethod == 0) {
            if (handler != null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (dataListener != null) {
                            dataListener.onError(result);
                        }
                    }
                });
            }
        } else {
            if (dataListener != null) {
                dataListener.onError(result);
            }
        }
    }


    /**
     * Marks this listener cancelled and cancels the OkHttp call unless it is already cancelled, so
     * the repeat call in finally does no extra work.
     */
    protected void cancel(Call call) {
        mCancelled.set(true);
        if (!call.isCanceled()) {
            call.cancel();
        }
    }
}
