// Stand-in for ShareGo (com.gentriolee.sharego), which is not served: the answer of a share.
package com.gentriolee.sharego.core.callback;

public interface SocialShareCallback {
    void success();

    void fail(int errCode, String errMsg);

    void cancel();
}
