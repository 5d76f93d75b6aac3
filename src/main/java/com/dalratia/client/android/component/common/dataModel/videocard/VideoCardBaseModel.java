package com.dalratia.client.android.component.common.dataModel.videocard;

import com.dalratia.client.android.component.common.dataModel.base.BaseModel;

/**
 * The content of a video card as the card views show it: title, description, image, source (with
 * its icon) and the promotion content (link, counter sign …). Kinds without a field return null.
 */
public interface VideoCardBaseModel extends BaseModel {

    String getTitle();

    String getDescription();

    String getImage();

    String getSource();

    String getSourceIcon();

    String getPromotionContent();
}
