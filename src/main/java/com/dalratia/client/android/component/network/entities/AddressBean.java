/*
 * Holds a place, filled on the client through its setters or from deserialized data. id has no
 * setter, so outside deserialization it stays 0.
 */
package com.dalratia.client.android.component.network.entities;

import java.io.Serializable;

/**
 * A place: the POI (id, name), its address, city, province and coordinates, and the id the server
 * gave it when stored as the user's live circle.
 */
public class AddressBean implements Serializable {

    private long id;
    /**
     * poiId has a setter but no getter; it is serialized with the object, but nothing in this
     * class reads it.
     */
    private String poiId;
    private String poiName;
    private String address;
    /**
     * addressDetail has only a getter, so it gets a value only from deserialized data and
     * otherwise reads null.
     */
    private String addressDetail;
    private String city;
    private String province;
    /**
     * The coordinates are primitives, so an unset place reads 0.0, 0.0 rather than null, which a
     * real point at that position would also read.
     */
    private double latitude;
    private double longitude;

    public long getId() {
        return id;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getAddressDetail() {
        return addressDetail;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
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
