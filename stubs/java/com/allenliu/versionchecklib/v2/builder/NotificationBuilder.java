// Stand-in for com.allenliu.versionchecklib.v2.builder.NotificationBuilder (AllenVersionChecker v2
// API): how the download notification looks.
package com.allenliu.versionchecklib.v2.builder;

/**
 * Holds package-private values that only DownloadBuilder reads when it posts the download
 * notification; create() leaves them all unset.
 */
public class NotificationBuilder {

    int icon;
    boolean ringtone;
    String ticker;
    String contentTitle;
    String contentText;

    private NotificationBuilder() {
    }

    public static NotificationBuilder create() {
        return new NotificationBuilder();
    }

    public NotificationBuilder setRingtone(boolean ringtone) {
        this.ringtone = ringtone;
        return this;
    }

    public NotificationBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public NotificationBuilder setTicker(String ticker) {
        this.ticker = ticker;
        return this;
    }

    public NotificationBuilder setContentTitle(String contentTitle) {
        this.contentTitle = contentTitle;
        return this;
    }

    /** The progress in percent is shown after the text. */
    public NotificationBuilder setContentText(String contentText) {
        this.contentText = contentText;
        return this;
    }
}
