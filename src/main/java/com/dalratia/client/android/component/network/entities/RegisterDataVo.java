package com.dalratia.client.android.component.network.entities;

/**
 * Answer of a login or registration: the user, the token, and whether the token was renewed.
 */
public class RegisterDataVo extends AbsResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private UserInfoBean userInfo;
        private String token;
        private boolean refresh;

        public UserInfoBean getUserInfo() {
            return userInfo;
        }

        public String getToken() {
            return token;
        }

        public boolean isRefresh() {
            return refresh;
        }
    }
}
