/*
 * Holds a mini-program card and adapts it to VideoCardBaseModel, where some fields stand in under
 * other names: the program name serves as the source and the page path as the promotion content.
 * appId, path and extraDataString are also exposed directly.
 */
package com.dalratia.client.android.component.network.entities.videocard;

import com.dalratia.client.android.component.common.dataModel.videocard.VideoCardBaseModel;

import java.io.Serializable;

/**
 * Content of a mini-program card: app id, page path, name and the extra data (JSON text).
 */
public class MiniProgDataBean implements Serializable, VideoCardBaseModel {

    private String appId;
    private String path;
    private String name;
    private String title;
    private String description;
    private String image;
    /**
     * Kept as raw JSON text; nothing here parses it.
     */
    private String extraDataString;

    public String getAppId() {
        return appId;
    }

    public String getPath() {
        return path;
    }

    public String getName() {
        return name;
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

    public String getExtraDataString() {
        return extraDataString;
    }

    @Override
    public String getSource() {
        return name;
    }

    @Override
    public String getSourceIcon() {
        // Always null, since this card kind carries no icon field.
        return null;
    }

    @Override
    public String getPromotionContent() {
        return path;
    }

    @Override
    public int getItemType() {
        return 0;
    }
}
