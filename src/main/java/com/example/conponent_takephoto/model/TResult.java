/*
 * Builds one-image results: of puts the given image, which may be null, into the list that
 * getImages returns itself rather than a copy.
 */
package com.example.conponent_takephoto.model;

import java.util.ArrayList;

/**
 * The images of one pick or capture.
 */
public class TResult {

    private final ArrayList<TImage> images = new ArrayList<>();

    public static TResult of(TImage image) {
        TResult result = new TResult();
        result.images.add(image);
        return result;
    }

    public ArrayList<TImage> getImages() {
        return images;
    }
}
