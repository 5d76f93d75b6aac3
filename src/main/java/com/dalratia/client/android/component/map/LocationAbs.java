package com.dalratia.client.android.component.map;

import android.content.Context;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationListener;

/**
 * One location request: start() asks the location client once, then onLocated gets the fix (error
 * code 0) or the error code, and the client is released.
 */
public abstract class LocationAbs implements AMapLocationListener {

    /**
     * Told the outcome of a location request.
     */
    public interface LocationCallback {
        void onLocationResult(AMapLocation location);

        void onLocationFailed(int errorCode);
    }

    private final AMapLocationClient client;

    protected LocationAbs(Context context) {
        client = new AMapLocationClient(context);
        client.setLocationListener(this);
    }

    public void start() {
        client.startLocation();
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        client.stopLocation();
        client.onDestroy();
        if (location != null && location.getErrorCode() == AMapLocation.LOCATION_SUCCESS) {
            onLocated(location);
        } else {
            onFailed(location == null ? -1 : location.getErrorCode());
        }
    }

    protected abstract void onLocated(AMapLocation location);

    protected abstract void onFailed(int errorCode);
}
