// Stand-in for AMap location (com.amap.api.location): the served SDK needs AMap's servers.
package com.amap.api.location;

public interface AMapLocationListener {
    void onLocationChanged(AMapLocation location);
}
