/*
 * Three video quality choices, each holding a fixed code string that getValue returns.
 */
package com.dalratia.client.android.ui.home.video;

public enum  VideoQuality {
    DEFAULT("OD"),
    DOWNLOAD("LD"),
    PLAY("FD");

    private String mValue;

    VideoQuality(String value) {
        mValue = value;
    }

    public String getValue() {
        return mValue;
    }
}
