/*
 * Binds nearby POI tips to list rows: the name, an activity-name line shown only when one is set,
 * and a distance text that formatDistance builds from metres.
 */
package com.dalratia.client.android.module.publish.location;

import android.text.TextUtils;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dalratia.client.android.component.map.MyTip;
import com.dalratia.client.android.module.publish.R;

import java.util.List;

public class PublishNearbyAdapter extends BaseQuickAdapter<MyTip, BaseViewHolder> {

    public PublishNearbyAdapter(List<MyTip> mapDataVOs) {
        super(R.layout.adapter_search_near_history, mapDataVOs);
    }

    @Override
    protected void convert(BaseViewHolder helper, MyTip item) {
        helper.setText(R.id.tv_poiname, "" + item.getName());
        if (!TextUtils.isEmpty(item.getActiveName())) {
            helper.setVisible(R.id.tv_address, true);
            helper.setText(R.id.tv_address, item.getActiveName());
        } else {
            helper.setVisible(R.id.tv_address, false);
        }
        // The cast drops the fractional part, so 99.9 becomes 99 and shows as the below-100m text.
        String disStr = formatDistance((int) item.getDistance());
        helper.setText(R.id.tv_distance, disStr);
    }

    /**
     * 格式化距离公式
     */
    public static String formatDistance(int meterLength) {
        // Zero or negative yields an empty string. Examples: 50 gives < 100m, 640 gives 640m, and
        // 1999 becomes 19 after integer division by 100, then 1.9km.
        String disStr = "";
        if (meterLength > 0) {
            if (meterLength < 100) {
                disStr = "< 100m";
            } else if (meterLength < 1000) {
                disStr = meterLength + "m";
            } else {
                double disKil = Math.rint(meterLength / 100);
                disKil = disKil / 10;
                disStr = disKil + "km";
            }
        }
        return disStr;
    }
}
