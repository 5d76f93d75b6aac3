// Stand-in for ShareGo (com.gentriolee.sharego), which is not served: the answer of a
// mini-program launch.
package com.gentriolee.sharego.core.callback;

public interface SocialLaunchCallback {
    void success(String extMsg);

    void fail(int errCode, String errMsg);

    void cancel();
}
