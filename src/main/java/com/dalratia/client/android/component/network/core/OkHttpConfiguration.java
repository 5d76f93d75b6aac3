package com.dalratia.client.android.component.network.core;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Holds the one OkHttpClient that all HTTP of the app goes through (OkHttpService directly, OkGo
 * once MyApp hands it over).
 * <p>
 * When the system property {@code api.base} is set (e.g. http://127.0.0.1:8080), every request to
 * the app's own API hosts (*.example) is sent to that base instead, path and query kept. Unset,
 * the URLs stay as written. The property is read per request.
 */
public class OkHttpConfiguration {

    public static final String PROPERTY_API_BASE = "api.base";

    private static final String OWN_HOST_SUFFIX = ".example";

    private static volatile OkHttpConfiguration instance;

    private final OkHttpClient okHttpClient;

    private OkHttpConfiguration() {
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(new ApiBaseInterceptor())
                .build();
    }

    public static OkHttpConfiguration getInstance() {
        if (instance == null) {
            synchronized (OkHttpConfiguration.class) {
                if (instance == null) {
                    instance = new OkHttpConfiguration();
                }
            }
        }
        return instance;
    }

    public OkHttpClient getOkHttpClient() {
        return okHttpClient;
    }

    /**
     * The url the request goes to: an own-host url moved onto api.base when that is set, else the
     * url unchanged.
     */
    static HttpUrl redirect(HttpUrl url) {
        String base = System.getProperty(PROPERTY_API_BASE);
        if (base == null || !url.host().endsWith(OWN_HOST_SUFFIX)) {
            return url;
        }
        HttpUrl baseUrl = HttpUrl.get(base);
        return url.newBuilder()
                .scheme(baseUrl.scheme())
                .host(baseUrl.host())
                .port(baseUrl.port())
                .build();
    }

    private static final class ApiBaseInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl target = redirect(request.url());
            if (target != request.url()) {
                request = request.newBuilder().url(target).build();
            }
            return chain.proceed(request);
        }
    }
}
