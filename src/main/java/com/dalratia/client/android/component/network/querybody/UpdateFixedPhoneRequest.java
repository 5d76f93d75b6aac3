/*
 * Wraps one fixed phone value, set only through the constructor.
 */
package com.dalratia.client.android.component.network.querybody;

public class UpdateFixedPhoneRequest {
    private String fixedPhone;

    public UpdateFixedPhoneRequest(String fixedPhone) {
        this.fixedPhone = fixedPhone;
    }
}
