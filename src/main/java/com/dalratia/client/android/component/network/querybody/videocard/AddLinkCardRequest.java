/*
 * Gathers a link card: the link plus title, description, source, source icon and image, all
 * strings except the boxed id, each filled through a setter with no getter.
 */
package com.dalratia.client.android.component.network.querybody.videocard;

/**
 * Body of 添加链接类型的卡片: a link card (id set when editing).
 */
public class AddLinkCardRequest {

    private Integer id;
    /**
     * Kept as a plain string; nothing here checks its form.
     */
    private String link;
    private String title;
    private String description;
    private String source;
    private String sourceIcon;
    private String image;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setLink(String link) {
        this.link = link;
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
