/*
 * Holds a goods card's content and adapts it to VideoCardBaseModel. Title, description, image,
 * source and source icon are the shared card fields, while productId and appId identify the goods.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;

import java.io.Serializable;

/**
 * Content of a goods card (微信小商店).
 */
public class GoodsDataBean implements Serializable, VideoCardBaseModel {

    /**
     * Integer, so an absent id stays null rather than becoming 0.
     */
    private Integer productId;
    private String appId;
    private String title;
    private String description;
    private String image;
    private String source;
    private String sourceIcon;

    public Integer getProductId() {
        return productId;
    }

    public String getAppId() {
        return appId;
    }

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
        // Unlike the link, mini-program and counter-sign cards, a goods card has no promotion
        // content, so callers get null.
        return null;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
