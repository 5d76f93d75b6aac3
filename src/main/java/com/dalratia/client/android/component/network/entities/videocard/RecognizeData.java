package com.dalratia.client.android.component.network.entities.videocard;

import java.io.Serializable;

/**
 * What a shared link was recognised as: title, description, image and source.
 */
public class RecognizeData implements Serializable {

    private String title;
    private String description;
    private String image;
    private String source;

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
}
