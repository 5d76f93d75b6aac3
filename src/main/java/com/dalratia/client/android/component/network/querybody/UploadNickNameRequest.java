/*
 * Wraps one nickname string, set only by the constructor.
 */
package com.dalratia.client.android.component.network.querybody;

public class UploadNickNameRequest {

    private String nickname;

    public UploadNickNameRequest(String nickname) {
        this.nickname = nickname;
    }
}
