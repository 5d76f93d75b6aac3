// Stand-in for the Aliyun player (com.aliyun.player), which is not served: network and render
// settings of a player.
package com.aliyun.player.nativeclass;

public class PlayerConfig {
    public boolean mClearFrameWhenStop;
    public int mNetworkRetryCount = 2;
    public int mNetworkTimeout = 15000;
    public int mMaxDelayTime = 5000;
    public String mUserAgent = "";
}
