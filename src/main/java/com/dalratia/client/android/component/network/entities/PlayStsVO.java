/*
 * Nests the credentials two levels deep, so a reader calls getData().getCredentials() and must
 * null-check each step, since either object can be absent.
 */
package com.dalratia.client.android.component.network.entities;

/**
 * The temporary credentials (STS) the player uses to fetch a video.
 */
public class PlayStsVO extends AbsResultInfo {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private Credentials credentials;

        public Credentials getCredentials() {
            return credentials;
        }
    }

    /**
     * Credentials is declared beside DataBean, not inside it, yet it is reached only through
     * DataBean's field.
     */
    public static class Credentials {

        private String accessKeyId;
        private String accessKeySecret;
        private String securityToken;

        public String getAccessKeyId() {
            return accessKeyId;
        }

        public String getAccessKeySecret() {
            return accessKeySecret;
        }

        public String getSecurityToken() {
            return securityToken;
        }
    }
}
