/*
 * Response wrapper that adds a BusinessCommitInfoBean payload, held in data, to what AbsResultInfo
 * carries.
 */
package com.dalratia.client.android.component.network.entities.business;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class BusinessCommitAbsResultInfo extends AbsResultInfo {

    private BusinessCommitInfoBean data;

    public BusinessCommitInfoBean getData() {
        return data;
    }

    public void setData(BusinessCommitInfoBean data) {
        this.data = data;
    }
}
