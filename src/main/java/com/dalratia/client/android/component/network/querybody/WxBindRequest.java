/*
 * Pairs a WeChat identity (unionId, nickName, avatar) with an existing account's phoneNumber, uid
 * and token, every field a string set through a setter with no getter.
 */
package com.dalratia.client.android.component.network.querybody;

/**
 * Body of the WeChat bind to an existing phone account.
 */
public class WxBindRequest {

    private String unionId;
    private String nickName;
    private String avatar;
    private String phoneNumber;
    private String uid;
    /**
     * Stored as given; any of these fields left unset stays null.
     */
    private String token;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPhoneNumber(String phoneNumber) {
        this.phoneNumber = phoneNumber;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
