package com.dalratia.client.android.component.map;

import com.amap.api.services.geocoder.RegeocodeAddress;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.help.Tip;
import com.dalratia.client.android.component.network.entities.AddressBean;

/**
 * The user's current location for this run of the app, once found.
 */
public class MapConstants {

    public static Tip currentTip;
    private static AddressBean currentAddressBean;
    private static boolean hasLocation;

    public static AddressBean getCurrentAddressBean() {
        return currentAddressBean;
    }

    public static void setCurrentAddressBean(AddressBean addressBean) {
        currentAddressBean = addressBean;
    }

    public static boolean isHasLocation() {
        return hasLocation;
    }

    public static void setHasLocation(boolean has) {
        hasLocation = has;
    }

    /**
     * The chosen place as an address: name, id, street address and position from the tip, province
     * and city from the reverse geocode of its position. Null without a tip or position.
     */
    public static AddressBean wrapperOther(Tip tip, RegeocodeResult result) {
        if (tip == null || tip.getPoint() == null) {
            return null;
        }
        AddressBean bean = new AddressBean();
        bean.setPoiId(tip.getPoiID());
        bean.setPoiName(tip.getName());
        bean.setAddress(tip.getAddress());
        bean.setLatitude(tip.getPoint().getLatitude());
        bean.setLongitude(tip.getPoint().getLongitude());
        RegeocodeAddress address = result == null ? null : result.getRegeocodeAddress();
        if (address != null) {
            bean.setProvince(address.getProvince());
            bean.setCity(address.getCity());
        }
        return bean;
    }
}
