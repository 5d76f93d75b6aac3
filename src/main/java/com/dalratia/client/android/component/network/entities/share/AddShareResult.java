/*
 * Adds a data payload of one AddShareDataBean to the AbsResultInfo fields; the payload stays null
 * unless it is set.
 */
package com.dalratia.client.android.component.network.entities.share;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class AddShareResult extends AbsResultInfo {

    private AddShareDataBean data;

    public AddShareDataBean getData() {
        return data;
    }

    public void setData(AddShareDataBean data) {
        this.data = data;
    }
}
