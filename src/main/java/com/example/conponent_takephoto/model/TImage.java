package com.example.conponent_takephoto.model;

/**
 * One result image: the compressed file (set when compression is on).
 */
public class TImage {

    private String compressPath;

    public String getCompressPath() {
        return compressPath;
    }

    public void setCompressPath(String compressPath) {
        this.compressPath = compressPath;
    }
}
