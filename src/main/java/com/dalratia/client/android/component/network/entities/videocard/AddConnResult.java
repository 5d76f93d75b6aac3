/*
 * Response wrapper that adds one UserConnData payload to the fields inherited from AbsResultInfo,
 * read and written through plain accessors.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class AddConnResult extends AbsResultInfo {
    private UserConnData data;

    public UserConnData getData() {
        return data;
    }

    public void setData(UserConnData data) {
        this.data = data;
    }
}
