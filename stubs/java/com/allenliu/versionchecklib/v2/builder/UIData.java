// Stand-in for com.allenliu.versionchecklib.v2.builder.UIData (AllenVersionChecker v2 API): the data
// of one update (the APK's download address).
package com.allenliu.versionchecklib.v2.builder;

public class UIData {

    private String downloadUrl;

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
