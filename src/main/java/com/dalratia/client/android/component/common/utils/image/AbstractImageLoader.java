/*
 * Declares a chainable image-loading contract: a loadImage overload picks the source (resource id
 * or URL, optionally with ImageLoaderOptions) and returns the loader, so listener can be chained
 * onto it. An into call then ends the chain, either on an ImageView or on a View with an
 * AbstractImageLoaderTarget callback.
 */
package com.dalratia.client.android.component.common.utils.image;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

public abstract class AbstractImageLoader {

    public abstract AbstractImageLoader loadImage(Context context, int resourceId);

    public abstract AbstractImageLoader loadImage(Context context, int resourceId, ImageLoaderOptions options);

    public abstract AbstractImageLoader loadImage(Context context, String url);

    public abstract AbstractImageLoader loadImage(Context context, String url, ImageLoaderOptions options);

    public abstract <R> AbstractImageLoader listener(ImageLoaderRequestListener<R> requestListener);

    public abstract void into(ImageView target);

    public abstract <T> void into(View target, AbstractImageLoaderTarget<T> callback);

    public abstract void clear(Context context, ImageView imageView);
}
