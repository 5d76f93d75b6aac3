// Stand-in for AMap search (com.amap.api.services): the served SDK needs AMap's servers. An input
// tip: a place offered while typing.
package com.amap.api.services.help;

import com.amap.api.services.core.LatLonPoint;

public class Tip {
    private String poiID;
    private String name;
    private String address;
    private String district;
    private LatLonPoint point;

    public String getPoiID() {
        return poiID;
    }

    public void setID(String id) {
        this.poiID = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    // no caller reads a tip's adcode or type code back
    public void setAdcode(String adcode) {
    }

    public void setTypeCode(String typeCode) {
    }

    public LatLonPoint getPoint() {
        return point;
    }

    public void setPostion(LatLonPoint point) {
        this.point = point;
    }
}
