/*
 * Gathers a counter-sign card: the sign itself, title, description, source with its icon, and an
 * image, all strings except the boxed id, each filled through a setter with no getter.
 */
package com.dalratia.client.android.component.network.querybody.videocard;

/**
 * Body of 添加微密暗号类型: a counter-sign card (id set when editing).
 */
public class AddCounterSignRequest {

    /**
     * Boxed, so until setId is called the field is null rather than 0.
     */
    private Integer id;
    private String counterSign;
    private String title;
    private String description;
    private String source;
    private String sourceIcon;
    private String image;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setCounterSign(String counterSign) {
        this.counterSign = counterSign;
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
