/*
 * Holds the current recorded video and image file names and paths as shared static state, plus a
 * time text.
 */
package com.dalratia.client.android.module.publish;

public class UploadConstants {

    public static String CUR_RECORD_VIDEO_FILE_NAME = null;
    public static String CUR_RECORD_VIDEO_PATH = null;

    public static String IMAGE_FILE_NAME = null;
    public static String IMAGE_FILE_PATH = null;

    public static String TIME = "0:00";

    /**
     * TIME is left untouched by this reset.
     */
    public static void reset() {
        CUR_RECORD_VIDEO_FILE_NAME = null;
        CUR_RECORD_VIDEO_PATH = null;

        IMAGE_FILE_NAME = null;
        IMAGE_FILE_PATH = null;
    }

}
