// Stand-in for AMap search (com.amap.api.services): the served SDK needs AMap's servers. Input tips
// answer (code 1000, on the main thread) with the known places (Places) whose name or address
// holds the keyword.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        final InputtipsListener target = listener;
        handler.post(() -> {
            if (target == null) {
                return;
            }
            List<Tip> tips = new ArrayList<>();
            for (PoiItem item : Places.search(query.getKeyword(), query.getCity())) {
                // Tips built here carry no adcode or type code, both of which AMap's input tips
                // give.
                Tip tip = new Tip();
                tip.setID(item.getPoiId());
                tip.setName(item.getTitle());
                tip.setAddress(item.getSnippet());
                tip.setDistrict(item.getProvinceName() + item.getCityName() + item.getAdName());
                tip.setPostion(item.getLatLonPoint());
                tips.add(tip);
            }
            target.onGetInputtips(tips, 1000);
        });
    }
}
