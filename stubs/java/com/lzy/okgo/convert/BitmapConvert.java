// Stands in for OkGo 3.x com.lzy.okgo.convert.BitmapConvert (not served): decodes a response
// body into a Bitmap, scaled down to fit a maximum size.
package com.lzy.okgo.convert;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.ImageView;

import okhttp3.ResponseBody;

public class BitmapConvert {

    private final int maxWidth;
    private final int maxHeight;
    private final Bitmap.Config decodeConfig;
    private final ImageView.ScaleType scaleType;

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
        this.scaleType = scaleType;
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
        int width = options.outWidth;
        int height = options.outHeight;
        int sample = 1;
        if (maxWidth > 0 && maxHeight > 0 && width > 0 && height > 0) {
            // CENTER_CROP fills the box (the smaller ratio wins), the other types fit inside it
            float rw = (float) width / maxWidth;
            float rh = (float) height / maxHeight;
            float ratio = scaleType == ImageView.ScaleType.CENTER_CROP ? Math.min(rw, rh) : Math.max(rw, rh);
            while (sample * 2 <= ratio) {
                sample *= 2;
            }
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sample;
        options.inPreferredConfig = decodeConfig;
        return BitmapFactory.decodeByteArray(data, 0, data.length, options);
    }
}
