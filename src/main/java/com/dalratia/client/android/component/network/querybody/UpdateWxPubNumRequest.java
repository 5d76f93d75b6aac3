/*
 * Wraps one wxPubNo string, set only by the constructor.
 */
package com.dalratia.client.android.component.network.querybody;

public class UpdateWxPubNumRequest {
    private String wxPubNo;

    public UpdateWxPubNumRequest(String wxPubNo) {
        this.wxPubNo = wxPubNo;
    }
}
