// Stand-in for the Aliyun player (com.aliyun.player), which is not served: a VOD video by id with a
// play auth.
package com.aliyun.player.source;

public class VidAuth {
    private String vid;
    private String playAuth;

    public String getVid() {
        return vid;
    }

    public String getPlayAuth() {
        return playAuth;
    }
}
