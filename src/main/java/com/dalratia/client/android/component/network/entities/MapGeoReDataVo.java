package com.dalratia.client.android.component.network.entities;

/**
 * Answer of the AMap reverse geocode (status "1" is success).
 */
public class MapGeoReDataVo {

    private String status;
    private String info;

    public String getStatus() {
        return status;
    }

    @Override
    public String toString() {
        return "MapGeoReDataVo{status='" + status + "', info='" + info + "'}";
    }
}
