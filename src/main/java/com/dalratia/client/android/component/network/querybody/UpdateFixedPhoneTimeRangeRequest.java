/*
 * Wraps one fixed phone time range string, set only by the constructor.
 */
package com.dalratia.client.android.component.network.querybody;

public class UpdateFixedPhoneTimeRangeRequest {
    private String fixedTimeRange;

    public UpdateFixedPhoneTimeRangeRequest(String fixedTimeRange) {
        this.fixedTimeRange = fixedTimeRange;
    }
}
