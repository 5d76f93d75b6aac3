// Stand-in for the Aliyun player (com.aliyun.player), which is not served: the play cache setting.
package com.aliyun.player.nativeclass;

public class CacheConfig {
    public boolean mEnable;
    public int mMaxDurationS;
    public String mDir;
    public int mMaxSizeMB;
}
