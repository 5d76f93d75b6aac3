/*
 * Holds the last submitted form. It has getters only, so a loaded form cannot be changed through
 * this class.
 */
package com.dalratia.client.android.component.network.entities.business;

import java.io.Serializable;

/**
 * What the user last submitted in the customer form.
 */
public class BusinessCommitInfoBean implements Serializable {

    private String name;
    /**
     * mrMs is a primitive int, so it reads 0 when the answer omits it, while the String fields
     * read null.
     */
    private int mrMs;
    private String pos;
    private String mobile;
    private String wechatNo;
    private String remark;

    public String getName() {
        return name;
    }

    public int getMrMs() {
        return mrMs;
    }

    public String getPos() {
        return pos;
    }

    public String getMobile() {
        return mobile;
    }

    public String getWechatNo() {
        return wechatNo;
    }

    public String getRemark() {
        return remark;
    }
}
