/*
 * Response wrapper carrying a list of UserConnData; the list has no setter and is only read here.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.List;

public class AllConnResult extends AbsResultInfo {
    private List<UserConnData> data;

    public List<UserConnData> getData() {
        return data;
    }

}
