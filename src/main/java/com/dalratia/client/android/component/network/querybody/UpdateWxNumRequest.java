/*
 * Wraps one wxNumber string, set only by the constructor.
 */
package com.dalratia.client.android.component.network.querybody;

public class UpdateWxNumRequest {
    private String wxNumber;

    public UpdateWxNumRequest(String wxNumber) {
        this.wxNumber = wxNumber;
    }
}
