/*
 * Wraps one website string, set only by the constructor.
 */
package com.dalratia.client.android.component.network.querybody;

public class UpdateWebsiteRequest {
    private String webSite;

    public UpdateWebsiteRequest(String webSite) {
        this.webSite = webSite;
    }
}
