/*
 * Reports a load's outcome: the ready resource with its cache origin, or the failed URL.
 */
package com.dalratia.client.android.component.common.utils.image;

public interface ImageLoaderRequestListener<R> {

    boolean onResourceReady(R resource, boolean isFromMemoryCache);

    boolean onLoadFailed(String imageUrl,boolean isFirstTarget);
}
