package com.dalratia.client.android.component.network.querybody;

/**
 * Body of 更新商家联系电话: the phone and its SMS code.
 */
public class UpdateMobileRequest {

    private String phoneNumber;
    private String verification;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }
}
