// Stand-in for AuthGo (com.gentriolee.authgo), which is not served: the WeChat user a sign-in
// answers with.
package com.gentriolee.authgo.core.entities;

public class WXUser {
    private final String unionid;
    private final String nickName;
    private final String headImageUrl;
    private final int sex;

    public WXUser(String unionid, String nickName, String headImageUrl, int sex) {
        this.unionid = unionid;
        this.nickName = nickName;
        this.headImageUrl = headImageUrl;
        this.sex = sex;
    }

    public String getUnionid() {
        return unionid;
    }

    public String getNickName() {
        return nickName;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    /**
     * WeChat's code: 1 male, 2 female, 0 unknown.
     */
    public int getSex() {
        return sex;
    }

    @Override
    public String toString() {
        return "WXUser{unionid='" + unionid + "', nickName='" + nickName + "', headImageUrl='"
                + headImageUrl + "', sex=" + sex + "}";
    }
}
