package com.dalratia.client.android.component.network.entities;

import java.util.List;

/**
 * Answer of the AMap place text search (status "1" is success) with its places.
 */
public class SearchMapDataVO {

    private String status;
    private String info;
    private List<PoisBean> pois;

    public String getStatus() {
        return status;
    }

    public List<PoisBean> getPois() {
        return pois;
    }

    @Override
    public String toString() {
        return "SearchMapDataVO{status='" + status + "', info='" + info + "'}";
    }

    public static class PoisBean {
    }
}
