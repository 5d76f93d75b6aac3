/*
 * Wraps a response whose data is one FassionUser, which holds a current user entry and a list of
 * video ranks.
 */
package com.dalratia.client.android.component.network.entities.liebian;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class FassionUserResult extends AbsResultInfo {

    private FassionUser data;

    public FassionUser getData() {
        return data;
    }

    public void setData(FassionUser data) {
        this.data = data;
    }
}
