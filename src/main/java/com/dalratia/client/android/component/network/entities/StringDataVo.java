package com.dalratia.client.android.component.network.entities;

/**
 * Answer whose data is a text (often just an acknowledgement).
 */
public class StringDataVo extends AbsResultInfo {

    private String data;
}
