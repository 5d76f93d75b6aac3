/*
 * Gathers a goods card: a product id, an app id, and the same display fields as the other card
 * bodies (title, description, source, source icon, image), each filled through a setter with no
 * getter.
 */
package com.dalratia.client.android.component.network.querybody.videocard;

/**
 * Body of 添加米组件: a goods card (id set when editing).
 */
public class AddGoodsRequest {

    private Integer id;
    /**
     * Boxed like id, so an unset product id stays null rather than becoming 0.
     */
    private Integer productId;
    private String appId;
    private String title;
    private String description;
    private String source;
    private String sourceIcon;
    private String image;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setProductId(Integer productId) {
        this.productId = productId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setSourceIcon(String sourceIcon) {
        this.sourceIcon = sourceIcon;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
