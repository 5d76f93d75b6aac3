/*
 * A CoverImageBean that overrides getItemType to always return 23.
 */
package com.dalratia.client.android.component.network.entities.coverimage;

public class CoverNoImageBean extends CoverImageBean {

    @Override
    public int getItemType() {
        return 23;
    }
}
