package com.dalratia.client.android.component.network.entities;

import java.io.Serializable;

/**
 * What is sent per phone number when asking for the contacts' invite status.
 */
public class ContactInfoBean implements Serializable {

    private String name;

    public void setName(String name) {
        this.name = name;
    }
}
