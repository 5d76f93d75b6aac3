package com.dalratia.client.android.component.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.help.Inputtips;
import com.amap.api.services.help.InputtipsQuery;
import com.amap.api.services.help.Tip;
import com.amap.api.services.poisearch.PoiSearch;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.network.entities.AddressBean;

/**
 * Location and place search: the current location, reverse geocoding of a point (with the places
 * around it), input tips and place search. Answers arrive on the main thread.
 */
public class LocationApi {

    /**
     * Radius (m) of the places listed around a reverse-geocoded point.
     */
    private static final float AROUND_RADIUS_M = 3000;

    /**
     * Told the current location as an address and as a tip.
     */
    public interface OnCurrentLocationCallBack {
        void onGetCurrentLocationSuccess(AddressBean addressBean, Tip tip);

        void onGetLocationFailed();
    }

    public static void getCurrentLocation(Context context, final OnCurrentLocationCallBack callBack) {
        new LocationAbs(context) {
            @Override
            protected void onLocated(AMapLocation location) {
                callBack.onGetCurrentLocationSuccess(toAddressBean(location), toTip(location));
            }

            @Override
            protected void onFailed(int errorCode) {
                callBack.onGetLocationFailed();
            }
        }.start();
    }

    public static void startLocationForCurrent(Context context, final LocationAbs.LocationCallback callback) {
        new LocationAbs(context) {
            @Override
            protected void onLocated(AMapLocation location) {
                callback.onLocationResult(location);
            }

            @Override
            protected void onFailed(int errorCode) {
                callback.onLocationFailed(errorCode);
            }
        }.start();
    }

    /**
     * Reverse geocodes the point; the listener gets the address and the places around it.
     */
    public static void geocodeSearch(Context context, LatLonPoint point, GeocodeSearch.OnGeocodeSearchListener listener) {
        GeocodeSearch search = new GeocodeSearch(context);
        search.setOnGeocodeSearchListener(listener);
        search.getFromLocationAsyn(new RegeocodeQuery(point, AROUND_RADIUS_M, GeocodeSearch.AMAP));
    }

    /**
     * Places offered for the keyword, in the city (empty for anywhere).
     */
    public static void inputTipQuery(String keyword, String city, Inputtips.InputtipsListener listener) {
        Inputtips inputtips = new Inputtips(BaseContext.getContext(),
                new InputtipsQuery(keyword, city));
        inputtips.setInputtipsListener(listener);
        inputtips.requestInputtipsAsyn();
    }

    /**
     * Places matching the keyword, anywhere.
     */
    public static void searchPoisAsyn(Context context, String keyword, PoiSearch.OnPoiSearchListener listener) {
        PoiSearch search = new PoiSearch(context, new PoiSearch.Query(keyword, "", ""));
        search.setOnPoiSearchListener(listener);
        search.searchPOIAsyn();
    }

    private static AddressBean toAddressBean(AMapLocation location) {
        AddressBean bean = new AddressBean();
        bean.setPoiId(location.getBuildingId());
        bean.setPoiName(location.getPoiName());
        bean.setAddress(location.getAddress());
        bean.setProvince(location.getProvince());
        bean.setCity(location.getCity());
        bean.setLatitude(location.getLatitude());
        bean.setLongitude(location.getLongitude());
        return bean;
    }

    private static Tip toTip(AMapLocation location) {
        Tip tip = new Tip();
        tip.setID(location.getBuildingId());
        tip.setName(location.getPoiName());
        tip.setAddress(location.getAddress());
        tip.setDistrict(location.getDistrict());
        tip.setAdcode(location.getAdCode());
        tip.setPostion(new LatLonPoint(location.getLatitude(), location.getLongitude()));
        return tip;
    }
}
