// Stands in for OkGo 3.x com.lzy.okgo.model.HttpHeaders (not served): request headers, and the
// user agent that every request carries.
package com.lzy.okgo.model;

import java.util.LinkedHashMap;
import java.util.Map;

public class HttpHeaders {

    private static String userAgent;

    public final LinkedHashMap<String, String> headersMap = new LinkedHashMap<>();

    public static void setUserAgent(String agent) {
        userAgent = agent;
    }

    public static String getUserAgent() {
        return userAgent;
    }

    public void put(String key, String value) {
        if (key != null && value != null) {
            headersMap.put(key, value);
        }
    }

    public void put(HttpHeaders headers) {
        if (headers != null) {
            for (Map.Entry<String, String> e : headers.headersMap.entrySet()) {
                put(e.getKey(), e.getValue());
            }
        }
    }
}
