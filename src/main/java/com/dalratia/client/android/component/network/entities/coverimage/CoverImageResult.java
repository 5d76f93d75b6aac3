/*
 * Wraps a response whose data is a list of CoverImageBean; the field has no default, so getData
 * returns null until the list is set.
 */
package com.dalratia.client.android.component.network.entities.coverimage;

import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.io.Serializable;
import java.util.List;

public class CoverImageResult extends AbsResultInfo implements Serializable {

    private List<CoverImageBean> data;

    public List<CoverImageBean> getData() {
        return data;
    }

    public void setData(List<CoverImageBean> data) {
        this.data = data;
    }
}
