/*
 * Wraps one mobile time range string, set only by the constructor, with no getter.
 */
package com.dalratia.client.android.component.network.querybody;

public class UpdateMobileTimeRangeRequest {
    private String mobileTimeRange;

    public UpdateMobileTimeRangeRequest(String mobileTimeRange) {
        this.mobileTimeRange = mobileTimeRange;
    }
}
