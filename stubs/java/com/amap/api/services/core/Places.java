// Part of the stand-in for AMap search and location (com.amap.api.services): the served SDKs need
// AMap's servers. The small list of known places that search, input tips, reverse geocoding and
// the location address answer from.
package com.amap.api.services.core;

import android.location.Location;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class Places {

    public static final List<PoiItem> ALL = Collections.unmodifiableList(Arrays.asList(
            place("B00155L3YT", "人民广场", "人民大道120号", 31.2317, 121.4726, "上海市", "上海市", "黄浦区", "310101", "110101"),
            place("B00155FYNE", "南京东路步行街", "南京东路300号", 31.2378, 121.4801, "上海市", "上海市", "黄浦区", "310101", "060100"),
            place("B00156GKWA", "外滩", "中山东一路", 31.2400, 121.4900, "上海市", "上海市", "黄浦区", "310101", "110200"),
            place("B00155QH6N", "静安寺", "南京西路1686号", 31.2235, 121.4454, "上海市", "上海市", "静安区", "310106", "110205"),
            place("B00155M1IB", "徐家汇公园", "肇嘉浜路889号", 31.1956, 121.4427, "上海市", "上海市", "徐汇区", "310104", "110101"),
            place("B00155K1YF", "上海体育场", "天钥桥路666号", 31.1830, 121.4370, "上海市", "上海市", "徐汇区", "310104", "080100"),
            place("B00155HZ9X", "陆家嘴", "陆家嘴环路", 31.2397, 121.4998, "上海市", "上海市", "浦东新区", "310115", "120201"),
            place("B00155RB1J", "世纪公园", "锦绣路1001号", 31.2156, 121.5512, "上海市", "上海市", "浦东新区", "310115", "110101"),
            place("B023B0AB6C", "西湖", "龙井路1号", 30.2431, 120.1500, "浙江省", "杭州市", "西湖区", "330106", "110202"),
            place("B023B1F0K9", "河坊街", "河坊街", 30.2422, 120.1689, "浙江省", "杭州市", "上城区", "330102", "060100"),
            place("B023B0CGQ8", "浙江大学玉泉校区", "浙大路38号", 30.2636, 120.1240, "浙江省", "杭州市", "西湖区", "330106", "141201"),
            place("B000A60DA1", "天安门", "东长安街", 39.9087, 116.3975, "北京市", "北京市", "东城区", "110101", "110200"),
            place("B000A7BD6C", "王府井", "王府井大街", 39.9149, 116.4109, "北京市", "北京市", "东城区", "110101", "060100"),
            place("B000A8UIN8", "中关村", "中关村大街", 39.9834, 116.3162, "北京市", "北京市", "海淀区", "110108", "120201")));

    private static PoiItem place(String id, String title, String address, double lat, double lng, String province,
                                 String city, String district, String adCode, String typeCode) {
        return new PoiItem(id, title, address, new LatLonPoint(lat, lng), province, city, district, adCode, typeCode);
    }

    public static float distance(LatLonPoint from, LatLonPoint to) {
        float[] result = new float[1];
        Location.distanceBetween(from.getLatitude(), from.getLongitude(), to.getLatitude(), to.getLongitude(), result);
        return result[0];
    }

    /** The nearest place within radius metres, or null. */
    public static PoiItem nearest(double lat, double lng, float radius) {
        LatLonPoint point = new LatLonPoint(lat, lng);
        PoiItem best = null;
        float bestDistance = radius;
        for (PoiItem item : ALL) {
            float d = distance(point, item.getLatLonPoint());
            if (d <= bestDistance) {
                best = item;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The places within radius metres, nearest first. */
    public static List<PoiItem> around(final LatLonPoint point, float radius) {
        List<PoiItem> found = new ArrayList<>();
        for (PoiItem item : ALL) {
            if (distance(point, item.getLatLonPoint()) <= radius) {
                found.add(item);
            }
        }
        Collections.sort(found, (a, b) -> Float.compare(distance(point, a.getLatLonPoint()), distance(point, b.getLatLonPoint())));
        return found;
    }

    /**
     * The places whose name or address holds the keyword, in the given city (a city name or
     * adcode; empty for anywhere).
     */
    public static ArrayList<PoiItem> search(String keyword, String city) {
        ArrayList<PoiItem> found = new ArrayList<>();
        if (TextUtils.isEmpty(keyword)) {
            return found;
        }
        for (PoiItem item : ALL) {
            boolean inCity = TextUtils.isEmpty(city) || item.getCityName().startsWith(city)
                    || city.startsWith(item.getCityName()) || item.getAdCode().startsWith(city);
            if (inCity && (item.getTitle().contains(keyword) || item.getSnippet().contains(keyword)
                    || item.getAdName().contains(keyword) || item.getCityName().contains(keyword))) {
                found.add(item);
            }
        }
        return found;
    }
}
