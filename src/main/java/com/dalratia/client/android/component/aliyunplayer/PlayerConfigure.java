/*
 * Static init entry point for player setup; its body is empty, so calling it changes nothing.
 */
package com.dalratia.client.android.component.aliyunplayer;

/**
 * @Description 播放器配置
 */
public class PlayerConfigure {
    public static void init(){
    }

}
