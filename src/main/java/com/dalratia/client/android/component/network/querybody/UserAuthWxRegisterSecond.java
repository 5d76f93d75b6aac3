package com.dalratia.client.android.component.network.querybody;

/**
 * Body of registerSecond for a WeChat user: the WeChat user (unionId, nickname, avatar, gender) and the
 * anonymous id used before login.
 */
public class UserAuthWxRegisterSecond extends UserAuthRegisterSecond {

    private String unionId;
    private String wxNickname;
    private String avatar;
    private int gender;
    private String anonymousId;

    public void setUnionId(String unionId) {
        this.unionId = unionId;
    }

    public void setWxNickname(String wxNickname) {
        this.wxNickname = wxNickname;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setAnonymousId(String anonymousId) {
        this.anonymousId = anonymousId;
    }
}
