/*
 * Gathers a mini-program card: app id, path, name, display text, image and a map of extra string
 * pairs, each filled through a setter with no getter.
 */
package com.dalratia.client.android.component.network.querybody.videocard;

import java.util.Map;

/**
 * Body of 添加小程序类型: a mini-program card (id set when editing).
 */
public class AddMiniCardRequest {

    private Integer id;
    private String appId;
    private String path;
    private String name;
    private String title;
    private String description;
    private String image;
    private Map<String, String> extraData;

    public void setId(Integer id) {
        this.id = id;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setImage(String image) {
        this.image = image;
    }

    /**
     * Keeps the caller's map itself, not a copy, so later changes the caller makes to that map
     * show up in this body.
     */
    public void setExtraData(Map<String, String> extraData) {
        this.extraData = extraData;
    }
}
