/*
 * Contract for a status picker choosing home or public and reporting the chosen label.
 */
package com.dalratia.client.android.module.publish.location;

public interface ChooseStatusImpl {

    void changeStatus(boolean isHome);
    void isOpen(boolean isPublic);
    void setHomeLocation(String content);
    String getStatus();
}
