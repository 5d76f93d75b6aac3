package com.dalratia.client.android.component.network.entities;

import java.util.HashMap;

/**
 * Invite status per phone number of the contacts sent (0 none, 1 invited, 2 joined).
 */
public class ContactStatusResInfo extends AbsResultInfo {

    private HashMap<String, Integer> data;

    public HashMap<String, Integer> getData() {
        return data;
    }
}
