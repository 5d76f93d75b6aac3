package com.dalratia.client.android.component.network.querybody;

/**
 * Body of the phone login: the phone and its SMS code, with the WeChat unionId / uid / token when a WeChat account binds.
 */
public class LoginRequest {

    private String phoneNumber;
    private String verification;
    private String unionId;
    private String uid;
    private String token;

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setVerification(String verification) {
        this.verification = verification;
    }

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
