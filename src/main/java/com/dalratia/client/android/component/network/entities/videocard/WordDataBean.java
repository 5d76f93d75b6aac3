/*
 * Holds a counter-sign card and adapts it to VideoCardBaseModel. Apart from counterSign, which is
 * reached only through getPromotionContent, its fields match LinkDataBean's, so both fill a card
 * the same way.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;

import java.io.Serializable;

/**
 * Content of a counter-sign card: the counter sign is the promotion content.
 */
public class WordDataBean implements Serializable, VideoCardBaseModel {

    private String counterSign;
    private String title;
    private String description;
    private String image;
    private String source;
    private String sourceIcon;

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getImage() {
        return image;
    }

    public String getSource() {
        return source;
    }

    public String getSourceIcon() {
        return sourceIcon;
    }

    @Override
    public String getPromotionContent() {
        return counterSign;
    }

    @Override
    public int getItemType() {
        // The same 0 as the other card beans.
        return 0;
    }
}
