// Stand-in for the Aliyun player demo's NetWatchdog (com.aliyun.utils), which is not served: only
// its listener is used.
package com.aliyun.utils;

public class NetWatchdog {

    public interface NetChangeListener {
        void onWifiTo4G();

        void on4GToWifi();

        void onNetDisconnected();
    }
}
