/*
 * OkGo callback that decodes the response into a Bitmap through BitmapConvert, limited by the
 * maximum size, pixel config and scale type passed to the constructor.
 */
package com.dalratia.client.android.component.network.core;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.lzy.okgo.callback.AbsCallback;
import com.lzy.okgo.convert.BitmapConvert;

import okhttp3.Response;

public abstract class MLBitmapCallBack<T extends Bitmap> extends AbsCallback<Bitmap> {

    private BitmapConvert convert;

    public MLBitmapCallBack() {
        convert = new BitmapConvert();
    }

    public MLBitmapCallBack(int maxWidth, int maxHeight) {
        convert = new BitmapConvert(maxWidth, maxHeight);
    }

    public MLBitmapCallBack(int maxWidth, int maxHeight, Bitmap.Config config, ImageView.ScaleType scaleType) {
        convert = new BitmapConvert(maxWidth, maxHeight, config, scaleType);
    }

    /**
     * Closes the response once it is decoded; if decoding throws, the close is skipped and the
     * exception propagates to OkGo.
     */
    @Override
    public Bitmap convertResponse(Response response) throws Throwable {
        Bitmap body = convert.convertResponse(response);
        response.close();
        return body;
    }
}
