// Stand-in for Alibaba cloud push (com.alibaba.sdk.android.push), which is not served: the answer
// of a push-service call.
package com.alibaba.sdk.android.push;

public interface CommonCallback {
    void onSuccess(String response);

    void onFailed(String errorCode, String errorMessage);
}
