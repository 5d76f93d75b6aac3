package com.dalratia.client.android.component.common.utils.image;

import android.graphics.drawable.Drawable;

/**
 * Base for custom load targets. Only onResourceReady must be implemented; the other lifecycle
 * callbacks do nothing unless overridden.
 */
public abstract class AbstractImageLoaderTarget<R> {

    /**
     * A lifecycle callback that is called when a load is started.
     */
    public void onLoadStarted() {

    }

    /**
     * A lifecycle callback that is called when a load fails.
     *
     * @param errorDrawable The error drawable to optionally show, or null.
     */
    public void onLoadFailed(Drawable errorDrawable) {

    }

    /**
     * A lifecycle callback that is called when a load is cancelled and its resources are freed.
     *
     * @param placeholder The placeholder drawable to optionally show, or null.
     */
    public void onLoadCleared(Drawable placeholder) {

    }

    /**
     * A lifecycle callback that is called when a resource is successfully loaded and is ready to be
     * displayed.
     *
     * @param resource  The loaded resource.
     */
    public abstract void onResourceReady(R resource);
}
