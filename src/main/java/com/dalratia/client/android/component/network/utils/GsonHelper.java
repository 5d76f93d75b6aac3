package com.dalratia.client.android.component.network.utils;

import com.google.gson.Gson;

/**
 * The one Gson that reads the responses and writes the request bodies.
 */
public class GsonHelper {

    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
