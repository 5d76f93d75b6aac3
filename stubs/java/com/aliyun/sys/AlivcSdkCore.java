// Stand-in for the Aliyun short-video SDK core (com.aliyun.sys), which is not served: its
// registration and log levels.
package com.aliyun.sys;

import android.app.Application;

public class AlivcSdkCore {

    public enum AlivcLogLevel {
        AlivcLogVerbose, AlivcLogDebug, AlivcLogInfo, AlivcLogWarn, AlivcLogError
    }

    public enum AlivcDebugLoggerLevel {
        AlivcDLClose, AlivcDLAll
    }

    private static Application application;
    private static AlivcLogLevel logLevel = AlivcLogLevel.AlivcLogWarn;
    private static AlivcDebugLoggerLevel debugLoggerLevel = AlivcDebugLoggerLevel.AlivcDLClose;

    public static void register(Application app) {
        application = app;
    }

    public static void setLogLevel(AlivcLogLevel level) {
        logLevel = level;
    }

    public static void setDebugLoggerLevel(AlivcDebugLoggerLevel level) {
        debugLoggerLevel = level;
    }
}
