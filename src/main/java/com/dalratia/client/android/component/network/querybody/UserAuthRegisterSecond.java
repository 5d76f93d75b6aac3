package com.dalratia.client.android.component.network.querybody;

/**
 * Body of registerSecond: the phone and its SMS code.
 */
public class UserAuthRegisterSecond {

    private String phone;
    private String verification;

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }
}
