package com.dalratia.client.android.component.network.entities.order;

import java.io.Serializable;

/**
 * The notice a push message carries: its id and type.
 */
public class AliNoticeBean implements Serializable {

    private String id;
    private Integer type;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    /**
     * 0 when the push carried no type.
     */
    public int getType() {
        return type == null ? 0 : type;
    }
}
