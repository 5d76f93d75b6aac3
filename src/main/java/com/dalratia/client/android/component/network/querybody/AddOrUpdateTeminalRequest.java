package com.dalratia.client.android.component.network.querybody;

/**
 * Body of the terminal registration (添加或更新终端设备信息): the push device id, its tag and the user.
 */
public class AddOrUpdateTeminalRequest {

    private String uid;
    private String deviceId;
    private String tag;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
