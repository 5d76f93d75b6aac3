// Stand-in for the Aliyun player (com.aliyun.player), which is not served: kinds of playback info.
package com.aliyun.player.bean;

public enum InfoCode {
    CurrentPosition,
    LoopingStart
}
