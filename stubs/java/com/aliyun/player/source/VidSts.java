// Stand-in for the Aliyun player (com.aliyun.player), which is not served: a VOD video by id with
// temporary credentials.
package com.aliyun.player.source;

public class VidSts {
    private String vid;
    private StsInfo stsInfo;

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getVid() {
        return vid;
    }

    public void setStsInfo(StsInfo stsInfo) {
        this.stsInfo = stsInfo;
    }

    public StsInfo getStsInfo() {
        return stsInfo;
    }
}
