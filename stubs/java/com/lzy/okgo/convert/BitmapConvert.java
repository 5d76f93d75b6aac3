// Stands in for OkGo 3.x com.lzy.okgo.convert.BitmapConvert (not served): decodes a response
// body into a Bitmap, scaled down (by powers of two) to fit inside a maximum size. The app only
// uses the default size and config, so the scale type is not looked at.
package com.lzy.okgo.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import okhttp3.ResponseBody;

public class BitmapConvert {

    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config decodeConfig;

    public BitmapConvert() {
        this(1000, 1000);
    }

    public BitmapConvert(int maxWidth, int maxHeight) {
        this(maxWidth, maxHeight, Bitmap.Config.RGB_565, ImageView.ScaleType.CENTER_INSIDE);
    }

    public BitmapConvert(int maxWidth, int maxHeight, Bitmap.Config decodeConfig, ImageView.ScaleType scaleType) {
        this.maxWidth = maxWidth;
        this.maxHeight = maxHeight;
        this.decodeConfig = decodeConfig;
    }

    public Bitmap convertResponse(okhttp3.Response response) throws Throwable {
        ResponseBody body = response.body();
        if (body == null) {
            return null;
        }
        byte[] data = body.bytes();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        // an unreadable image has no size (-1): the ratio is then below 1 and nothing is skipped
        float ratio = Math.max((float) options.outWidth / maxWidth, (float) options.outHeight / maxHeight);
        int sample = 1;
        while (sample * 2 <= ratio) {
            sample *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = decodeConfig;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
