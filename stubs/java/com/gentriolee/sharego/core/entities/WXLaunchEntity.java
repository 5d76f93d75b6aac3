// Stand-in for ShareGo (com.gentriolee.sharego), which is not served: which mini program to open.
package com.gentriolee.sharego.core.entities;

public class WXLaunchEntity {
    private String userName;
    private String path;
    private boolean release;

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setRelease(boolean release) {
        this.release = release;
    }

    @Override
    public String toString() {
        return "WXLaunchEntity{userName=" + userName + ", path=" + path + ", release=" + release + "}";
    }
}
