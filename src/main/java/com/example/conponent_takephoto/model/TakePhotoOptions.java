package com.example.conponent_takephoto.model;

import java.io.Serializable;

/**
 * Whether a photo is turned upright by its EXIF orientation. The module has no gallery of its own:
 * the system picker is used whatever setWithOwnGallery says.
 */
public class TakePhotoOptions implements Serializable {

    private boolean correctImage;

    private TakePhotoOptions() {
    }

    public boolean isCorrectImage() {
        return correctImage;
    }

    public static class Builder {
        private final TakePhotoOptions options = new TakePhotoOptions();

        public Builder setWithOwnGallery(boolean withOwnGallery) {
            return this;
        }

        public Builder setCorrectImage(boolean correctImage) {
            options.correctImage = correctImage;
            return this;
        }

        public TakePhotoOptions create() {
            return options;
        }
    }
}
