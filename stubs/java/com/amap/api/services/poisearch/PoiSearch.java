// Stand-in for AMap search (com.amap.api.services): the served SDK needs AMap's servers. A place
// search answers (code 1000, on the main thread) with the known places (Places) whose name or
// address holds the keyword, in the query's city.
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String city;

        public Query(String keyword, String type, String city) {
            this.keyword = keyword;
            this.city = city;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        final OnPoiSearchListener target = listener;
        handler.post(() -> {
            if (target != null) {
                target.onPoiSearched(new PoiResult(Places.search(query.keyword, query.city)), 1000);
            }
        });
    }
}
