package com.dalratia.client.android.component.network.apis;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

/**
 * The answer envelope (code, message, error); the Api classes name it, with the type of its data as
 * T, as the type of their requests.
 */
public class MNBaseResult<T> extends AbsResultInfo {
}
