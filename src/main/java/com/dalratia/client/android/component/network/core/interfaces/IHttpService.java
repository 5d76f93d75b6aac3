/*
 * Request contract: set the URL, host, host prefix, body params or raw data, method and listener,
 * then call excute to send; cancel and isCancel handle cancellation.
 */
package com.dalratia.client.android.component.network.core.interfaces;

import java.util.Map;

/**
 * 请求执行接口，设置请求信息，并执行请求
 */

public interface IHttpService {

	void setUrl(String url);

	void setHost(String host);

	void setHostPrefix(String hostPrefix);

	void setBodyParams(Map<String, String> params);

	void setHttpMethod(int method);

	void setHttpListener(IHttpListener httpListener);

	void setRequestData(byte[] data);

	void cancel();

	boolean isCancel();

	Map<String, String> getHttpHeadMap();

	void excute();
}
