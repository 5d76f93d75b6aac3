// Stand-in for the Aliyun player (com.aliyun.player), which is not served: temporary credentials.
// The player only checks that an access key id is given.
package com.aliyun.player.source;

public class StsInfo {
    private String accessKeyId;

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
    }

    public void setSecurityToken(String securityToken) {
    }

    public void setRegion(String region) {
    }

    public String getAccessKeyId() {
        return accessKeyId;
    }
}
