/*
 * Hands the decoded body text to the callback unchanged through an unchecked cast. M must be
 * String or a supertype of it; any other type fails only where the callback uses the value.
 */
package com.dalratia.client.android.component.network.core;

import com.dalratia.client.android.component.network.core.interfaces.HttpCallback;
import com.dalratia.client.android.component.network.core.interfaces.IHttpListener;

public class CommonDealListener<M> extends AbsDealListener<M> implements IHttpListener {

    public CommonDealListener(int callbackMethod, HttpCallback<M> callback) {
        super(callbackMethod, callback);
    }


    @Override
    protected void dealResponse(String bstrValue) {
        dealSuccess((M) bstrValue);
    }


}
