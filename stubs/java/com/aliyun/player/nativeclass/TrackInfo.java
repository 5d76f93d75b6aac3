// Stand-in for the Aliyun player (com.aliyun.player), which is not served: one stream of a
// source. The stand-in does not decode, so the picture size is 0 x 0 (unknown).
package com.aliyun.player.nativeclass;

public class TrackInfo {
    private final String vodDefinition;
    private final String vodPlayUrl;

    public TrackInfo(String vodDefinition, String vodPlayUrl) {
        this.vodDefinition = vodDefinition;
        this.vodPlayUrl = vodPlayUrl;
    }

    public String getVodDefinition() {
        return vodDefinition;
    }

    public String getVodPlayUrl() {
        return vodPlayUrl;
    }

    public String getDescription() {
        return vodDefinition;
    }

    public int getVideoWidth() {
        return 0;
    }

    public int getVideoHeight() {
        return 0;
    }
}
