// Stand-in for the Aliyun short-video SDK core (com.aliyun.sys), which is not served: its
// registration and log levels. The stand-in recorder has nothing to register and logs nothing.
package com.aliyun.sys;

import android.app.Application;

public class AlivcSdkCore {

    public enum AlivcLogLevel {
        AlivcLogWarn
    }

    public enum AlivcDebugLoggerLevel {
        AlivcDLClose
    }

    public static void register(Application app) {
    }

    public static void setLogLevel(AlivcLogLevel level) {
    }

    public static void setDebugLoggerLevel(AlivcDebugLoggerLevel level) {
    }
}
