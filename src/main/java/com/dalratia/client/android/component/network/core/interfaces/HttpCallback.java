/*
 * Callback contract with three outcomes: error text, typed response, or failure text.
 */
package com.dalratia.client.android.component.network.core.interfaces;

public interface HttpCallback<T> {

    void onError(String error);

    void onResponse(T response);

    void onFailed(String result);
}
