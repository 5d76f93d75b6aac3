package com.dalratia.client.android.component.network.entities;

/**
 * Answer whose data is a text (often just an acknowledgement), read by no caller.
 */
public class StringDataVo extends AbsResultInfo {
}
