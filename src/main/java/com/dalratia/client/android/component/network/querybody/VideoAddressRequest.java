/*
 * Collects the fields of one upload-address request (uploader, file, text and cover, card and stat
 * ids) through setters only; with no getters, the values are read back only by reflection, as a
 * JSON serializer does.
 */
package com.dalratia.client.android.component.network.querybody;

/**
 * Asks for a video upload address (uploadVideoAddress) and describes the video being published.
 */
public class VideoAddressRequest {

    private String uid;
    private String conUid;
    private String fileName;
    /**
     * The size is held as a string, not a number, so it goes out exactly as the caller formatted
     * it.
     */
    private String fileSize;
    private String title;
    private String description;
    private String coverUrl;
    private String coverImageId;
    /**
     * Both ids here are boxed, so each stays null until its setter is called instead of reading as
     * 0.
     */
    private Long statBusinessId;
    private Integer videoCardId;

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setConUid(String conUid) {
        this.conUid = conUid;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setCoverImageId(String coverImageId) {
        this.coverImageId = coverImageId;
    }

    /**
     * Takes an Integer, so a caller can pass null to clear a card id set earlier.
     */
    public void setVideoCardId(Integer videoCardId) {
        this.videoCardId = videoCardId;
    }

    /**
     * The parameter is a primitive long, autoboxed on assignment, so once this is called the field
     * can no longer be set back to null.
     */
    public void setStatBusinessId(long statBusinessId) {
        this.statBusinessId = statBusinessId;
    }
}
