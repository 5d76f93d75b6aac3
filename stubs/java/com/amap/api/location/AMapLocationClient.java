// Stand-in for AMap location (com.amap.api.location): the served SDK needs AMap's servers. A
// location request answers, on the main thread, the newest position Android's LocationManager
// holds (GPS, network or passive), with the address of the nearest known place (Places) within
// 3 km; without a location permission it answers error 12, without a position error 13.
package com.amap.api.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

public class AMapLocationClient {
    private static final float ADDRESS_RADIUS_M = 3000;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private boolean started;

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Each startLocation call here posts one answer and stops, whereas AMap's client keeps
     * reporting fixes at its set interval until stopLocation, unless its options ask for a single
     * fix.
     */
    public void startLocation() {
        started = true;
        handler.post(() -> {
            if (started && listener != null) {
                listener.onLocationChanged(locate());
            }
        });
    }

    public void stopLocation() {
        started = false;
    }

    public void onDestroy() {
        started = false;
        listener = null;
    }

    private AMapLocation locate() {
        if (context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_LOCATION_PERMISSION);
            return failed;
        }
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location newest = null;
        if (manager != null) {
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER,
                    LocationManager.PASSIVE_PROVIDER}) {
                Location known;
                try {
                    known = manager.getLastKnownLocation(provider);
                } catch (SecurityException | IllegalArgumentException e) {
                    known = null;
                }
                if (known != null && (newest == null || known.getTime() > newest.getTime())) {
                    newest = known;
                }
            }
        }
        if (newest == null) {
            AMapLocation failed = new AMapLocation("lbs");
            failed.setErrorCode(AMapLocation.ERROR_CODE_FAILURE_NOENOUGHSATELLITES);
            return failed;
        }
        AMapLocation location = new AMapLocation(newest);
        PoiItem place = Places.nearest(newest.getLatitude(), newest.getLongitude(), ADDRESS_RADIUS_M);
        if (place != null) {
            location.setPoiName(place.getTitle());
            location.setAddress(place.getProvinceName() + place.getCityName() + place.getAdName() + place.getSnippet());
            location.setBuildingId(place.getPoiId());
            location.setProvince(place.getProvinceName());
            location.setCity(place.getCityName());
            location.setDistrict(place.getAdName());
            location.setAdCode(place.getAdCode());
        }
        return location;
    }
}
