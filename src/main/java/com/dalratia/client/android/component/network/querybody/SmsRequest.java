package com.dalratia.client.android.component.network.querybody;

/**
 * Body of the SMS code request: action, device client id, a random nonce, the phone and
 * signature = md5(clientID + phoneNumber + nonce + salt).
 */
public class SmsRequest {

    private String action;
    private String clientID;
    private String nonce;
    private String phoneNumber;
    private String signature;

    public String getClientID() {
        return clientID;
    }

    public String getNonce() {
        return nonce;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public void setClientID(String clientID) {
        this.clientID = clientID;
    }

    public void setNonce(String nonce) {
        this.nonce = nonce;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }
}
