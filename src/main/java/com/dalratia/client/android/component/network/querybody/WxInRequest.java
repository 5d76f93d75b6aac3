package com.dalratia.client.android.component.network.querybody;

/**
 * Body of the quick WeChat login (auth/wx/in).
 */
public class WxInRequest {

    private String unionId;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }
}
