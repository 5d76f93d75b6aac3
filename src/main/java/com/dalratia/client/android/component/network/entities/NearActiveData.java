/*
 * Result holding a list of entries, each pairing a POI id with an activity text. getPoiId turns a
 * missing id into empty text, so callers need no null check.
 */
package com.dalratia.client.android.component.network.entities;

import java.io.Serializable;
import java.util.List;

public class NearActiveData extends AbsResultInfo implements Serializable {

    private List<NearActiveBean> data;

    public List<NearActiveBean> getData() {
        return data;
    }

    public class NearActiveBean implements Serializable {
        private String poiId;

        public String getPoiId() {
            return poiId == null ? "" : poiId;
        }

        public String getActivity() {
            return activity;
        }

        private String activity;


    }
}
