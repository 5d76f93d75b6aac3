// Stand-in for DKPlayer (com.dueeeke.videoplayer), which is served only renamed: takes the
// app-wide player settings. The stand-in VideoView needs none of them.
package com.dueeeke.videoplayer.player;

public class VideoViewManager {

    public static void setConfig(VideoViewConfig videoViewConfig) {
    }
}
