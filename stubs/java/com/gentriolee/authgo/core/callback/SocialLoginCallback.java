// Stand-in for AuthGo (com.gentriolee.authgo), which is not served: the answer of a sign-in.
package com.gentriolee.authgo.core.callback;

public interface SocialLoginCallback<T> {
    void success(T user);

    void fail(int errCode, String errMsg);

    void cancel();
}
