// Part of the stand-in for the Aliyun short-video SDK (com.aliyun.svideo), which is not served:
// reads a video's first frame, size and length with Android's MediaMetadataRetriever, and writes
// the frame as a JPEG cover (a plain grey picture when no frame can be read).
package com.aliyun.svideo.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class VideoFrames {

    /**
     * @param coverPath where to write the cover; null for a new file in the app's cache
     */
    public static String writeCover(Context context, String videoPath, String coverPath) {
        Bitmap frame = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            frame = retriever.getFrameAtTime(0);
        } catch (RuntimeException ignored) {
            // unreadable video: the grey cover below
        } finally {
            release(retriever);
        }
        if (frame == null) {
            frame = Bitmap.createBitmap(360, 640, Bitmap.Config.ARGB_8888);
            frame.eraseColor(Color.GRAY);
        }
        File cover = coverPath != null ? new File(coverPath)
                : new File(context.getCacheDir(), "cover_" + System.currentTimeMillis() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            return null;
        }
        return cover.getAbsolutePath();
    }

    public static long durationMs(String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(videoPath);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            release(retriever);
        }
    }

    private static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (Exception ignored) {
            // nothing held
        }
    }
}
