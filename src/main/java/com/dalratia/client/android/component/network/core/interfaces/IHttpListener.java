/*
 * An OkHttp Callback that also exposes a cancellation flag and accepts a header map.
 */
package com.dalratia.client.android.component.network.core.interfaces;

import java.util.Map;

import okhttp3.Callback;

public interface IHttpListener extends Callback {

	boolean isCancelled();

	void addHttpHeader(Map<String, String> headerMap);
}
