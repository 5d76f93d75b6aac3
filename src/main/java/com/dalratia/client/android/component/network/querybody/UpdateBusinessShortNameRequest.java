/*
 * Carries one short name, which the constructor and setShortName both store in conName.
 */
package com.dalratia.client.android.component.network.querybody;

public class UpdateBusinessShortNameRequest {
    private String conName;

    public UpdateBusinessShortNameRequest(String shortName) {
        this.conName = shortName;
    }

    public void setShortName(String shortName) {
        this.conName = shortName;
    }
}
