/*
 * Wraps a network result holding notice type beans and can expose them as a list typed by the
 * NoticeModel interface.
 */
package com.dalratia.client.android.component.network.entities.notice;

import com.dalratia.client.android.component.common.dataModel.notice.NoticeModel;
import com.dalratia.client.android.component.network.entities.AbsResultInfo;

import java.util.ArrayList;
import java.util.List;

public class NoticeTypeResultInfo extends AbsResultInfo {

    private List<NoticeTypeBean> data;

    public List<NoticeTypeBean> getData() {
        return data;
    }

    public void setData(List<NoticeTypeBean> data) {
        this.data = data;
    }

    /**
     * Builds a new list on each call, so a null or empty data field gives an empty list rather
     * than null.
     */
    public List<NoticeModel> getModelData(){
        List<NoticeModel> list = new ArrayList<>();
        if (data != null && data.size() > 0) {
            list.addAll(data);
        }
        return list;
    }
}
