/*
 * Serializable holder for a business area: its name, id, adCode and coordinates, each read and
 * written through plain accessors with no checks or derived values. Strings start as null and
 * coordinates as zero until they are set, so callers cannot tell an unset location from one at
 * latitude and longitude zero.
 */
package com.dalratia.client.android.component.network.entities.business;

import java.io.Serializable;

public class BusinessAreaBean implements Serializable {

    private double longitude;
    private double latitude;
    private String businessArea;
    private String businessAreaId;
    private String adCode;

    public String getAdCode() {
        return adCode;
    }

    public void setAdCode(String adCode) {
        this.adCode = adCode;
    }

    public String getBusinessArea() {
        return businessArea;
    }

    public void setBusinessArea(String businessArea) {
        this.businessArea = businessArea;
    }

    public String getBusinessAreaId() {
        return businessAreaId;
    }

    public void setBusinessAreaId(String businessAreaId) {
        this.businessAreaId = businessAreaId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
