/*
 * Shows the device's current place and a list of nearby points of interest, and reports the one
 * the user picks. Construction inflates the layout and starts a location request; a successful fix
 * is stored, its POI name shown, and a reverse geocode of its coordinates is started with this
 * view as listener. The geocoded POIs become an id list and a distance-sorted tip list; the ids go
 * to ActiveApi, whose answer, or an empty list on error, formatData uses to put POIs with an
 * activity first. Taps on the current place or a row go through setResultForTip to the
 * LocationChooseListener.
 */
package com.dalratia.client.android.module.publish.location;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.amap.api.location.AMapLocation;
import com.amap.api.maps2d.AMapUtils;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItem;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.dalratia.client.android.component.common.BaseContext;
import com.dalratia.client.android.component.common.utils.Logger;
import com.dalratia.client.android.component.common.utils.ThreadUtils;
import com.dalratia.client.android.component.common.utils.ToastUtils;
import com.dalratia.client.android.component.map.LocationAbs;
import com.dalratia.client.android.component.map.LocationApi;
import com.dalratia.client.android.component.map.MyTip;
import com.dalratia.client.android.component.network.apis.ActiveApi;
import com.dalratia.client.android.component.network.core.CommonCallback;
import com.dalratia.client.android.component.network.entities.NearActiveData;
import com.dalratia.client.android.module.publish.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class PublishNearbyLayout extends RelativeLayout implements LocationAbs.LocationCallback, GeocodeSearch.OnGeocodeSearchListener {

    private RecyclerView recycle_view_nearby;
    private View ll_reload;
    private ProgressBar pb_reload;

    private TextView tv_history_current_location;
    private View rl_current_location;

    /**
     * Last successful fix; set to null when a callback delivers no location, left as is when
     * location fails, and read by onClickCurrentLocation.
     */
    private AMapLocation mapLocation;
    private LocationChooseListener locationChooseListener;

    public void setLocationChooseListener(LocationChooseListener locationChooseListener) {
        this.locationChooseListener = locationChooseListener;
    }

    public PublishNearbyLayout(Context context) {
        this(context, null);
    }

    public PublishNearbyLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public PublishNearbyLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.layout_publish_item_nearby, this);
        // Views are looked up before the location request starts, because the location callbacks
        // write to tv_history_current_location.
        setCurrentLocation();
    }

    private void setCurrentLocation() {
        //添加附近位置按钮
        tv_history_current_location = findViewById(R.id.tv_history_current_location);
        pb_reload = findViewById(R.id.pb_reload);
        ll_reload = findViewById(R.id.ll_reload);

        rl_current_location = findViewById(R.id.rl_current_location);

        initListener();
        //开始定位
        startLocation();
    }

    private void initListener() {
        // Reload shows the spinner again; the location callbacks hide it.
        ll_reload.setOnClickListener(v -> clickReload());
        rl_current_location.setOnClickListener(v -> onClickCurrentLocation());
    }


    public void clickReload() {
        pb_reload.setVisibility(View.VISIBLE);
        startLocation();
    }

    public void onClickCurrentLocation() {
        // Does nothing until a fix has arrived, and the view's context must be an Activity for the
        // cast below.
        if (mapLocation != null) {
            Tip curLoc = getTip(mapLocation);
            setResultForTip((Activity) getContext(), curLoc);
        }
    }

    //************************************data deal**********************************************************************************

    //本地location结果转tip结果
    private Tip getTip(AMapLocation mapLocation) {
        // The tip's ID is taken from the location's building id, and its point from the fix's
        // latitude and longitude.
        Tip tip = new Tip();
        tip.setAdcode(mapLocation.getAdCode());
        tip.setAddress(mapLocation.getAddress());
        tip.setName(mapLocation.getPoiName());
        tip.setID(mapLocation.getBuildingId());
        tip.setPostion(new LatLonPoint(mapLocation.getLatitude(), mapLocation.getLongitude()));
        tip.setDistrict(mapLocation.getDistrict());
        return tip;
    }


    private LinearLayout ll_nearby_tips;
    private PublishNearbyAdapter nearbyAdapter;

    /**
     * Rebuilds the list on every call: views are looked up, the nearby block is made visible, and
     * a new layout manager and adapter replace any earlier ones.
     */
    private void setNearbyData(List<MyTip> mapDataVOs) {
        ll_nearby_tips = findViewById(R.id.ll_nearby_tips);
        ll_nearby_tips.setVisibility(VISIBLE);

        recycle_view_nearby = findViewById(R.id.recycle_view_nearby);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        recycle_view_nearby.setLayoutManager(linearLayoutManager);
        recycle_view_nearby.setHasFixedSize(true);
        recycle_view_nearby.setNestedScrollingEnabled(false);

        nearbyAdapter = new PublishNearbyAdapter(mapDataVOs);
        nearbyAdapter.setOnItemClickListener((adapter1, view, position) -> {
            // The bounds check skips a position outside the adapter's current data.
            if (position >= 0 && position < adapter1.getData().size()) {
                Tip selectTip = (Tip) adapter1.getData().get(position);
                setResultForTip((Activity) getContext(), selectTip);
            }
        });
        recycle_view_nearby.setAdapter(nearbyAdapter);

    }

    private void startLocation() {
        // This view is passed as the LocationAbs.LocationCallback, whose methods below receive the
        // outcome.
        LocationApi.startLocationForCurrent(getContext(), this);
    }

    /**
     * 定位失败回调接口
     *
     * @param errorCode
     */
    @Override
    public void onLocationFailed(int errorCode) {
        // mapLocation is left unchanged, so a fix from an earlier request can still be chosen.
        if (pb_reload != null)
            pb_reload.setVisibility(GONE);
        tv_history_current_location.setText("定位失败");
    }

    /**
     * 定位成功回调
     */
    @Override
    public void onLocationResult(AMapLocation amapLocation) {
        if (pb_reload != null)
            pb_reload.setVisibility(GONE);
        if (amapLocation != null) {
            mapLocation = amapLocation;
            tv_history_current_location.setText(amapLocation.getPoiName());
            LatLonPoint lp = new LatLonPoint(amapLocation.getLatitude(), amapLocation.getLongitude());
            // The reverse geocode uses BaseContext.getContext() rather than the view's context and
            // reports to onRegeocodeSearched on this view.
            LocationApi.geocodeSearch(BaseContext.getContext(), lp, this);
        } else {
            mapLocation = null;
            tv_history_current_location.setText("定位失败");
        }
    }

    /**
     * 回传选中的位置
     */
    private void setResultForTip(Activity context, Tip tip) {
        // A missing or finishing Activity ends the call with no message; a tip without a name or
        // point shows the location error toast instead of reaching the listener.
        if (context == null || (context != null && context.isFinishing())) {
            return;
        }
        if (tip == null || (tip != null && (TextUtils.isEmpty(tip.getName()) || tip.getPoint() == null))) {
            ToastUtils.show(BaseContext.getContext(), BaseContext.getString(R.string.get_location_error));
            return;
        }


        // Only the POI id is logged; with no listener set, the choice is dropped.
        Logger.i(tip.getPoiID() + "");
        if (null != locationChooseListener) {
            locationChooseListener.onItemClick(tip);
        }
    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult regeocodeResult, int rCode) {
        Logger.i("逆编码结果：" + rCode);

        // The work is posted to the UI thread because it leads on to setNearbyData, which builds
        // views and an adapter.
        ThreadUtils.runOnUiThread(() -> {
            // Only a non-null result with code 1000 goes on; any other code leaves the nearby list
            // as it was.
            if (regeocodeResult != null && rCode == 1000) {
                // Both lists come from the same POIs: ids for the activity request, tips for
                // display.
                List<String> poiids = getNearPoiIdData(regeocodeResult);
                List<MyTip> nearbyList = getNearBeanData(regeocodeResult);
                getNearActiveList(poiids, nearbyList);
            }
        });
    }

    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int rCode) {

    }

    //========================================map poi=============================================================================================

    private void getNearActiveList(List<String> poiids, List<MyTip> nearbyList) {
        // Success and error both end in onNearActiveDataLoaded; on error an empty activity list
        // makes formatData return the tips unchanged, so the distance-sorted list is still shown.
        ActiveApi.requestActiveLocation(poiids, new CommonCallback<NearActiveData>() {
            @Override
            public void onDataSuccess(NearActiveData response) {
                super.onDataSuccess(response);
                onNearActiveDataLoaded(response.getData(), nearbyList);
            }

            @Override
            public void onDataError(int errorCode, String msg) {
                super.onDataError(errorCode, msg);
                onNearActiveDataLoaded(new ArrayList<>(), nearbyList);
            }
        });
    }

    private void onNearActiveDataLoaded(List<NearActiveData.NearActiveBean> data, List<MyTip> nearbyList) {
        setNearbyData(formatData(data, nearbyList));
    }


    /**
     * Each POI of the reverse geocode becomes a MyTip carrying its id, type code, point and the
     * address's district, plus its distance from the queried point; the list is then sorted by
     * MyTip's natural ordering. A null address or empty POI list yields an empty list.
     */
    public List<MyTip> getNearBeanData(RegeocodeResult regeocodeResult) {
        List<MyTip> nearbyList = new ArrayList<>();

        RegeocodeQuery regeocodeQuery = regeocodeResult.getRegeocodeQuery();
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        if (regeocodeAddress != null) {
            String district = regeocodeAddress.getDistrict();
            List<PoiItem> listpois = regeocodeAddress.getPois();
            if (listpois != null && listpois.size() > 0) {
                for (int i = 0; i < listpois.size(); i++) {
                    MyTip tip = new MyTip();
                    tip.setAdcode(listpois.get(i).getAdCode());
                    tip.setAddress(listpois.get(i).getSnippet());
                    tip.setName(listpois.get(i).getTitle());
                    tip.setID(listpois.get(i).getPoiId());
                    tip.setTypeCode(listpois.get(i).getTypeCode());
                    tip.setPostion(listpois.get(i).getLatLonPoint());
                    tip.setDistrict(district);
                    tip.setDistance(getDistance(regeocodeQuery.getPoint(), listpois.get(i).getLatLonPoint()));
                    nearbyList.add(tip);
                }
                Collections.sort(nearbyList);
            }
        }
        return nearbyList;
    }

    /**
     * Ids follow the POI order of the geocode result, unsorted; a null address or empty POI list
     * gives an empty list.
     */
    public List<String> getNearPoiIdData(RegeocodeResult regeocodeResult) {
        List<String> poiids = new ArrayList<>();
        RegeocodeAddress regeocodeAddress = regeocodeResult.getRegeocodeAddress();
        if (regeocodeAddress != null) {
            List<PoiItem> listpois = regeocodeAddress.getPois();
            if (listpois != null && listpois.size() > 0) {
                for (int i = 0; i < listpois.size(); i++) {
                    poiids.add(listpois.get(i).getPoiId());
                }
            }
        }
        return poiids;
    }

    /**
     * Returns 0 when either point is missing, so such a POI gets an empty distance text from
     * formatDistance; otherwise the straight-line distance between the two coordinates.
     */
    public double getDistance(LatLonPoint drivingStart, LatLonPoint drivingDest) {
        if (drivingStart == null || drivingDest == null) return 0;
        return AMapUtils.calculateLineDistance(new LatLng(drivingStart.getLatitude(), drivingStart.getLongitude()), new LatLng(drivingDest.getLatitude(), drivingDest.getLongitude()));
    }

    /**
     * Moves POIs that have an activity to the front. If either list is empty, nearbyList itself is
     * returned. Otherwise each activity bean is matched by POI id against the tips still in
     * nearbyList; a match gets the activity name, moves into sortedList and is removed from
     * nearbyList, which changes the caller's list. Example: tips A at 50m, B at 200m and C at
     * 800m, with an activity for C, give C, A, B.
     */
    public List<MyTip> formatData(List<NearActiveData.NearActiveBean> activeIds, List<MyTip> nearbyList) {
        List<MyTip> sortedList = new ArrayList<>();
        if (activeIds.size() == 0 || nearbyList.size() == 0) {//一条数据也没有
            return nearbyList;
        }

        Iterator<NearActiveData.NearActiveBean> iterator1 = activeIds.iterator();

        while (iterator1.hasNext()) {
            //有活动的poi移到最顶部

            NearActiveData.NearActiveBean next1 = iterator1.next();

            Iterator<MyTip> myPoiInfoIterator = nearbyList.iterator();

            while (myPoiInfoIterator.hasNext()) {
                MyTip next2 = myPoiInfoIterator.next();

                if (next1.getPoiId().equals(next2.getPoiID())) {
                    next2.setActiveName(next1.getActivity());
                    sortedList.add(next2);
                    // Removal means a later bean with the same id finds nothing, so each tip is
                    // moved at most once.
                    myPoiInfoIterator.remove();
                }

            }
        }

        // Only the tips with an activity are sorted here; the unmatched ones are appended
        // afterwards in their existing order.
        Collections.sort(sortedList);

        sortedList.addAll(nearbyList);

        return sortedList;
    }


}
