package com.dalratia.client.android.component.common.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.media.MediaScannerConnection;
import android.os.Environment;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Turns share cards into images and saves them to the gallery.
 */
public class ShareImageUtils {

    private static final String SAVE_DIR = "Dalratia";

    public static String getSaveFileName() {
        return "IMG_" + System.currentTimeMillis() + ".jpg";
    }

    public static Bitmap loadBitmapFromView(View view) {
        return loadBitmapFromView(view, 0);
    }

    /**
     * Draws the laid-out view onto a white image with a white margin of padding px on every
     * side.
     */
    public static Bitmap loadBitmapFromView(View view, int padding) {
        int width = view.getWidth() + padding * 2;
        int height = view.getHeight() + padding * 2;
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        canvas.translate(padding, padding);
        view.draw(canvas);
        return bitmap;
    }

    /**
     * Writes the bitmap as a JPEG into Pictures/Dalratia and lets the media scanner add it to the
     * gallery. False when there is no bitmap or the file can't be written.
     */
    public static boolean saveBitmap(Context context, Bitmap bitmap, String fileName) {
        if (bitmap == null) {
            return false;
        }
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), SAVE_DIR);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            return false;
        }
        File file = new File(dir, fileName);
        try (OutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                return false;
            }
        } catch (IOException e) {
            Logger.e(e);
            return false;
        }
        MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{file.getAbsolutePath()},
                new String[]{"image/jpeg"}, null);
        return true;
    }
}
