package com.dalratia.client.android.component.network.apis;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

/**
 * The answer envelope (code, message, error) with its data typed as T.
 */
public class MNBaseResult<T> extends AbsResultInfo {

    private T data;

    public T getData() {
        return data;
    }
}
