// Stand-in for the Aliyun player (com.aliyun.player), which is not served: temporary credentials.
package com.aliyun.player.source;

public class StsInfo {
    private String accessKeyId;
    private String accessKeySecret;
    private String securityToken;
    private String region;

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setRegion(String region) {
        this.region = region;
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }
}
