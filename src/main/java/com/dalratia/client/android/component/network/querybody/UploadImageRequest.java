/*
 * Wraps one url string, set only by the constructor.
 */
package com.dalratia.client.android.component.network.querybody;

public class UploadImageRequest {

    private String url;

    public UploadImageRequest(String url) {
        this.url = url;
    }
}
