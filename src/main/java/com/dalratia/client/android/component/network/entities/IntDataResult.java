package com.dalratia.client.android.component.network.entities;

/**
 * Answer whose data is a number (e.g. the relation code after a follow / unfollow).
 */
public class IntDataResult extends AbsResultInfo {

    private int data;
}
