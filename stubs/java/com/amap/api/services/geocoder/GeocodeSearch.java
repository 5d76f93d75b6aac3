// Stand-in for AMap search (com.amap.api.services): the served SDK needs AMap's servers. Reverse
// geocoding answers (code 1000, on the main thread) from the known places (Places): the places
// within the query's radius, nearest first, and the address of the nearest place within 50 km
// (empty when there is none).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.List;

public class GeocodeSearch {
    public static final String AMAP = "autonavi";
    public static final int CODE_SUCCESS = 1000;
    private static final float ADDRESS_RADIUS_M = 50000;

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    public void getFromLocationAsyn(final RegeocodeQuery query) {
        final OnGeocodeSearchListener target = listener;
        handler.post(() -> {
            if (target == null) {
                return;
            }
            LatLonPoint point = query.getPoint();
            List<PoiItem> around = Places.around(point, query.getRadius());
            PoiItem nearest = Places.nearest(point.getLatitude(), point.getLongitude(), ADDRESS_RADIUS_M);
            RegeocodeAddress address = nearest == null
                    ? new RegeocodeAddress("", "", "", around)
                    : new RegeocodeAddress(nearest.getProvinceName(), nearest.getCityName(), nearest.getAdName(), around);
            target.onRegeocodeSearched(new RegeocodeResult(query, address), CODE_SUCCESS);
        });
    }
}
