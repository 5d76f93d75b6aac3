package com.dalratia.client.android.component.network.querybody;

/**
 * Asks for an image upload address (获取图片上传地址): file name, title and size (bytes, as text).
 */
public class ImageAddressRequest {

    private String fileName;
    private String title;
    private String fileSize;

    public ImageAddressRequest(String fileName, String title) {
        this.fileName = fileName;
        this.title = title;
    }

    public String getFileName() {
        return fileName;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    @Override
    public String toString() {
        return "ImageAddressRequest{fileName='" + fileName + "', title='" + title + "', fileSize='" + fileSize + "'}";
    }
}
