/*
 * Holds one pending launch string set through setData. When an entry activity calls
 * checkToOpenPage, the string is routed to the business manager page and then cleared. The string
 * is either the literal "miShop" or query-style pairs such as page=miShop&businessId=42.
 */
package com.dalratia.client.android.manager;

import android.content.Context;

import com.dalratia.client.android.cache.ConstantCache;
import com.dalratia.client.android.ui.business.manager.BusinessManagerActivity;

import java.util.HashMap;
import java.util.Map;

public class MlWxDataManger {

    private MlWxDataManger() {
    }

    private static MlWxDataManger instance;

    public static MlWxDataManger getInstance() {
        if (instance == null) {
            synchronized (MlWxDataManger.class) {
                if (instance == null) {
                    instance = new MlWxDataManger();
                }
            }
        }
        return instance;
    }


    private String data;

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void checkToOpenPage(Context entryActivity) {
        if (entryActivity != null && data != null) {
            // The bare value "miShop" opens the manager page with no business id. Otherwise the
            // string is parsed, and only page=miShop with a businessId present opens that
            // business; for example, "page=miShop&businessId=42" opens business 42.
            if ("miShop".equals(data)) {
                BusinessManagerActivity.startPage(entryActivity);
            } else {
                Map<String, String> map = getMapData(this.data);
                String page = map.get("page");
                if (page != null && page.equals("miShop")) {
                    String businessId = map.get("businessId");
                    if (businessId != null) {
                        ConstantCache.isNeedToShowGroupInvite = false;
                        BusinessManagerActivity.startPage(entryActivity, Long.valueOf(businessId));
                    }
                }
            }
            // Cleared whether or not a page was opened, so each string is handled only once.
            this.data = null;
        }
    }

    private Map<String, String> getMapData(String data) {
        Map<String, String> map = new HashMap<>();
        // Splits on "&" and then on "="; when a key appears twice, the later value overwrites the
        // earlier one.
        for (String s : data.split("&")) {
            String[] item = s.split("=");
            map.put(item[0], item[1]);
        }
        return map;
    }
}
