package com.dalratia.client.android.component.network.querybody;

/**
 * Body of the WeChat login (auth/wx/login).
 */
public class WxLoginRequest {

    private String unionId;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
