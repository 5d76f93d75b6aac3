/*
 * Holds a link card's content and adapts it to VideoCardBaseModel, with title, description, image,
 * source and source icon as the shared card fields. The link has no getter of its own and is
 * reached only through getPromotionContent.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;

import java.io.Serializable;

/**
 * Content of a link card: the link is the promotion content.
 */
public class LinkDataBean implements Serializable, VideoCardBaseModel {

    private String link;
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
        return link;
    }

    @Override
    public int getItemType() {
        // All four card beans return 0, so the item type alone cannot tell card kinds apart.
        return 0;
    }
}
