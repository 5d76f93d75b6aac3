// Stand-in for the Aliyun player (com.aliyun.player), which is not served: a VOD video by id with
// temporary credentials.
package com.aliyun.player.source;

public class VidSts {
    private String vid;
    private StsInfo stsInfo;

    public String getVid() {
        return vid;
    }

    public StsInfo getStsInfo() {
        return stsInfo;
    }
}
