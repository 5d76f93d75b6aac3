/*
 * Response wrapper carrying one VideoCardDataBaseBean as its payload, exposed only through a
 * getter.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

public class FormHintResult extends AbsResultInfo {
    private VideoCardDataBaseBean data;

    public VideoCardDataBaseBean getData() {
        return data;
    }
}
