package com.dalratia.client.android.component.network.entities;

/**
 * Answer whose data is a yes / no (e.g. whether a like or view was counted).
 */
public class BooleanDataVo extends AbsResultInfo {

    private boolean data;

    public boolean getData() {
        return data;
    }
}
